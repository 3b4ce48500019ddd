/*
 * Holds the fields for adding a student to an offline class, set only through one of two
 * constructors; nothing in the class reads them back.
 */
package norrator.org.bravonia.android.api.response;

public class AddStudentRequestBody {

    private String name;
    private String dob;
    private String parent_name;
    private String contact_no;
    private String as_student;
    private int offline_class_id;
    private String aadhar_number;

    /**
     * This overload leaves contact_no null.
     */
    public AddStudentRequestBody(int offline_class_id, String name, String dob, String parent_name, String as_student) {
        this.offline_class_id = offline_class_id;
        this.name = name;
        this.dob = dob;
        this.parent_name = parent_name;
        this.as_student = as_student;
    }

    /**
     * Sets the same fields as the five-argument form, plus contact_no.
     */
    public AddStudentRequestBody(int offline_class_id, String name, String dob, String parent_name, String as_student, String contact_no) {
        this.offline_class_id = offline_class_id;
        this.name = name;
        this.dob = dob;
        this.parent_name = parent_name;
        this.as_student = as_student;
        this.contact_no = contact_no;
    }

}
