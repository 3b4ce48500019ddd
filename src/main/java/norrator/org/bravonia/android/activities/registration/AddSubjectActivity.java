package norrator.org.bravonia.android.activities.registration;

/**
 * The subject and chapter picker under its registration name: its binding is the same as
 * AddSubjectEditCourseActivity's, and so is what it does (result extra "subjects").
 */
public class AddSubjectActivity extends AddSubjectEditCourseActivity {
}
