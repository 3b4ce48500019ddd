/*
 * Holds only the reply's message text, which is null if absent.
 */
package norrator.org.bravonia.android.api.response;

/**
 * The answer to institute/create-class-student.
 */
public class AddStudentResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
