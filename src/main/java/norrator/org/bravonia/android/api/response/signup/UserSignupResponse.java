package norrator.org.bravonia.android.api.response.signup;

/**
 * Answer to user/signup: success "MOBILE_NOT_VERIFIED" once the OTP is sent.
 */
public class UserSignupResponse {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
