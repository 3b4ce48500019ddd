package norrator.org.bravonia.android.beans;

/**
 * One student of an offline class on the attendance screen, with the mark being entered.
 */
public class StudentAttendanceBean {

    private int id;
    private String name;
    private boolean present;

    public StudentAttendanceBean(int id, String name, boolean present) {
        this.id = id;
        this.name = name;
        this.present = present;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }
}
