/*
 * Declares a single GET for the batch list, resolved against the Retrofit base URL.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import retrofit2.Call;
import retrofit2.http.GET;

import norrator.org.bravonia.android.api.response.TeacherBatchesResponse;

public interface BatchApiInterface {
  @GET("list-batch")
  Call<TeacherBatchesResponse> getBatches();

}
