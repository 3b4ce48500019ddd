/*
 * Holds a status code and a message, each a string that reads null when the reply leaves it out.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Answer to user/verify-simple-otp: success "OTP_VERIFIED".
 */
public class SimpleOTPResponse {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
