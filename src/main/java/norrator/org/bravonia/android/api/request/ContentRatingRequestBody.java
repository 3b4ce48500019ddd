/*
 * Pairs a content id with an integer rating as the body of a rating request.
 */
package norrator.org.bravonia.android.api.request;

public class ContentRatingRequestBody
{
	private int content_id;
	private int rating;

	public ContentRatingRequestBody(int content_id, int rating)
	{
		this.content_id = content_id;
		this.rating = rating;
	}
}
