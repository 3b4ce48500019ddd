/*
 * Carries email, date of birth, aadhar number and location for a teacher's basic details update,
 * each sent as given.
 */
package norrator.org.bravonia.android.api.request;

public class TeacherBasicDetailsUpdateRequestBody
{
	String email;
	String dob;
	String aadhar_number;
	String location;

	public TeacherBasicDetailsUpdateRequestBody(String email, String dob, String aadhar_number, String location)
	{
		this.email = email;
		this.dob = dob;
		this.aadhar_number = aadhar_number;
		this.location = location;
	}
}
