package norrator.org.bravonia.android.api.response;

/**
 * Answer to parent/child-verify-otp: success "OTP_VERIFIED" once the child is linked.
 */
public class VerifyChildOTPResponse {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
