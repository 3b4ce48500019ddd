/*
 * Posts a comment on a note as a JSON body and fetches one note's comments by id in the path.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import norrator.org.bravonia.android.api.request.CreateNoteCommentRequestBody;
import norrator.org.bravonia.android.api.response.notes.NoteCommentListingResponse;

public interface NoteAPIInterface {
  @POST("create-note-comment")
  Call<JsonElement> postComment(@Body CreateNoteCommentRequestBody body);

  /**
   * The int id replaces {note_id}, so id 12 requests view-note/12.
   */
  @GET("view-note/{note_id}")
  Call<NoteCommentListingResponse> getNote(@Path("note_id") int note_id);
}
