/*
 * Maps the sign-in reply: a success string, a message, and data holding a token and the signed-in
 * user. The user block has name, photo, role, mobile and ids, plus strings for a real-time
 * channel: two application keys, a URL and a channel name. OTPVerificationResponse extends this
 * class, so its shape follows any change here.
 */
package norrator.org.bravonia.android.api.response.signin;

/**
 * Answer to user/login (and user/social-signup): data.token and data.user.
 */
public class UserSignInResponse {

    /**
     * success is a String, not a boolean, so callers compare its text.
     */
    private String success;
    private String message;
    private Data data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String token;
        private User user;

        public String getToken() {
            return token;
        }

        public User getUser() {
            return user;
        }

        public static class User {

            private String fname;
            private String lname;
            private String photo;
            private String role;
            private String calendarDate;
            private String mobile;
            private int user_id;
            private String application_key;
            private String application_private_key;
            private String ortc_url;
            private String channel;
            /**
             * batch_id starts at -1 rather than the int default 0. If nothing assigns it, it reads
             * -1, distinct from the 0 that unset fields such as user_id show.
             */
            private int batch_id = -1;

            public String getFname() {
                return fname;
            }

            public String getLname() {
                return lname;
            }

            public String getPhoto() {
                return photo;
            }

            public String getRole() {
                return role;
            }

            public String getCalendarDate() {
                return calendarDate;
            }

            public String getMobile() {
                return mobile;
            }

            public int getBatch_id() {
                return batch_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getApplication_key() {
                return application_key;
            }

            public String getApplication_private_key() {
                return application_private_key;
            }

            public String getOrtc_url() {
                return ortc_url;
            }

            public String getChannel() {
                return channel;
            }
        }
    }
}
