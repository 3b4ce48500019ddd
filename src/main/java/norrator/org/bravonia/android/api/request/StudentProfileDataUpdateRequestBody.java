/*
 * Builds a student profile update body in which every id travels as a string. The int ids are
 * converted with String.valueOf, and the subject and chapter selection is encoded with Gson into
 * one JSON string. A full constructor and a partial one cover different update cases.
 * SubjectChapters has the same shape as the class of that name in StudentEditSyllabusRequestBody
 * but is a separate type.
 */
package norrator.org.bravonia.android.api.request;

import com.google.gson.Gson;

import java.util.List;

public class StudentProfileDataUpdateRequestBody
{
	private String aadhar_number;
	private String language_id;
	private String board_id;
	private String grade_id;
	private String location;
	private String subject_chapters;

	public StudentProfileDataUpdateRequestBody(String aadhar_number, int language_id, int board_id, int grade_id, String location, List<SubjectChapters> subjectChaptersList)
	{
		this.aadhar_number = aadhar_number;
		// Converts each id to text, so 5 becomes "5" and 0 becomes "0" rather than null.
		this.language_id = String.valueOf(language_id);
		this.board_id = String.valueOf(board_id);
		this.grade_id = String.valueOf(grade_id);
		this.location = location;
		// A null list leaves subject_chapters null; otherwise one entry with subject "3" and
		// chapters "7","9" encodes as [{"subject_id":"3","chapters":["7","9"]}].
		if(subjectChaptersList != null)
		{
			subject_chapters =  new Gson().toJson(subjectChaptersList);
		}
		else {
			subject_chapters = null;
		}
	}

	/**
	 * Partial form that sets only aadhar number, language and location, so board_id, grade_id and
	 * subject_chapters stay null.
	 */
	public StudentProfileDataUpdateRequestBody(String aadhar_number, int language_id, String location) {
		this.aadhar_number = aadhar_number;
		this.language_id = String.valueOf(language_id);
		this.location = location;
	}

	/**
	 * Quotes each field, so a null prints as 'null'; the aadhar number is included verbatim.
	 */
	@Override
	public String toString() {
		return "StudentProfileDataUpdateRequestBody{" +
				"aadhar_number='" + aadhar_number + '\'' +
				", language_id='" + language_id + '\'' +
				", board_id='" + board_id + '\'' +
				", grade_id='" + grade_id + '\'' +
				", location='" + location + '\'' +
				", subject_chapters=" + subject_chapters +
				'}';
	}

	public static class SubjectChapters
	{
		private String subject_id;
		private List<String> chapters;

		public SubjectChapters(String subject_id, List<String> chapters) {
			this.subject_id = subject_id;
			this.chapters = chapters;
		}

		public String getSubject_id() {
			return subject_id;
		}

		public void setSubject_id(String subject_id) {
			this.subject_id = subject_id;
		}

		public List<String> getChapters() {
			return chapters;
		}

		public void setChapters(List<String> chapters) {
			this.chapters = chapters;
		}

		@Override
		public String toString() {
			return "SubjectChapters{" +
					"subject_id=" + subject_id +
					", chapters=" + chapters +
					'}';
		}
	}

}
