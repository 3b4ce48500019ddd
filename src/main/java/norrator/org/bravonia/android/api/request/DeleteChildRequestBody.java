/*
 * Wraps the student id of a child for a delete request.
 */
package norrator.org.bravonia.android.api.request;

public class DeleteChildRequestBody
{
	private int student_id;

	public DeleteChildRequestBody(int student_id)
	{
		this.student_id = student_id;
	}
}
