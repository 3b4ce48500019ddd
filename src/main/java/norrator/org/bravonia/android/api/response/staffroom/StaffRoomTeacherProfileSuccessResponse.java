/*
 * Maps one colleague's profile: a details block with id, first and last name, rating, intro video,
 * photo, description and experience, plus lists of subjects and grades. Subjects and grades are
 * one-field objects, so getting their names means calling the getter on each element.
 */
package norrator.org.bravonia.android.api.response.staffroom;

import java.util.List;

/**
 * data.profileDetails, data.subjects and data.grades of a colleague.
 */
public class StaffRoomTeacherProfileSuccessResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ProfileDetailsBean profileDetails;
        private List<SubjectsBean> subjects;
        private List<GradesBean> grades;

        public ProfileDetailsBean getProfileDetails() {
            return profileDetails;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public List<GradesBean> getGrades() {
            return grades;
        }

        public static class ProfileDetailsBean {

            private int user_id;
            private String fname;
            private String lname;
            /**
             * An absent rating reads 0.0, the same as a real 0.0.
             */
            private float rating;
            private String intro_video;
            private String photo;
            private String description;
            /**
             * Years of experience arrive as a String, so display needs no conversion but comparing
             * or adding needs parsing.
             */
            private String yrs_exp;

            public int getUser_id() {
                return user_id;
            }

            public String getFname() {
                return fname;
            }

            public String getLname() {
                return lname;
            }

            public float getRating() {
                return rating;
            }

            public String getIntro_video() {
                return intro_video;
            }

            public String getPhoto() {
                return photo;
            }

            public String getDescription() {
                return description;
            }

            public String getYrs_exp() {
                return yrs_exp;
            }
        }

        /**
         * This SubjectsBean is a separate class from the same-named ones in other replies, and it
         * maps only name.
         */
        public static class SubjectsBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class GradesBean {

            private String grade_name;

            public String getGrade_name() {
                return grade_name;
            }
        }
    }
}
