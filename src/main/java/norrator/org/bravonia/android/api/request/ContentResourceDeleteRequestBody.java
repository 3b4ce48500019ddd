/*
 * Wraps one content resource id, in a public field, as the body of a delete request.
 */
package norrator.org.bravonia.android.api.request;

public class ContentResourceDeleteRequestBody
{
	public int content_resource_id;

	public ContentResourceDeleteRequestBody(int content_resource_id)
	{
		this.content_resource_id = content_resource_id;
	}
}
