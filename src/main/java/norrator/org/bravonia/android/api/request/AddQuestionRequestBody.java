/*
 * Holds a question's fields as strings that are set one at a time, so any field never set stays
 * null.
 */
package norrator.org.bravonia.android.api.request;

/**
 * A question as the teacher writes or edits it; question_id only when editing.
 */
public class AddQuestionRequestBody {
    private String question_id;
    private String chapter_id;
    private String program_id;
    private String type;
    private String text;
    /**
     * Difficulty and type are free strings; nothing here limits them to particular values.
     */
    private String difficulty;

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }
}
