/*
 * Models the reply as a list of DataBean, each wrapping a program with its name, rating and
 * teacher_id. Each program also has a teacher whose user record holds the photo and names. There
 * are only getters and no assignments here. An unset teacher or user is therefore null and must be
 * checked before reading names or photo.
 */
package norrator.org.bravonia.android.api.response.trainee;

import java.util.List;

/**
 * Reply of GET student/my-teacher: one entry per program the trainee is enrolled in, with its
 * teacher.
 */
public class TeacherListingNewResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private ProgramBean program;

        public ProgramBean getProgram() {
            return program;
        }

        public static class ProgramBean {

            /**
             * The teacher's id sits on the program, because TeacherBean below carries only the
             * user record. Read the id from here, not from the teacher object.
             */
            private int teacher_id;
            private String name;
            private float program_rating;
            private TeacherBean teacher;

            public int getTeacher_id() {
                return teacher_id;
            }

            public String getName() {
                return name;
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

                    private String photo;
                    private String fname;
                    private String lname;

                    public String getPhoto() {
                        return photo;
                    }

                    public String getFname() {
                        return fname;
                    }

                    public String getLname() {
                        return lname;
                    }
                }
            }
        }
    }
}
