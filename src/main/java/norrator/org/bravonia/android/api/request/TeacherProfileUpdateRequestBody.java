package norrator.org.bravonia.android.api.request;

/**
 * A teacher's profile update body; no screen builds one.
 */
public class TeacherProfileUpdateRequestBody {
}
