/*
 * Holds a trainer's public profile. data carries the about-me text, years of experience, intro
 * video and average content rating, a nested user with name and photo, and the trainer's programs,
 * each known only by name.
 */
package norrator.org.bravonia.android.api.response.teacher_profile;

import java.util.List;

/**
 * Reply of GET student/view-teacher-profile-new/{teacher_id}: a trainer's profile and programs.
 */
public class TrainerProfileResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String about_me;
        private int yrs_exp;
        private String intro_video;
        /**
         * avg_content_rating is a float that reads 0 when never set, which looks the same as a
         * real rating of 0.
         */
        private float avg_content_rating;
        /**
         * user stays null when never filled, so a call such as getUser().getFname() needs a null
         * check first.
         */
        private UserBean user;
        private List<ProgramsBean> programs;

        public String getAbout_me() {
            return about_me;
        }

        public int getYrs_exp() {
            return yrs_exp;
        }

        public String getIntro_video() {
            return intro_video;
        }

        public float getAvg_content_rating() {
            return avg_content_rating;
        }

        public UserBean getUser() {
            return user;
        }

        public List<ProgramsBean> getPrograms() {
            return programs;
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

        public static class ProgramsBean {

            /**
             * Each program keeps only its name; no program id is carried.
             */
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
