package norrator.org.bravonia.android.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps a NetworkCallback. Successful responses, meaning 2xx, are passed on with the
 * converted body; other statuses are passed to onError.
 */
public class MyCallback<T> implements Callback<T> {

  private NetworkCallback networkCallback;

  public interface NetworkCallback<T> {
    public void onSuccess(Call<T> call, T response);

    public void onFailre(Throwable t);

    public void onError(Call<T> call, int reso_code, String error_msg);
  }

  public MyCallback(NetworkCallback networkCallback) {
    this.networkCallback = networkCallback;
  }

  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    if(response.isSuccessful()) {
      // The body can be null for an empty success response such as 204.
      networkCallback.onSuccess(call, response.body());
    } else {
      networkCallback.onError(call, response.code(), response.message());
    }
  }

  @Override
  public void onFailure(Call<T> call, Throwable t) {
    networkCallback.onFailre(t);
  }

}
