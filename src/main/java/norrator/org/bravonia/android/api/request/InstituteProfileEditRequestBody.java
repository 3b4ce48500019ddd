/*
 * Carries first name, last name, school name and school location for an institute profile edit,
 * each stored as given with no checks.
 */
package norrator.org.bravonia.android.api.request;

public class InstituteProfileEditRequestBody
{
	private String first_name;
	private String last_name;
	private String school_name;
	private String school_location;

	public InstituteProfileEditRequestBody(String first_name, String last_name,String school_name, String school_location)
	{
		this.first_name = first_name;
		this.last_name = last_name;
		this.school_name = school_name;
		this.school_location = school_location;
	}
}
