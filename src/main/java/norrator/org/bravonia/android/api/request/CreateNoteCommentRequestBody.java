package norrator.org.bravonia.android.api.request;

/**
 * A comment on a diary note.
 */
public class CreateNoteCommentRequestBody {

    private int note_id;
    private String comment;

    public CreateNoteCommentRequestBody(int note_id, String comment) {
        this.note_id = note_id;
        this.comment = comment;
    }
}
