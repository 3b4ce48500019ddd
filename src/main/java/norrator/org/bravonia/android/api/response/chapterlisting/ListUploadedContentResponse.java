/*
 * Returns one page of uploaded sessions together with paging counts. Each content row carries its
 * review status and any rejection reason, its place in the grade, subject, chapter and section
 * hierarchy, an average rating and the resources whose thumbnails can be shown. The paginate block
 * lets a caller work out whether more pages remain.
 */
package norrator.org.bravonia.android.api.response.chapterlisting;

import java.util.List;

public class ListUploadedContentResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentsBean> contents;
        private PaginateBean paginate;

        public List<ContentsBean> getContents() {
            return contents;
        }

        public PaginateBean getPaginate() {
            return paginate;
        }

        public static class ContentsBean {
            private int id;
            private String status;
            private String rejected_reason;
            private String chapter;
            private String section;
            private String grade;
            private String subject;
            /**
             * A float, so it holds fractional averages such as 4.5; it reads 0 when unset.
             */
            private float avg_rating;
            private List<ResourcesBean> resources;

            public int getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getRejected_reason() {
                return rejected_reason;
            }

            public String getChapter() {
                return chapter;
            }

            public String getSection() {
                return section;
            }

            public String getGrade() {
                return grade;
            }

            public String getSubject() {
                return subject;
            }

            public float getAvg_rating() {
                return avg_rating;
            }

            public List<ResourcesBean> getResources() {
                return resources;
            }

            /**
             * Only the thumbnail is kept from each resource.
             */
            public static class ResourcesBean {
                private String video_thumbnail;

                public String getVideo_thumbnail() {
                    return video_thumbnail;
                }
            }
        }

        /**
         * With data_per_page 10 and total_rows 35, the pages needed are (35 + 10 - 1) / 10 = 4 by
         * ceiling division; this class only stores the two counts.
         */
        public static class PaginateBean {
            private int data_per_page;
            private int total_rows;

            public int getData_per_page() {
                return data_per_page;
            }

            public int getTotal_rows() {
                return total_rows;
            }
        }
    }
}
