package norrator.org.bravonia.android.api.response;

/**
 * This request body pairs a doubt id with its answer text. It has no getters, so the field names
 * are the keys.
 */
public class TeacherDoubtAnswerRequestBody {
    private int doubt_id;
    private String answer;

    public TeacherDoubtAnswerRequestBody(int doubt_id, String answer) {
        this.doubt_id = doubt_id;
        this.answer = answer;
    }
}
