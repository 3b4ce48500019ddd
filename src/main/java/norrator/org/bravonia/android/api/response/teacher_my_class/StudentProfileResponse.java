/*
 * Holds a student's profile as a teacher's class view reads it. data carries the student's id,
 * name, birth date, location, phone, language, board, grade and photo, plus a nested parent with
 * its own id, name and photo. All values are read through getters only.
 */
package norrator.org.bravonia.android.api.response.teacher_my_class;

public class StudentProfileResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * user_id is an int, so an id never set reads as 0, not null.
         */
        private int user_id;
        private String name;
        /**
         * date_of_birth is a plain string; no date parsing happens here.
         */
        private String date_of_birth;
        private String location_name;
        private String mobile_number;
        private String language_name;
        private String board_name;
        private String grade_name;
        private String profile_pic;
        /**
         * parent stays null when never filled, so getParent can return null and callers check it
         * before reading the parent's fields.
         */
        private ParentBean parent;

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getLocation_name() {
            return location_name;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public String getLanguage_name() {
            return language_name;
        }

        public String getBoard_name() {
            return board_name;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public ParentBean getParent() {
            return parent;
        }

        public static class ParentBean {
            private int user_id;
            private String name;
            /**
             * The parent's photo field is profilePhoto while the student's is profile_pic; they
             * are separate fields with separate getters.
             */
            private String profilePhoto;

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }
        }
    }
}
