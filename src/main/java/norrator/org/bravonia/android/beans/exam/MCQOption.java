package norrator.org.bravonia.android.beans.exam;

/**
 * One option of a question. Read with Gson from the option JSON of a started exam, so the field
 * names follow that JSON (id, text, image).
 */
public class MCQOption {
    private int id;
    private String text;
    private String image;
    private boolean correctAnswer;

    public MCQOption(int id, String text, String image, boolean correctAnswer) {
        this.id = id;
        this.text = text;
        this.image = image;
        this.correctAnswer = correctAnswer;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
