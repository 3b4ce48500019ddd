/*
 * Wraps the exam id for a start-test request.
 */
package norrator.org.bravonia.android.api.request;

public class StartTestRequestBody
{
	private int exam_id;

	public StartTestRequestBody(int exam_id)
	{
		this.exam_id = exam_id;
	}
}
