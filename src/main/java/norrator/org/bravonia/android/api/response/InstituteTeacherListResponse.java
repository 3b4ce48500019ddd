package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * data.class_teacher (may be null) and data.subject_teacher (each with its subjects).
 */
public class InstituteTeacherListResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ClassTeacherBean class_teacher;
        private List<SubjectTeacherBean> subject_teacher;

        public ClassTeacherBean getClass_teacher() {
            return class_teacher;
        }

        public List<SubjectTeacherBean> getSubject_teacher() {
            return subject_teacher;
        }

        public static class ClassTeacherBean {

            private int id;
            private int user_id;
            private String name;
            private String profilePhoto;
            private float rating;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public float getRating() {
                return rating;
            }
        }

        public static class SubjectTeacherBean {

            private int id;
            private int user_id;
            private String name;
            private String profilePhoto;
            private float rating;
            private List<SubjectsBean> subjects;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public float getRating() {
                return rating;
            }

            public List<SubjectsBean> getSubjects() {
                return subjects;
            }

            public static class SubjectsBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
