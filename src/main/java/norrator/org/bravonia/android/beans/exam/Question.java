/*
 * Carries one fetched exam question as plain data: the question and exam ids, its text and
 * picture, the options as one JSON string, a type string and the answer id given so far. The
 * constructor sets every field and there are no setters, so a changed answer needs a new instance.
 */
package norrator.org.bravonia.android.beans.exam;

/**
 * A fetched exam question with its options as JSON text and the answer given so far.
 */
public class Question {
    private int question_id;
    private int exam_id;
    private String text;
    private String image;
    /**
     * Kept unparsed here; MCQOption is the shape the option JSON is read into.
     */
    private String options;
    private String type;
    private String answer_id;

    public Question(int question_id, int exam_id, String text, String image, String options, String type, String answer_id) {
        this.question_id = question_id;
        this.exam_id = exam_id;
        this.text = text;
        this.image = image;
        this.options = options;
        this.type = type;
        this.answer_id = answer_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public int getExam_id() {
        return exam_id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getOptions() {
        return options;
    }

    public String getType() {
        return type;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    @Override
    public String toString() {
        return "Question{question_id=" + question_id + ", exam_id=" + exam_id + ", text=" + text + ", type=" + type
                + ", answer_id=" + answer_id + "}";
    }
}
