package norrator.org.bravonia.android.api.response;

/**
 * Answer to user/forgot-password: success "OTP_SENT_SUCCESSFULLY" and data.tracking_id.
 */
public class ForgetPasswordResponse {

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

        private String tracking_id;

        public String getTracking_id() {
            return tracking_id;
        }
    }
}
