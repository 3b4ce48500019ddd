/*
 * Carries an institute name and location as the body of a profile update.
 */
package norrator.org.bravonia.android.api.request;

public class InstituteUpdateProfileRequestBody
{
	private String name;
	private String location;

	public InstituteUpdateProfileRequestBody(String name, String location)
	{
		this.name = name;
		this.location = location;
	}
}
