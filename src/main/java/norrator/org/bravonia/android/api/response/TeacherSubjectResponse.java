package norrator.org.bravonia.android.api.response;

/**
 * Answer of get-board-subjects; the app reads none of its members.
 */
public class TeacherSubjectResponse {
}
