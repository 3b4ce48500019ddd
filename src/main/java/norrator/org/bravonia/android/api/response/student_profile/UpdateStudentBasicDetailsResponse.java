package norrator.org.bravonia.android.api.response.student_profile;

/**
 * Answer to student/update-basic-details (no caller reads it).
 */
public class UpdateStudentBasicDetailsResponse {
}
