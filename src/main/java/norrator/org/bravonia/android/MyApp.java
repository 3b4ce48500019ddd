/*
 * Holds process-wide application state and startup setup. onCreate initialises Firebase,
 * Crashlytics and the upload service namespace, registers this object as the BaseApi callback, and
 * installs activity lifecycle callbacks. Those callbacks count started activities, re-apply the
 * saved language on each resume, and time each foreground stretch from the first activity start
 * until the count drops to zero. They then post the elapsed milliseconds as attendance for a
 * signed-in student or teacher. The static startTime, pauseTime and totalTime are shared by the
 * lifecycle code, the asynchronous post callbacks and resetAttendance. The class also builds
 * ExoPlayer data sources that read through one on-disk cache, and signs the user out when BaseApi
 * reports invalid auth.
 */
package norrator.org.bravonia.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;
import org.bravonia.norrator.android.BuildConfig;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.AttendanceTrackingRequestBody;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Implementing BaseApi.Callback lets BaseApi call onInvalidAuth on this object; it registers
 * itself in onCreate.
 */
public class MyApp extends MultiDexApplication implements BaseApi.Callback {
    /**
     * Set in the constructor, which Android runs once per process before onCreate. This makes
     * getInstance non-null before any activity or service code runs.
     */
    private static MyApp instance;
    /**
     * Null until onCreate assigns the application context.
     */
    protected static Context context;
    protected String userAgent;
    SharedPreferences sp;
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String TAG = "MyApp";
    private Cache downloadCache;
    private File downloadDirectory;
    private SharedPreferencesHelper spHelper;
    /**
     * Attendance timers, in epoch milliseconds. A startTime of 0 means no session is being timed.
     * totalTime holds time not yet reported, including time added back after a failed post.
     */
    static long startTime;
    static long pauseTime;
    static long totalTime;
    private StudentApiInterface studentApi;
    private TeacherApiInterface teacherApi;




    public MyApp(){
        instance =this;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d(TAG, "onCreate: called");
        context=getApplicationContext();
        // buildHttpDataSourceFactory reads this user agent, so player data sources should be built
        // only after onCreate has run.
        userAgent= Util.getUserAgent(this,"ViSkill");
        FirebaseApp.initializeApp(this);
        Fabric.with(this, new Crashlytics());
        BaseApi.setCallback(this);
        spHelper = new SharedPreferencesHelper(this);
        // Set during startup so it is in place before any activity can start an upload.
        UploadService.NAMESPACE=BuildConfig.APPLICATION_ID;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Starts and stops are counted, rather than creates and destroys. When one
                // activity opens another, the new one starts before the old one stops, so the
                // count stays above zero and no background event fires.
                numActivities++;
                // Only the first start after a reset records a time; later starts leave startTime
                // as it is.
                calculateStartTime();
                Log.d("BGCheck", "onActivityCreated: " + numActivities);

            }

