/*
 * Holds a paged list of the children in a trainer's program. data.users wraps each entry in a user
 * object with first and last name, photo and a nested student id. data.paginate_data gives the
 * page size and the total row count used for paging.
 */
package norrator.org.bravonia.android.api.response.teacher_my_class;

import java.util.List;

public class TrainerChildrenProgramResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UsersBean> users;
        private PaginateDataBean paginate_data;

        public List<UsersBean> getUsers() {
            return users;
        }

        public PaginateDataBean getPaginate_data() {
            return paginate_data;
        }

        public static class UsersBean {
            /**
             * Each list entry holds only a user, so reaching the student id takes
             * getUser().getStudent().getId(), and a null link anywhere in that chain throws.
             */
            private UserBean user;

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {
                private String fname;
                private String lname;
                private String photo;
                private StudentBean student;

                public String getFname() {
                    return fname;
                }

                public String getLname() {
                    return lname;
                }

                public String getPhoto() {
                    return photo;
                }

                public StudentBean getStudent() {
                    return student;
                }

                public static class StudentBean {
                    private int id;

                    public int getId() {
                        return id;
                    }
                }
            }
        }

        public static class PaginateDataBean {
            /**
             * The page count follows from these two values but is not computed here. For example,
             * totalRows 45 with dataPerPage 20 gives 45/20 rounded up, which is 3 pages.
             */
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
