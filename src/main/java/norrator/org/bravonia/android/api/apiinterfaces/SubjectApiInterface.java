/*
 * Declares three Retrofit GET endpoints for subject data: the chapters of a subject by integer id,
 * the full subject list, and the sections of a chapter whose id is passed as a String path
 * segment.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import norrator.org.bravonia.android.api.response.chapterupload.FetchSectionResponse;
import norrator.org.bravonia.android.api.response.chapterupload.FetchSubjectsResponseBody;
import norrator.org.bravonia.android.api.response.profileUpdate.SubjectResponse;

/**
 * Interface for the APIs related to subject
 */
public interface SubjectApiInterface {
    @GET("list-subject-chapter/{subject_id}")
    Call<FetchSubjectsResponseBody> getSubjectChapters(@Path("subject_id") int subjectId);

    @GET("list-subject")
    Call<SubjectResponse> getSubjects();

    @GET("list-chapter-section/{chapter_id}")
    Call<FetchSectionResponse> getChapterSections(@Path("chapter_id") String chapter_id);
}
