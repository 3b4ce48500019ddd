/*
 * Builds one shared Retrofit instance on first use and returns that same instance until
 * removeClient clears it. Every outgoing call passes through an interceptor that adds auth,
 * device, locale and app headers, read fresh from the logged-in user and the stored preferences.
 * The same interceptor then inspects the response body without consuming it. A failed response
 * whose JSON "error" names one of five authentication failures triggers the static Callback's
 * onInvalidAuth. The dispatcher created with the client is exposed through getDispatcher.
 */
package norrator.org.bravonia.android.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

public class BaseApi {
    /**
     * If the server.url system property is set, it replaces the default host, and "api/" is
     * appended directly to it. That value must therefore end in a slash, or "api" merges into its
     * host or last path segment.
     */
    public static final String BASE_URL=System.getProperty("server.url", "https://www.edu-portal.example/") + "api/";

    /**
     * Cached across calls; null means the next getClient builds a fresh client, interceptor and
     * dispatcher.
     */
    private static Retrofit retrofit;
    /**
     * Null until the first getClient, then replaced each time the client is rebuilt.
     */
    private static Dispatcher dispatcher;

    /**
     * A single static listener shared by every request; setCallback replaces any earlier one, and
     * null turns notification off.
     */
    private static BaseApi.Callback callback;

    public static void setCallback(BaseApi.Callback cb) {
        callback = cb;
    }

