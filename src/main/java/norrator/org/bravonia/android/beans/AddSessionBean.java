/*
 * Keeps one entry's name, description and s_no as text, together with an error flag for each of
 * those fields, so the validation state travels with the values. free is an int set through the
 * constructor and its own getter and setter.
 */
package norrator.org.bravonia.android.beans;

public class AddSessionBean {
    private String name;
    private String description;
    private String s_no;
    /**
     * The only constructor always assigns free, so this 0 never survives construction.
     */
    private int free = 0;

    private boolean isNameError;
    private boolean isDescriptionError;
    private boolean isSnoNumberError;

    /**
     * The three error flags come before free, so arguments go in this order: name, description,
     * s_no, the three flags, then free.
     */
    public AddSessionBean(String name, String description, String s_no, boolean isNameError, boolean isDescriptionError, boolean isSnoNumberError, int free) {
        this.name = name;
        this.description = description;
        this.s_no = s_no;
        this.isNameError = isNameError;
        this.isDescriptionError = isDescriptionError;
        this.isSnoNumberError = isSnoNumberError;
        this.free = free;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getS_no() {
        return s_no;
    }

    public void setS_no(String s_no) {
        this.s_no = s_no;
    }

    public boolean isNameError() {
        return isNameError;
    }

    /**
     * The setters drop the is prefix while the getters keep it.
     */
    public void setNameError(boolean nameError) {
        isNameError = nameError;
    }

    public boolean isDescriptionError() {
        return isDescriptionError;
    }

    public void setDescriptionError(boolean descriptionError) {
        isDescriptionError = descriptionError;
    }

    public boolean isSnoNumberError() {
        return isSnoNumberError;
    }

    public void setSnoNumberError(boolean snoNumberError) {
        isSnoNumberError = snoNumberError;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }
}
