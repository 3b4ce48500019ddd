/*
 * Describes a list of doubt entries, each joining a question, its answer and a status to the
 * teacher and student records behind them. Values are read only through getters, since no setters
 * exist. TeacherDoubtListResponse inherits this whole shape, so a change here alters both lists.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * Reply of GET student/doubt-list?content_id=: the trainee's doubts on a session, with the teacher's answers.
 */
public class StudentDoubtListingResponse {

    /**
     * Stays null until set, because nothing in this class creates the list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String status;
        private String question;
        private String answer;
        private TeacherBean teacher;
        private StudentBean student;


        public int getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public StudentBean getStudent() {
            return student;
        }

        public static class TeacherBean {

        private int id;
            private String name;
            private String profilePhoto;
            /**
             * Kept as raw text; no parsing into a date happens here.
             */
            private String time_stamp;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public String getTime_stamp() {
                return time_stamp;
            }
        }

        /**
         * Unlike TeacherBean it has no id, so an entry's student is known only by name and photo.
         */
        public static class StudentBean {

            private String name;
            private String profilePhoto;
            private String time_stamp;

            public String getName() {
                return name;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public String getTime_stamp() {
                return time_stamp;
            }
        }
    }
}
