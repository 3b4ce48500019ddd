/*
 * Rates content within one offline class by storing the content id, the rating and that class's id
 * as given.
 */
package norrator.org.bravonia.android.api.request;

public class OfflineContentRatingRequestBody
{
	private int content_id;
	private int rating;
	private int offline_class_id;

	public OfflineContentRatingRequestBody(int content_id, int rating, int offline_class_id)
	{
		this.content_id = content_id;
		this.rating = rating;
		this.offline_class_id = offline_class_id;
	}
}
