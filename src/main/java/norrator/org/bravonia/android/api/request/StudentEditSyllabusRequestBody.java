/*
 * Builds a syllabus-edit body whose only field is the chapter selection already encoded as a JSON
 * string. The list is therefore sent as text inside the outer JSON rather than as a nested array.
 * SubjectChapters pairs a subject id with its list of chapter ids.
 */
package norrator.org.bravonia.android.api.request;

import com.google.gson.Gson;

import java.util.List;

public class StudentEditSyllabusRequestBody
{
	private String subject_chapters;

	public StudentEditSyllabusRequestBody(List<SubjectChapters> subjectChaptersList)
	{
		// A null list leaves the field null, and an empty list encodes as []. One
		// SubjectChapters("3", ["7","9"]) encodes as [{"subject_id":"3","chapters":["7","9"]}].
		if(subjectChaptersList != null)
		{
			subject_chapters = new Gson().toJson(subjectChaptersList);
		}
		else
		{
			subject_chapters = null;
		}
	}

	/**
	 * Prints the already-encoded string, not the original list objects.
	 */
	@Override
	public String toString() {
		return "StudentEditSyllabusRequestBody{" +
				"subject_chapters=" + subject_chapters +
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
