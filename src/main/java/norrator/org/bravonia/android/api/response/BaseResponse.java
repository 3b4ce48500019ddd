/*
 * Maps the common status reply; ForgetPasswordResponse extends it and inherits all three fields
 * without adding any.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Plain status reply: {"success": STATUS, "message": text, "data": {"tracking_id": id}}.
 */
public class BaseResponse {

    /**
     * The status is a code string rather than a boolean, so readers compare it as text.
     */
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
