/*
 * Reads a page of sections under data.section, with paging counts under data.paginate. Each
 * section holds its id, name and description plus references to its chapter, subject and grade,
 * which share one id-and-name holder. The paging holder has the same two int counts as the chapter
 * list's.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

public class PendingVideoResponseBody {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SectionBean> section;
        private PaginateBean paginate;

        public List<SectionBean> getSection() {
            return section;
        }

        public PaginateBean getPaginate() {
            return paginate;
        }

        public static class SectionBean {
            private int id;
            private String name;
            private String description;
            /**
             * Chapter, subject and grade all use the same holder type, so each gives just an id
             * and a name, and any of them is null when omitted.
             */
            private NamedBean chapter;
            private NamedBean subject;
            private NamedBean grade;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public NamedBean getChapter() {
                return chapter;
            }

            public NamedBean getSubject() {
                return subject;
            }

            public NamedBean getGrade() {
                return grade;
            }

            public static class NamedBean {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * A reply without paging leaves both counts at 0.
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
