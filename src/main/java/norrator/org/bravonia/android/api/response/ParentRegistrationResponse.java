/*
 * Holds a status code, a message and data.student_unique_id: the plain status shape, but with a
 * different key inside data.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Answer to parent/add-parent-child: success "OTP_SENT_TO_CHILD_NO" and data.student_unique_id.
 */
public class ParentRegistrationResponse {

    private String success;
    private String message;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This id is a string, unlike the int ids in the other replies.
         */
        private String student_unique_id;

        public String getStudent_unique_id() {
            return student_unique_id;
        }
    }
}
