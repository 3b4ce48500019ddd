/*
 * Declares endpoints for browsing the board, grade, subject, chapter and section lists, and for
 * questions and their options. Question and option creation and editing send request objects as
 * JSON bodies. Lists are fetched by ids placed in the path, or by query parameters.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import norrator.org.bravonia.android.api.request.AddOptionsRequestBody;
import norrator.org.bravonia.android.api.request.AddQuestionRequestBody;
import norrator.org.bravonia.android.api.response.AddOptionResponse;
import norrator.org.bravonia.android.api.response.AddQuestionResponse;
import norrator.org.bravonia.android.api.response.BoardListResponse;
import norrator.org.bravonia.android.api.response.ChapterListResponse;
import norrator.org.bravonia.android.api.response.GradeListResponse;
import norrator.org.bravonia.android.api.response.QuestionListResponse;
import norrator.org.bravonia.android.api.response.SectionListResponse;
import norrator.org.bravonia.android.api.response.SubjectsListResponse;

public interface QuestionApiInterface {

  @GET("list-subject")
  Call<SubjectsListResponse> getSubjectsList();

  /**
   * Overloaded with the two-argument form below; both request the same path.
   */
  @GET("list-subject-chapter/{subject_id}")
  Call<ChapterListResponse> getChapterList(@Path("subject_id") int subject_id);

  /**
   * Each Integer value is converted to text, so {"chapter_id":3} is sent as chapter_id=3.
   */
  @GET("question-list")
  Call<QuestionListResponse> getQuestionList(@QueryMap HashMap<String, Integer> map);

  @POST("question/upload-question")
  Call<AddQuestionResponse> postAddQuestion(@Body AddQuestionRequestBody addQuestionRequestBody);

  /**
   * Options go to a separate endpoint from their question, using their own request body.
   */
  @POST("question/upload-question-options")
  Call<AddOptionResponse> postAddOptions(@Body AddOptionsRequestBody addOptionsRequestBody);

  /**
   * A null type omits the parameter.
   */
  @GET("list-board")
  Call<BoardListResponse> getBoardList(@Query("type") String type);

  @GET("list-grade/{board_id}")
  Call<GradeListResponse> getGradeList(@Path("board_id") int board_id);

  @GET("list-chapter-section/{chapter_id}")
  Call<SectionListResponse> getSectionList(@Path("chapter_id") int chapter_id);

  /**
   * Same path as the one-argument form, plus one query parameter per map entry.
   */
  @GET("list-subject-chapter/{subject_id}")
  Call<ChapterListResponse> getChapterList(@Path("subject_id") int subjectId, @QueryMap HashMap<String, String> map);

  /**
   * Uses the same request type as upload but posts to the edit path.
   */
  @POST("question/edit-question")
  Call<AddQuestionResponse> postEditQuestion(@Body AddQuestionRequestBody addQuestionRequestBody);

  /**
   * The options counterpart of question editing, sharing the upload body type.
   */
  @POST("question/edit-question-option")
  Call<AddOptionResponse> postEditOptions(@Body AddOptionsRequestBody addOptionsRequestBody);
}
