package norrator.org.bravonia.android.api.request;

/**
 * A parent's note to one of the child's teachers.
 */
public class ParentCreateNoteRequestBody {

    private int teacher_id;
    private String note;
    private int student_id;

    public ParentCreateNoteRequestBody(int teacher_id, String note, int student_id) {
        this.teacher_id = teacher_id;
        this.note = note;
        this.student_id = student_id;
    }
}
