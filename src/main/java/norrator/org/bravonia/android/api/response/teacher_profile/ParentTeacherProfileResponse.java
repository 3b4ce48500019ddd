/*
 * Holds a teacher's profile as a parent views it. data.profileDetails carries the name parts,
 * description, years of experience, photo, intro video and rating. data.subjects lists the names
 * of the subjects taught.
 */
package norrator.org.bravonia.android.api.response.teacher_profile;

import java.util.List;

/**
 * data.profileDetails and data.subjects of one of a child's teachers.
 */
public class ParentTeacherProfileResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ProfileDetailsBean profileDetails;
        private List<SubjectsBean> subjects;

        public ProfileDetailsBean getProfileDetails() {
            return profileDetails;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public static class ProfileDetailsBean {

            private String fname;
            /**
             * fname and lname are kept apart, and no full name is built here, so callers join
             * them.
             */
            private String lname;
            private String description;
            /**
             * yrs_exp is an int and rating is a float; both read 0 when never set, the same as a
             * real value of 0.
             */
            private int yrs_exp;
            private String photo;
            private String intro_video;
            private float rating;

            public String getFname() {
                return fname;
            }

            public String getLname() {
                return lname;
            }

            public String getDescription() {
                return description;
            }

            public int getYrs_exp() {
                return yrs_exp;
            }

            public String getPhoto() {
                return photo;
            }

            public String getIntro_video() {
                return intro_video;
            }

            public float getRating() {
                return rating;
            }
        }

        /**
         * Each subject keeps only its name; no subject id is carried.
         */
        public static class SubjectsBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
