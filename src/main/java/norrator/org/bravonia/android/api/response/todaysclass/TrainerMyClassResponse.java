/*
 * Models a paged reply: data holds one page of programs, and paginate_data holds the page size and
 * the total row count. Only ProgramsBean is Serializable. A single program can go through Java
 * serialization, while the wrapper and paging objects cannot.
 */
package norrator.org.bravonia.android.api.response.todaysclass;

import java.io.Serializable;
import java.util.List;

public class TrainerMyClassResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProgramsBean> programs;
        private PaginateDataBean paginate_data;

        public List<ProgramsBean> getPrograms() {
            return programs;
        }

        public PaginateDataBean getPaginate_data() {
            return paginate_data;
        }

        public static class ProgramsBean implements Serializable {
            private int id;
            private String name;
            private int user_program_count;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getUser_program_count() {
                return user_program_count;
            }
        }

        /**
         * The page count follows from totalRows divided by dataPerPage, rounded up: 23 rows at 10
         * per page give 3 pages. A dataPerPage of 0 would divide by zero.
         */
        public static class PaginateDataBean {
            private int dataPerPage;
            private int totalRows;

            public int getDataPerPage() {
                return dataPerPage;
            }

            public int getTotalRows() {
                return totalRows;
            }
        }
    }
}
