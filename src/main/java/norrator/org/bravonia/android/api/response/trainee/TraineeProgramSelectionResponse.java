/*
 * Models the reply as data, holding programs and paginate. Each program has its name, description,
 * rating and a teacher whose user record holds the names and photo. paginate holds the page size
 * and total rows. There are only getters and nothing is assigned here, so an absent teacher or
 * user is null.
 */
package norrator.org.bravonia.android.api.response.trainee;

import java.util.List;

/**
 * Reply of GET student/chapter-programs/{chapter_id}: a page of the chapter's programs.
 */
public class TraineeProgramSelectionResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ProgramsBean> programs;
        /**
         * This paging object is named paginate, while the other paged replies here use
         * paginate_data. The two names are not interchangeable, so keep each as it stands.
         */
        private PaginateBean paginate;

        public List<ProgramsBean> getPrograms() {
            return programs;
        }

        public PaginateBean getPaginate() {
            return paginate;
        }

        public static class ProgramsBean {

            private int id;
            private String name;
            private String description;
            private float program_rating;
            private TeacherBean teacher;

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

            public TeacherBean getTeacher() {
                return teacher;
            }

            public static class TeacherBean {

                private UserBean user;

                public UserBean getUser() {
                    return user;
                }

                public static class UserBean {

                    private String fname;
                    private String lname;
                    private String photo;

                    public String getFname() {
                        return fname;
                    }

                    public String getLname() {
                        return lname;
                    }

                    public String getPhoto() {
                        return photo;
                    }
                }
            }
        }

        public static class PaginateBean {

            /**
             * More pages remain while the rows loaded so far are fewer than totalRows. For
             * example, 2 pages of 10 against 25 rows leaves a third page of 5.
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
