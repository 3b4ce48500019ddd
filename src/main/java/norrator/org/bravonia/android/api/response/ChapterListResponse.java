/*
 * Reads a page of chapters under data.chapters, with paging counts under data.paginate. Each
 * chapter holds its id, name and the id and name of its subject, and is Serializable so it can be
 * passed on whole; its constructor also lets code build one without a reply.
 */
package norrator.org.bravonia.android.api.response;

import java.io.Serializable;
import java.util.List;

public class ChapterListResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChaptersBean> chapters;
        private PaginateBean paginate;

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public PaginateBean getPaginate() {
            return paginate;
        }

        public static class ChaptersBean implements Serializable {
            private int id;
            private String name;
            private int subject_id;
            private String subject_name;

            /**
             * Builds a chapter directly from the same four values a reply would fill.
             */
            public ChaptersBean(int id, String name, int subject_id, String subject_name) {
                this.id = id;
                this.name = name;
                this.subject_id = subject_id;
                this.subject_name = subject_name;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getSubject_id() {
                return subject_id;
            }

            public String getSubject_name() {
                return subject_name;
            }
        }

        /**
         * Both counts are ints, so a reply without paging leaves them at 0 rather than null.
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
