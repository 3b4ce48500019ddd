/*
 * Records one view of a content resource: its id plus total duration and watched length, both
 * stored as the strings given.
 */
package norrator.org.bravonia.android.api.request;

public class ContentViewsRequestBody
{
	int content_resource_id;
	String total_duration;
	String view_length;

	public ContentViewsRequestBody(int content_resource_id, String total_duration, String view_length)
	{
		this.content_resource_id = content_resource_id;
		this.total_duration = total_duration;
		this.view_length = view_length;
	}
}
