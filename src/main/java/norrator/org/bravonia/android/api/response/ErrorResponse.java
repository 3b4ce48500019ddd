package norrator.org.bravonia.android.api.response;

/**
 * Error body of a failed request: {"error": CODE, "message": text}.
 */
public class ErrorResponse {

    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
