/*
 * Carries a teacher's professional details: experience; board, grade, teaching language and
 * subject ids; teacher type; and the use_aas_content value. Every field, numeric ids included, is
 * a String, so callers convert before constructing. Nothing is validated here.
 */
package norrator.org.bravonia.android.api.request;

public class TeacherProfessionalDetailsRequestBody
{
	private String experience;
	private String board_id;
	private String grade_id;
	private String teaching_language_id;
	private String subject_id;
	private String teacher_type;
	private String use_aas_content;

	public TeacherProfessionalDetailsRequestBody(String experience, String board_id, String grade_id,
	                                             String teaching_language_id, String subject_id,
	                                             String teacher_type, String use_aas_content)
	{
		this.experience = experience;
		this.board_id = board_id;
		this.grade_id = grade_id;
		this.teaching_language_id = teaching_language_id;
		this.subject_id = subject_id;
		this.teacher_type = teacher_type;
		this.use_aas_content = use_aas_content;
	}
}
