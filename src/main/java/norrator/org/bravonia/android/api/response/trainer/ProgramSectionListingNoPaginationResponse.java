/*
 * Models the reply as data.section, a single list of a program's sections with no paging data.
 * Each section holds its contents, and each content holds its rating and resources. Fields are
 * private with getters only, and nothing here assigns them, so unset lists and objects read as
 * null.
 */
package norrator.org.bravonia.android.api.response.trainer;

import java.util.List;

public class ProgramSectionListingNoPaginationResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The key is section in the singular, though the list holds every section the reply gives.
         */
        private List<SectionBean> section;

        public List<SectionBean> getSection() {
            return section;
        }

        public static class SectionBean {
            private int id;
            private int chapter_id;
            private String name;
            private String description;
            /**
             * s_no is an int serial number for the section, and nothing here sorts the list by it.
             */
            private int s_no;
            private List<ContentsBean> contents;

            public int getId() {
                return id;
            }

            public int getChapter_id() {
                return chapter_id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public int getS_no() {
                return s_no;
            }

            public List<ContentsBean> getContents() {
                return contents;
            }

            public static class ContentsBean {
                private int id;
                private ContentRatingBean content_rating;
                private List<ContentResourcesBean> content_resources;

                public int getId() {
                    return id;
                }

                public ContentRatingBean getContent_rating() {
                    return content_rating;
                }

                public List<ContentResourcesBean> getContent_resources() {
                    return content_resources;
                }

                public static class ContentRatingBean {
                    private float average_rating;

                    public float getAverage_rating() {
                        return average_rating;
                    }
                }

                /**
                 * rejected_reason is a String kept beside status. Showing why a resource was
                 * turned down reads this field, which stays null when unset.
                 */
                public static class ContentResourcesBean {
                    private String status;
                    private String rejected_reason;
                    private String video_thumbnail;

                    public String getStatus() {
                        return status;
                    }

                    public String getRejected_reason() {
                        return rejected_reason;
                    }

                    public String getVideo_thumbnail() {
                        return video_thumbnail;
                    }
                }
            }
        }
    }
}
