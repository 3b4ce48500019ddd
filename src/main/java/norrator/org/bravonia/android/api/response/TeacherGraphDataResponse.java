package norrator.org.bravonia.android.api.response;

/**
 * Answer of teacher/earning-graph; the app reads none of its members.
 */
public class TeacherGraphDataResponse {
}
