package norrator.org.bravonia.android.api.response;

/**
 * Answer to list-batch (BatchApiInterface); nothing in the app reads it, so it names no fields.
 */
public class TeacherBatchesResponse {
}
