/*
 * Holds the fields of one new session, set once through the constructor. There are no getters or
 * setters, so its values can only be read from outside through reflection or serialization. s_no
 * is a String while free and the ids are ints.
 */
package norrator.org.bravonia.android.beans;

public class AddSingleSessionBean {
    private String name;
    private String description;
    private String s_no;
    private int free;
    private int program_id;
    private int chapter_id;
    private int subject_id;

    public AddSingleSessionBean(String name, String description, String s_no, int free, int program_id, int chapter_id, int subject_id) {
        this.name = name;
        this.description = description;
        this.s_no = s_no;
        this.free = free;
        this.program_id = program_id;
        this.chapter_id = chapter_id;
        this.subject_id = subject_id;
    }
}
