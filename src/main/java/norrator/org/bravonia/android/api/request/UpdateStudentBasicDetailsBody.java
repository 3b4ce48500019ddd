/*
 * Carries five strings, fname, lname, dob, aadhar_no and location, which the constructor sets
 * once; there are no accessors to read or change them.
 */
package norrator.org.bravonia.android.api.request;

public class UpdateStudentBasicDetailsBody {

    private String fname, lname,dob,aadhar_no,location;

    public UpdateStudentBasicDetailsBody(String fname, String lname, String dob, String aadhar_no, String location) {
        this.fname = fname;
        this.lname = lname;
        this.dob = dob;
        this.aadhar_no = aadhar_no;
        this.location = location;
    }
}
