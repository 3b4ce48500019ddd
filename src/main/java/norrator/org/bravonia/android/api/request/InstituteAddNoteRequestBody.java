package norrator.org.bravonia.android.api.request;

/**
 * A note from the institute to one teacher.
 */
public class InstituteAddNoteRequestBody {

    private int teacher_id;
    private String note;

    public InstituteAddNoteRequestBody(int teacher_id, String note) {
        this.teacher_id = teacher_id;
        this.note = note;
    }
}
