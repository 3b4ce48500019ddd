/*
 * Records a view of a content resource inside an offline class. The resource and class ids are
 * ints, while total duration and view length are strings passed through unconverted.
 */
package norrator.org.bravonia.android.api.request;

public class OfflineContentViewRequestBody
{
	private int content_resource_id;
	private int offline_class_id;
	private String total_duration;
	private String view_length;

	public OfflineContentViewRequestBody(int content_resource_id, int offline_class_id, String total_duration,
	                                     String view_length)
	{
		this.content_resource_id = content_resource_id;
		this.offline_class_id = offline_class_id;
		this.total_duration = total_duration;
		this.view_length = view_length;
	}
}
