/*
 * Carries the reply's status code and message text; neither is parsed or checked here.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Answer to student/edit-student-syllabus.
 */
public class StudentCourseEditResponse {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
