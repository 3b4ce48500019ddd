package norrator.org.bravonia.android.api.response;

/**
 * Answer of a reference-data list; the app reads none of its members.
 */
public class SubjectsListResponse {
}
