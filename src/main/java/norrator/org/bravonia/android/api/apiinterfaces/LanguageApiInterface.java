/*
 * Declares a single GET returning the list of available languages.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import retrofit2.Call;
import retrofit2.http.GET;

import norrator.org.bravonia.android.api.response.LanguageResponse;

public interface LanguageApiInterface {
  @GET("language/language-list")
  Call<LanguageResponse> getLanguageList();
}
