package norrator.org.bravonia.android.api.response;

import norrator.org.bravonia.android.api.response.notes.StudentNoteListingResponse;

/**
 * data.diaryList.notes: the notes between the institute and one teacher, in the same shape as a
 * student's diary.
 */
public class InstituteNoteListingResponse extends StudentNoteListingResponse {
}