    /**
     * Returns null before the first getClient.
     */
    public static Dispatcher getDispatcher(){
        return dispatcher;
    }
    /**
     * Only the first call's Context is used, because the interceptor captures it and reads it on
     * every request. Later calls return the cached instance and ignore their argument.
     */
    public static Retrofit getClient(final Context mContext) {
        if (retrofit == null) {
            Log.d("AuthTokenTest", "getClient: null");
            int sdk = Build.VERSION.SDK_INT;

            String android_id = "";
            try {
                // If the lookup throws, the empty default is kept and sent as the device-unique-id
                // header.
                android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e){
                e.printStackTrace();
            }

            final String finalAndroidId = android_id;

            OkHttpClient.Builder client=new OkHttpClient.Builder();
            client.connectTimeout(120, TimeUnit.SECONDS);
            client.readTimeout(120, TimeUnit.SECONDS);

            // A new dispatcher is made for each build and stored in the static field, so
            // getDispatcher returns the one this client uses.
            dispatcher = new Dispatcher();
            client.dispatcher(dispatcher);

            client.addInterceptor(new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request original = chain.request();
                    Log.d("INTERCEPTOR", original.url().toString());

                    // User and language are read per request, not at build time, so a login,
                    // logout or language change applies to the next call without rebuilding the
                    // client.
                    User user = User.getLoggedInUserInstance(mContext);
                    SharedPreferencesHelper helper = new SharedPreferencesHelper(mContext);
                    String language = helper.getLanguageToLoad();
                    Log.d("language", "getClient: language:"+language);
                    // An empty stored language falls back to "en", giving the locale header
                    // "skill_en"; a stored "fr" gives "skill_fr".
                    if(language.isEmpty()) {
                        language = "en";
                    }
                    // With no logged-in user, the token header is sent as an empty string.
                    String authToken = "";
                    if(user!=null) {
                        authToken = user.getAuthToken();
                    }
                    Log.d("AuthTokenTest", "intercept: authtoken:"+(authToken != null && !authToken.isEmpty() ? "present" : "absent"));
                    // header replaces any header of the same name that the call already set;
                    // method and body are copied unchanged.
                    Request request = original.newBuilder()
                            .header("X-AUTH-TOKEN", authToken)
                            .header("x-requested-with", "XMLHttpRequest")
                            .header("for", "skill")
                            .header("device-unique-id", finalAndroidId)
                            .header("os-version", Utils.getOSVersion())
                            .header("os-name", "Android")
                            .header("app-version", "3.1")
                            .header("locale", "skill_"+language)
                            .method(original.method(), original.body())
                            .build();

                    Response response = chain.proceed(request);
                    try {
                        if (response.isSuccessful()) {
                            Charset UTF8 = Charset.forName("UTF-8");
                            ResponseBody responseBody = response.body();
                            BufferedSource source;
                            int status = response.code();
                            if (status == 200) {
                                source = responseBody.source();
                                // Buffering the whole body and reading a clone of the buffer
                                // leaves the original bytes in place, so the converter further
                                // down still reads the full body.
                                source.request(Long.MAX_VALUE);
                                String responseBodyString = source.buffer().clone().readString(UTF8);
                                if (responseBodyString != null) {
                                    JSONObject data = new JSONObject(responseBodyString);
                                    // A body that is not JSON or lacks "success" throws
                                    // JSONException, which the outer catch logs; the response is
                                    // still returned.
                                    String success = data.getString("success");
                                }
                            }
                        } else {
                            ResponseBody responseBody = response.body();
                            final Charset UTF8 = Charset.forName("UTF-8");
                            BufferedSource source;

                            source = responseBody.source();
                            source.request(Long.MAX_VALUE);
                            String responseBodyString = source.buffer().clone().readString(UTF8);
                            if (responseBodyString != null) {
                                JSONObject data = new JSONObject(responseBodyString);
                                // An error body without an "error" string throws here, so the
                                // callback is skipped.
                                String msg = data.getString("error");
                                final int LOGIN_NOT_AVAILABLE = 0;
                                final int USER_NOT_FOUND = 1;
                                final int AUTH_TOKEN_EXPIRED = 2;
                                final int INVALID_AUTH_TOKEN = 3;
                                final int TOKEN_NOT_AVAILABLE = 4;
                                // Stays -1 for any other error text, and -1 never triggers the
                                // callback. For example, {"error":"AUTH_TOKEN_EXPIRED"} maps to 2
                                // and notifies, while {"error":"OTHER"} leaves -1.
                                int res_code = -1;
                                switch (msg) {
                                    case "LOGIN_NOT_AVAILABLE":
                                        res_code = LOGIN_NOT_AVAILABLE;
                                        break;
                                    case "USER_NOT_FOUND":
                                        res_code = USER_NOT_FOUND;
                                        break;
                                    case "AUTH_TOKEN_EXPIRED":
                                        res_code = AUTH_TOKEN_EXPIRED;
                                        break;
                                    case "INVALID_AUTH_TOKEN":
                                        res_code = INVALID_AUTH_TOKEN;
                                        break;
                                    case "TOKEN_NOT_AVAILABLE":
                                        res_code = TOKEN_NOT_AVAILABLE;
                                        break;
                                }
                                // any authentication error notifies the registered listener
                                if (res_code == LOGIN_NOT_AVAILABLE || res_code == USER_NOT_FOUND || res_code == AUTH_TOKEN_EXPIRED || res_code == INVALID_AUTH_TOKEN || res_code == TOKEN_NOT_AVAILABLE) {
                                    if (callback != null) {
                                        callback.onInvalidAuth();
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        // Parsing failures are only logged; they never replace or drop the network
                        // response.
                        e.printStackTrace();
                    }
                    Log.d("INTERCEPTOR-", "response_code: "+response.code());
                    return response;
                }
            });
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Level NONE makes this interceptor log nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            client.addInterceptor(logging);

            OkHttpClient okHttpClient=client.build();

            // Fields marked transient are skipped, and lenient parsing accepts JSON that strict
            // Gson would reject.
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT)
                    .setLenient()
                    .create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    /**
     * The interceptor invokes onInvalidAuth on whichever thread is running the call; updateApp is
     * never called in this class.
     */
    public interface Callback {
        public void onInvalidAuth();
        public void updateApp(String version);
    }
    /**
     * Drops only the cached Retrofit; the dispatcher field keeps the old dispatcher until the next
     * getClient builds a new client.
     */
    public static void removeClient(){
        retrofit=null;
    }

}
