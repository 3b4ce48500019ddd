package norrator.org.bravonia.android.api.request;

/**
 * A teacher's note: to a student (the student's id), or in the staff room to a colleague (the
 * colleague's id); both are user ids on the server.
 */
public class TeacherNoteCreateRequestBody {

    private int student_id;
    private String note;

    public TeacherNoteCreateRequestBody(int student_id, String note) {
        this.student_id = student_id;
        this.note = note;
    }
}