            @Override
            public void onActivityResumed(Activity activity) {
                /*
                Re-apply the saved locale every time an activity resumes
                 */

                String language_to_load = spHelper.getLanguageToLoad();
                Log.d(TAG, "onActivityResumed: language to load:"+language_to_load);
                /*
                If the language to load is not empty load the language from sharedpref
                 */
                if(!language_to_load.isEmpty()){

                    Utils.loadLanguage(language_to_load,getBaseContext());
                }


            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                numActivities--;
                // Zero started activities means the app has left the foreground.
                if (numActivities == 0) {
                    // app is in background
                    Log.d("BGCheck", "onActivityStarted: app is in background");
                    pauseTime = System.currentTimeMillis();
                    // startTime stays 0 when no signed-in user with a role started this stretch,
                    // so nothing is measured or posted.
                    if (startTime != 0) {
                        if (spHelper.isAuthCalled()) {
                            // Example: the first activity starts at 1,000 ms and the last one
                            // stops at 61,000 ms. sessionTime is 60,000, which is added to any
                            // unreported totalTime before the post.
                            long sessionTime = (pauseTime - startTime);
                            totalTime+=sessionTime;
                            Log.d(TAG, "onActivityStopped: " + pauseTime);
                            Log.d(TAG, "onActivityStopped: " + startTime);
                            Log.d(TAG, "onActivityStopped: " + sessionTime);

                            User user = User.getLoggedInUserInstance(MyApp.this);
                            // The role is matched case-insensitively. Any other role posts
                            // nothing, but its time is still cleared below.
                            if (user != null && user.getRole().equalsIgnoreCase(Constants.student)) {
                                postStudentAttendance(totalTime);
                            } else if (user != null && user.getRole().equalsIgnoreCase(Constants.teacher)) {
                                postTeacherAttendance(totalTime);
                            }
                            // Cleared right after the asynchronous post is queued. If that post
                            // fails, its callback later adds the same amount back to totalTime, so
                            // the time goes out with the next session.
                            totalTime = 0;
                            startTime = 0;


                        } else if (spHelper.isCompleteProfile()) {
                            long sessionTime = (pauseTime - startTime);
                            totalTime+=sessionTime;
                            Log.d(TAG, "onActivityStopped: " + pauseTime);
                            Log.d(TAG, "onActivityStopped: " + startTime);
                            Log.d(TAG, "onActivityStopped: " + sessionTime);

                            // only teachers report attendance here
                            User user = User.getLoggedInUserInstance(MyApp.this);
                            if (user != null && user.getRole().equalsIgnoreCase(Constants.teacher)) {
                                postTeacherAttendance(totalTime);
                            }
                            totalTime = 0;
                            startTime = 0;

                        }
                    }

                }
                Log.d("BGCheck", "onActivityStopped: " + numActivities);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Assigned when the object is constructed, before onCreate registers the callbacks that change
     * it.
     */
    int numActivities = 0;

    /**
     * Sets startTime only when a signed-in user with a non-empty role exists and no session is
     * already being timed.
     */
    private void calculateStartTime() {
        User user = User.getLoggedInUserInstance(this);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getRole())) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
            }
        } else {
            user = User.getLoggedInUserInstance(this);
            if (user != null && !TextUtils.isEmpty(user.getRole())) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
            }
        }
    }


    /**
     * Creates the teacher API proxy from BaseApi's client on first use and reuses it afterwards.
     * The attendance body is sent asynchronously.
     */
    private void postTeacherAttendance(long sessionTime) {
        if (teacherApi == null) {
            teacherApi = BaseApi.getClient(
                    getApplicationContext()
            ).create(TeacherApiInterface.class);
        }
        Call<JsonElement> call = teacherApi.postAttendance(new AttendanceTrackingRequestBody(sessionTime));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A non-success reply, like the network failure below, returns the amount to
                // totalTime. These callbacks run after enqueue has returned, by which time the
                // caller has already reset totalTime to zero.
                if (!response.isSuccessful()) {
                    totalTime += sessionTime;
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                totalTime+=sessionTime;
            }
        });
    }

    /**
     * Builds the OkHttp client that the upload service uses. Every request gets the current user's
     * auth token plus fixed device, OS, app-version and locale headers.
     */
    private void initUploadService() {
        Log.d("AuthTokenTest", "getClient: null");

        // Stays empty if the secure-settings lookup throws, in which case the device-unique-id
        // header is sent with an empty value.
        String androidId = "";
        int apiLevel = Build.VERSION.SDK_INT;
        try {
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read once here and captured by the interceptor, so a language changed later appears in
        // the header only after this method runs again. An empty value falls back to "en".
        String language = spHelper.getLanguageToLoad();
        if (language.isEmpty()) {
            language = "en";
        }
        final String finalAndroidId = androidId;
        final String finalLanguageToLoad = language;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request original = chain.request();
                //this will print request url:
                Log.d("INTERCEPTOR", original.url().toString());
                String authtoken = "";
                // Looked up on each request, so a sign-in or sign-out takes effect on the next
                // upload without rebuilding the client.
                User user = User.getLoggedInUserInstance(MyApp.this);
                if (user != null) {
                    authtoken = user.getAuthToken();
                }
                Log.d("AuthTokenTest", "intercept: authtoken present:" + !TextUtils.isEmpty(authtoken));
                // Request customization: add request headers

                okhttp3.Request.Builder requestBuilder = original.newBuilder()
                        .header(Constants.headerAuth, authtoken)
                        .header(Constants.headerRequestedWith, "XMLHttpRequest")
                        .header("device-unique-id", finalAndroidId)
                        .header("os-version", Utils.getOSVersion())
                        .header("os-name", "Android")
                        .header("app-version", String.valueOf(BuildConfig.VERSION_CODE))
                        .header("locale", finalLanguageToLoad)
                        .method(original.method(), original.body());

                okhttp3.Request request = requestBuilder.build();
                okhttp3.Response response = chain.proceed(request);
                try {
                    if (response.isSuccessful()) {
                        Charset UTF8 = Charset.forName("UTF-8");
                        BufferedSource source = response.body().source();
                        // Loads the whole response body into memory. Reading from a clone of the
                        // buffer leaves the original bytes unread, so the caller still receives
                        // the full body.
                        source.request(Long.MAX_VALUE); // Buffer the entire body.
                        Buffer buffer = source.buffer();

                        Charset charset = UTF8;

                        String resp = buffer.clone().readString(charset);
                        if (resp != null) {
                            JSONObject respNew = new JSONObject(resp);
                            // Throws when the body is not a JSON object or has no "success" field.
                            // The catch below only prints the error, and the response is returned
                            // either way.
                            respNew.getString("success");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return response;
            }
        });
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE, so this interceptor logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);
        // Timeouts are 15 minutes to connect and 30 minutes to read or write. cache(null) turns
        // off OkHttp's response cache.
        OkHttpClient client = builder
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.MINUTES)
                .cache(null)
                .build();
        // Every upload the service runs after this point goes through this client.
        UploadService.HTTP_STACK = new OkHttpStack(client);
    }

    /**
     * Same flow as postTeacherAttendance, but against the student endpoint; a failed post also
     * returns the time to totalTime.
     */
    private void postStudentAttendance(long sessionTime) {
        if (studentApi == null) {
            studentApi = BaseApi.getClient(
                    getApplicationContext()
            ).create(StudentApiInterface.class);
        }
        Call<JsonElement> call = studentApi.postAttenance(new AttendanceTrackingRequestBody(sessionTime));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (!response.isSuccessful()) {
                    totalTime += sessionTime;
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                totalTime+=sessionTime;
            }
        });
    }

    /**
     * Opens the private preference file named by Constants.prefs on first use and caches it in sp.
     * The two-argument call inside is Context's own method, not this overload.
     */
    public SharedPreferences getSharedPreferences()
    {
        if(sp==null)
            sp=getSharedPreferences(Constants.prefs,MODE_PRIVATE);

        return sp;
    }//ends get shared prefs
    public static MyApp getInstance()
    {
        return instance;
    }
    /**
     * Returns null if called before onCreate.
     */
    public static Context getContext()
    {
        return MyApp.context;
    }

    /**
     * Called by BaseApi when the server rejects the session. Without a Facebook access token, the
     * user is signed out at once. Otherwise the app's Facebook permissions are revoked first, and
     * sign-out happens in the request's completion callback, which runs whether or not the revoke
     * succeeded.
     */
    @Override
    public void onInvalidAuth() {
        if (AccessToken.getCurrentAccessToken() == null) {
            User.SignOutUser(this, getString(R.string.session_expired));
            return;
        }
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
                User.SignOutUser(MyApp.this, getString(R.string.session_expired));
            }
        }).executeAsync();
    }

    @Override
    public void updateApp(String url) {
    }

    /**
     * Clears all three timers, so the next activity start with a signed-in user begins a fresh
     * session.
     */
    public static void resetAttendance() {
        startTime = 0;
        pauseTime = 0;
        totalTime = 0;
    }

    /**
     * Returns 0 while no session is being timed.
     */
    public static long getStartTime() {
        if (startTime != 0) {
            return startTime;
        }
        return 0;
    }

    /**
     * Players read from the cache first. On a miss they fall back to DefaultDataSourceFactory,
     * which chooses the network or a local source by URI scheme.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return buildReadOnlyCacheDataSource(
                new DefaultDataSourceFactory(this, buildHttpDataSourceFactory()),
                getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // Uses the userAgent set in onCreate. The bandwidth meter estimates throughput from
        // transfers made through these sources.
        return new DefaultHttpDataSourceFactory(userAgent, new DefaultBandwidthMeter());
    }

    /**
     * synchronized so that only one SimpleCache is ever created, because ExoPlayer allows a single
     * SimpleCache per directory. NoOpCacheEvictor never removes content, so the cache keeps
     * growing.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and the internal files
     * directory is used instead. The choice is kept for the life of the process.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * The null write-sink factory means playback reads cached data but never adds to the cache.
     * FLAG_IGNORE_CACHE_ON_ERROR sends reads to the upstream source when reading from the cache
     * fails.
     */
    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DefaultDataSourceFactory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSourceFactory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                /* eventListener= */ null);
    }
}
