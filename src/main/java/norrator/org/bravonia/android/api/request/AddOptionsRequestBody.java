package norrator.org.bravonia.android.api.request;

/**
 * One option of a question (correct_answer "yes" or "no"); option_id only when editing.
 */
public class AddOptionsRequestBody {
    private String question_id;
    private String option_id;
    private String text;
    private String correct_answer;

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }
}
