/*
 * Holds the status code and message text; both read null if the reply omits them.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Answer to user/resend-otp.
 */
public class ResendOTPResponse {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
