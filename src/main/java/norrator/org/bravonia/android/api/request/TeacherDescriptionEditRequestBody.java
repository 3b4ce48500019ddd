/*
 * Wraps the description text for a teacher description edit.
 */
package norrator.org.bravonia.android.api.request;

public class TeacherDescriptionEditRequestBody
{
	String description;

	public TeacherDescriptionEditRequestBody(String description)
	{
		this.description = description;
	}
}
