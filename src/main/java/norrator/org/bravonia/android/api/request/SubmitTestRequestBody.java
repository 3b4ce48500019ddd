/*
 * Submits a test by pairing a pre-built answers string with the student exam id. The class does no
 * encoding itself, so the caller decides the format of the answer string.
 */
package norrator.org.bravonia.android.api.request;

public class SubmitTestRequestBody
{
	String question_answers;
	int student_exam_id;

	public SubmitTestRequestBody(String question_answers, int student_exam_id)
	{
		this.question_answers = question_answers;
		this.student_exam_id = student_exam_id;
	}

	public String getQuestion_answers()
	{
		return question_answers;
	}

	public void setQuestion_answers(String question_answers)
	{
		this.question_answers = question_answers;
	}

	public int getStudent_exam_id()
	{
		return student_exam_id;
	}

	public void setStudent_exam_id(int student_exam_id)
	{
		this.student_exam_id = student_exam_id;
	}
}
