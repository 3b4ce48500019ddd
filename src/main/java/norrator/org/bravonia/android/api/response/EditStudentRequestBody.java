/*
 * Holds the fields for editing a student picked by offline_class_student_id, set only through one
 * of two constructors that differ just in whether contact_no is filled.
 */
package norrator.org.bravonia.android.api.response;

public class EditStudentRequestBody {

    private String name;
    private String dob;
    private String parent_name;
    private String contact_no;
    private String as_student;
    private int offline_class_student_id;
    private String aadhar_number;

    /**
     * contact_no stays null with this overload.
     */
    public EditStudentRequestBody(int offline_class_student_id, String name, String dob, String parent_name, String as_student) {
        this.offline_class_student_id = offline_class_student_id;
        this.name = name;
        this.dob = dob;
        this.parent_name = parent_name;
        this.as_student = as_student;
    }

    /**
     * Sets the same fields as the five-argument form, plus contact_no.
     */
    public EditStudentRequestBody(int offline_class_student_id,  String name, String dob, String parent_name, String as_student, String contact_no) {
        this.offline_class_student_id = offline_class_student_id;
        this.name = name;
        this.dob = dob;
        this.parent_name = parent_name;
        this.as_student = as_student;
        this.contact_no = contact_no;
    }

}
