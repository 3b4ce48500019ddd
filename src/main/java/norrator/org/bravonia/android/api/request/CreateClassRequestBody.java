/*
 * Carries a class name with its grade and language ids as the body of a class-creation request.
 */
package norrator.org.bravonia.android.api.request;

public class CreateClassRequestBody
{
	private String name;
	private int grade_id;
	private int language_id;

	public CreateClassRequestBody(String name, int grade_id, int language_id)
	{
		this.name = name;
		this.grade_id = grade_id;
		this.language_id = language_id;
	}
}
