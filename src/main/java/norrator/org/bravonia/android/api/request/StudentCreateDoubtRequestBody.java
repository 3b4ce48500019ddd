/*
 * Raises a question about a piece of content, with an optional content resource id kept as a
 * string.
 */
package norrator.org.bravonia.android.api.request;

public class StudentCreateDoubtRequestBody
{
	private int content_id;
	private String question;
	private String content_resource_id;

	public StudentCreateDoubtRequestBody(int content_id, String question, String content_resource_id)
	{
		this.content_id = content_id;
		this.question = question;
		this.content_resource_id = content_resource_id;
	}

	/**
	 * Leaves content_resource_id null when no resource is named.
	 */
	public StudentCreateDoubtRequestBody(int content_id, String question)
	{
		this.content_id = content_id;
		this.question = question;
	}
}
