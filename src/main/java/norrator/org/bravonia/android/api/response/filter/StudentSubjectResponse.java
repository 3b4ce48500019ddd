package norrator.org.bravonia.android.api.response.filter;

/**
 * Answer of list-subject as the student API names it; the app reads none of its members.
 */
public class StudentSubjectResponse {
}
