package norrator.org.bravonia.android.api.request;

/**
 * A student's note to one of the teachers.
 */
public class StudentAddNoteRequestBody {
    private int teacher_id;
    private String note;

    public StudentAddNoteRequestBody(int teacher_id, String note) {
        this.teacher_id = teacher_id;
        this.note = note;
    }
}
