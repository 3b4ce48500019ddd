/*
 * Holds one question filled through setters: its text, optional image, type and options list, plus
 * an attempted flag. The options list is stored by reference, not copied, so the caller's list and
 * this one are the same object.
 */
package norrator.org.bravonia.android.beans.exam;

import java.util.List;

/**
 * One question of an exam as the pager shows it; attempted once an option is picked.
 */
public class ExamQuestion {
    private int id;
    private String text;
    private String image;
    private String type;
    private List<MCQOption> options;
    /**
     * attempted starts false and changes only through setAttempted. Nothing in this class ties it
     * to the options.
     */
    private boolean attempted;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public List<MCQOption> getOptions() {
        return options;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOptions(List<MCQOption> options) {
        this.options = options;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }
}
