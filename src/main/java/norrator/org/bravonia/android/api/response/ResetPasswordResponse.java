/*
 * Holds a status code and message; success is text, so readers match it against the code string,
 * not a flag.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Answer to user/reset-password: success "PASSWORD_RESET_SUCCESSFULLY".
 */
public class ResetPasswordResponse {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
