/*
 * Fetches the cities for one state, with the id substituted into the path.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import norrator.org.bravonia.android.api.response.profileUpdate.CityResponse;

public interface CityApiInterface {
  @GET("cities/{state_id}")
  Call<CityResponse> getCities(@Path("state_id") String state_id);
}
