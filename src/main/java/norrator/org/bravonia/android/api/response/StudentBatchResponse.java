package norrator.org.bravonia.android.api.response;

/**
 * Answer to student/save-profile (the app reads only the status).
 */
public class StudentBatchResponse {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
