package norrator.org.bravonia.android.api.response.notes;

/**
 * Reply of GET student/diary-list: data.diaryList.notes, the notes between the student and the teachers,
 * in the same shape as a parent's diary list.
 */
public class StudentNoteListingResponse extends ParentNoteListingResponse {
}
