/*
 * Models one page of the trainee's programs. data holds my_programs, each pairing a ProgramBean
 * with its orders, plus paginate_data with the page size and total row count. Fields are private
 * with getters only, and nothing here sets them, so unset lists read as null.
 */
package norrator.org.bravonia.android.api.response.trainee;

import java.util.List;

/**
 * Reply of GET student/my-program?page=&isPaginate=true: the trainee's programs with their orders.
 */
public class TraineeMyProgramResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MyProgramsBean> my_programs;
        private PaginateDataBean paginate_data;

        public List<MyProgramsBean> getMy_programs() {
            return my_programs;
        }

        public PaginateDataBean getPaginate_data() {
            return paginate_data;
        }

        public static class MyProgramsBean {

            private ProgramBean program;
            private List<OrdersBean> orders;

            public ProgramBean getProgram() {
                return program;
            }

            public List<OrdersBean> getOrders() {
                return orders;
            }

            public static class ProgramBean {

                private int id;
                private String name;
                private String description;
                private float program_rating;
                private double price;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public float getProgram_rating() {
                    return program_rating;
                }

                public double getPrice() {
                    return price;
                }
            }

            /**
             * OrdersBean declares no fields, so each order carries no data here. Only the size or
             * emptiness of the orders list can be read.
             */
            public static class OrdersBean {
            }
        }

        /**
         * The page count is totalRows over dataPerPage, rounded up: 41 rows at 20 per page make 3
         * pages, with 1 row on the last. A dataPerPage of 0 cannot be divided by.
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
