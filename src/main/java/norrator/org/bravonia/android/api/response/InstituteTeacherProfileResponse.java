/*
 * Unwraps data.teacherProfile into one holder of scalar details plus two lists, the time slots and
 * the subjects, whose items are small holders of strings. No field is parsed, converted or checked
 * here; an omitted number reads 0 and an omitted string or list reads null.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * data.teacherProfile: a teacher of one of the institute's classes.
 */
public class InstituteTeacherProfileResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private TeacherProfileBean teacherProfile;

        public TeacherProfileBean getTeacherProfile() {
            return teacherProfile;
        }

        public static class TeacherProfileBean {

            private String name;
            private int user_id;
            private String description;
            private int experience;
            private String profilePhoto;
            private String intro_video;
            /**
             * rating is a float, so a value such as 4.5 keeps its half; when missing it reads 0.0.
             */
            private float rating;
            /**
             * Either list is null, not empty, when the reply leaves it out.
             */
            private List<TimeSlotsBean> time_slots;
            private List<SubjectsBean> subjects;

            public String getName() {
                return name;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getDescription() {
                return description;
            }

            public int getExperience() {
                return experience;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public String getIntro_video() {
                return intro_video;
            }

            public float getRating() {
                return rating;
            }

            public List<TimeSlotsBean> getTime_slots() {
                return time_slots;
            }

            public List<SubjectsBean> getSubjects() {
                return subjects;
            }

            public static class TimeSlotsBean {

                /**
                 * from and to are kept as the server's text, with no time parsing here.
                 */
                private String from;
                private String to;

                public String getFrom() {
                    return from;
                }

                public String getTo() {
                    return to;
                }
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
