/*
 * Carries language, board and grade ids as ints for a student details update.
 */
package norrator.org.bravonia.android.api.request;

public class StudentDetailsUpdateRequestBody
{
	int language_id;
	int board_id;
	int grade_id;

	public StudentDetailsUpdateRequestBody(int language_id, int board_id, int grade_id)
	{
		this.language_id = language_id;
		this.board_id = board_id;
		this.grade_id = grade_id;
	}
}
