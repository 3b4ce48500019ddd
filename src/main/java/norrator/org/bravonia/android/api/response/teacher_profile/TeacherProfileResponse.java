/*
 * Holds the signed-in teacher's own profile reply. data groups basic contact details, grade and
 * language lists, video counts, subjects and profile details. The response and every nested class
 * implement Serializable. Java serialization walks every non-transient field, so if a nested type
 * is added that is not Serializable, serializing the whole response fails with
 * NotSerializableException.
 */
package norrator.org.bravonia.android.api.response.teacher_profile;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in teacher's own profile (teacher/my-profile); passed whole to the edit screens.
 */
public class TeacherProfileResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean and each bean below it must stay Serializable, because serializing
     * TeacherProfileResponse reaches into all of them through data.
     */
    public static class DataBean implements Serializable {

        private BasicDetailsBean basicDetails;
        private List<GradesBean> grades;
        private List<LanguagesBean> languages;
        private VideoDetailsBean videoDetails;
        private List<SubjectsBean> subjects;
        private ProfileDetailsBean profileDetails;

        public BasicDetailsBean getBasicDetails() {
            return basicDetails;
        }

        public List<GradesBean> getGrades() {
            return grades;
        }

        public List<LanguagesBean> getLanguages() {
            return languages;
        }

        public VideoDetailsBean getVideoDetails() {
            return videoDetails;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public ProfileDetailsBean getProfileDetails() {
            return profileDetails;
        }

        public static class BasicDetailsBean implements Serializable {

            private String email;
            private String mobile_number;
            /**
             * dob is a raw string, not a parsed date.
             */
            private String dob;
            /**
             * aadhar_number is stored as a string, so leading zeros are kept as sent.
             */
            private String aadhar_number;
            private String location_name;
            private String description;

            public String getEmail() {
                return email;
            }

            public String getMobile_number() {
                return mobile_number;
            }

            public String getDob() {
                return dob;
            }

            public String getAadhar_number() {
                return aadhar_number;
            }

            public String getLocation_name() {
                return location_name;
            }

            public String getDescription() {
                return description;
            }
        }

        public static class GradesBean implements Serializable {

            /**
             * grade_name has no getter, but it still travels with the object when it is
             * serialized.
             */
            private String grade_name;
        }

        public static class LanguagesBean implements Serializable {

            private String language_name;

            public String getLanguage_name() {
                return language_name;
            }
        }

        public static class VideoDetailsBean implements Serializable {

            /**
             * total_video and total_viewed_video are separate counts, and no share is computed
             * here. For example, 12 viewed of 40 would be 30% only if a caller divides them.
             */
            private int total_video;
            private int total_viewed_video;

            public int getTotal_video() {
                return total_video;
            }

            public int getTotal_viewed_video() {
                return total_viewed_video;
            }
        }

        public static class SubjectsBean implements Serializable {

            private String subject_name;

            public String getSubject_name() {
                return subject_name;
            }
        }

        public static class ProfileDetailsBean implements Serializable {

            private int yrs_exp;
            /**
             * use_aas_content, status and userStatus are raw strings; no set of allowed values is
             * checked here.
             */
            private String use_aas_content;
            private String status;
            private String userStatus;
            /**
             * rating is a String here, unlike the float ratings in the other profile replies, so
             * callers parse it before doing any arithmetic.
             */
            private String rating;
            private String intro_video;

            public int getYrs_exp() {
                return yrs_exp;
            }

            public String getUse_aas_content() {
                return use_aas_content;
            }

            public String getStatus() {
                return status;
            }

            public String getUserStatus() {
                return userStatus;
            }

            public String getRating() {
                return rating;
            }

            public String getIntro_video() {
                return intro_video;
            }
        }
    }
}
