package norrator.org.bravonia.android.api.response.teacher_profile;

/**
 * Answer of list-subject for a teacher; the app reads none of its members.
 */
public class TeacherSubjects {
}
