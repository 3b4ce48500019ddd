/*
 * Decides where the app goes at startup. If a signed-in user is stored in preferences, it
 * reapplies the saved language and asks the server to re-authenticate. The reply's "success"
 * string then replaces the stored user and routes to the drawer screen, to a role-specific
 * registration screen, or to a blocking student dialog. A 401 signs the user out, and a network
 * failure still opens the drawer. With no stored user, or with any other HTTP error, it signs out
 * of Facebook and Google and shows a language picker that saves "en" or "hi" and opens sign-in.
 */
package norrator.org.bravonia.android.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.MyApp;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.registration.InstituteRegistrationActivity;
import norrator.org.bravonia.android.activities.registration.StudentRegistrationActivity;
import norrator.org.bravonia.android.activities.registration.TeacherRegistrationActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.AttendanceTrackingRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.authentication.UserAuthenticationResponseBody;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.LanguageSelectionDialog;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Routing activity with no lasting UI of its own. Most paths end by starting another activity and
 * finishing, or by showing a non-cancelable dialog whose button does. The sign-out chain shares
 * the dFragment field with the dialog that starts it.
 */
public class SplashActivity extends BaseActivity implements DialogInterface.OnClickListener{

    private String role;
    private static final String TAG = "SplashActivity";

    /**
     * Preferences wrapper created in onCreate. It holds the flags reset at each launch, the stored
     * role and the chosen language code.
     */
    private SharedPreferencesHelper spHelper;
    /**
     * Created once in onCreate and used by doOtherSignOut for the logout call. launchHomeScreen
     * builds its own instance for authentication.
     */
    private UserApiInterface userApiInterface;
    private Locale locale;
    private Configuration config;
    /**
     * Code chosen in the language picker, "en" or "hi". Alertlanguage writes it to preferences
     * after a choice.
     */
    private String languageToLoad;
    /**
     * Built by Alertlanguage and shown by showLanguageAlertDialog, so it is null until
     * Alertlanguage has run.
     */
    private LanguageSelectionDialog dialog;
    /**
     * Progress dialog shown before sign-out starts. The sign-out callbacks dismiss it later, so it
     * must be set before doSignOut runs.
     */
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    private AlertDialog langDialog;

    /**
     * Built only on the language-picker path. It stays null when the user is routed elsewhere,
     * which is why onDestroy checks it.
     */
    private GoogleApiClient apiClient = null;

    /**
     * Sets the auth-called flag to false before anything else, so the re-authentication below
     * counts as unfinished. Several callback paths in launchHomeScreen set it back to true.
     * Routing then starts right away from onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        spHelper = new SharedPreferencesHelper(this);
        spHelper.setAuthCalled(false);
        userApiInterface = BaseApi.getClient(this).create(UserApiInterface.class);

        // Clears every notification this app has posted. getSystemService can return null, hence
        // the check.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }

        launchHomeScreen();

    }

    /**
     * Disconnects the Google client, if one was built, before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Launch main activity
     */
    private void launchHomeScreen() {
        // Chooses between re-authentication and the language picker, depending on whether a
        // signed-in user record exists in preferences.
        spHelper.setFirstTimeLaunch(false);
         final String regexp = "[AAS\\sVidyalaya\\sis\\s](\\d{6})";
         final String text = "Dear user, Your OTP for AAS Bravonia is 763163. Please enter this OTP in the mobile app to proceed. Thank you.";
         final Pattern pattern = Pattern.compile(regexp);
        final Matcher matcher = pattern.matcher(text);
        UserApiInterface uai = BaseApi.getClient(this).create(UserApiInterface.class);

        // Resets the call, profile and upload flags, so values saved during an earlier session do
        // not carry into this launch.
        spHelper.setCallInProgress(false);
        spHelper.setInComingCall(false);
        spHelper.setCompleteProfile(false);
        spHelper.setIsUploading(false);

        // A non-empty signedInUserData string counts as a stored sign-in. A missing key reads as
        // "" and goes to the else branch, which shows the language picker.
        if (!getSharedPreferences(Constants.prefs, MODE_PRIVATE)
                .getString(Constants.signedInUserData, "")
                .isEmpty()) {

            // This local shadows the field of the same name. An empty stored code leaves the
            // device locale in place.
            String languageToLoad = spHelper.getLanguageToLoad();
            if(!languageToLoad.isEmpty()){
                locale = new Locale(languageToLoad);

                // Locale.setDefault changes default-locale formatting in the process.
                // updateConfiguration makes resource lookups through the base context return
                // strings in the saved language before any dialog below is built.
                Locale.setDefault(locale);
                config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
            }

            // Runs asynchronously. Retrofit on Android delivers onResponse and onFailure on the
            // main thread, so the callbacks can show dialogs and start activities directly.
            uai.authenticateUser().enqueue(new Callback<JsonElement>() {

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> responseSplash) {
                    Log.d(TAG, "onResponse: ");
                     Gson gson = new Gson();
                   // Only 2xx replies reach here. The body is turned back into a JSON string so it
                   // can be read once with org.json for the status and again with Gson for the
                   // typed bean.
                   if (responseSplash.isSuccessful()) {
                        String stringResponse = responseSplash.body().toString();
                        try {
                            // getString throws JSONException if "success" is missing. The catch at
                            // the bottom only prints it and leaves the activity open with no
                            // navigation.
                            String success = new JSONObject(stringResponse).getString("success");
                            // Maps the status string to an int. Any other value keeps -1, no case
                            // in the next switch matches, and nothing further happens on that
                            // reply.
                            int caseVariable = -1;
                            switch (success) {
                                case "STUDENT_CLASS_NOT_ASSIGNED":
                                    caseVariable = 0;
                                    break;
                                case "STUDENT_NOT_PROMOTED":
                                    caseVariable = 1;
                                    break;
                                case "USER_AUTHENTICATED":
                                    caseVariable = 2;
                                    break;
                                case "PROFILE_INCOMPLETE":
                                    caseVariable = 3;
                                    break;
                            }
                            switch (caseVariable) {
                                case 0:
                                    // Class not assigned. The stored user is removed and replaced
                                    // with the data from this reply, including its token, and the
                                    // role is saved before the dialog appears.
                                    UserAuthenticationResponseBody studentResponseObj = gson.fromJson(stringResponse, UserAuthenticationResponseBody.class);
                                    UserAuthenticationResponseBody.DataBean dataBean = studentResponseObj.getData();
                                    UserAuthenticationResponseBody.DataBean.UserBean userBean = dataBean.getUser();

                                    // The token comes from the data level, while the other eleven
                                    // values come from the user bean.
                                    User user = new User(userBean.getFname(),
                                            userBean.getLname(),
                                            userBean.getPhoto(),
                                            userBean.getRole(),
                                            dataBean.getToken(),
                                            userBean.getCalendarDate(),
                                            userBean.getMobile(),
                                            userBean.getUser_id(),
                                            userBean.getApplication_key(),
                                            userBean.getApplication_private_key(),
                                            userBean.getOrtc_url(),
                                            userBean.getChannel()
                                    );
                                    User.removeUser(SplashActivity.this);
                                    User.saveToSharedPrefs(user, SplashActivity.this);
                                    spHelper.setRole(studentResponseObj.getData().getUser().getRole());
                                    StudentAlertDialog sad = StudentAlertDialog.getInstance(getString(R.string.oops), getString(R.string.class_not_assigned), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            final Intent intent = new Intent(SplashActivity.this, StudentRegistrationActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    // Not cancelable, so the only way out is the button, which
                                    // opens student registration and finishes the splash.
                                    sad.setCancelable(false);
                                    sad.show(getSupportFragmentManager(), sad.getTag());
                                    break;
                                case 1:

                                    // currentDate is the current year as a digit string. Parsing
                                    // it and formatting it with "yyyy" gives back the same four
                                    // digits. If either step throws, dateStr stays empty and the
                                    // message shows no year.
                                    String currentDate = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                    SimpleDateFormat curFormatter = new SimpleDateFormat("yyyy");
                                    String dateStr = "";
                                    try {
                                         dateStr = curFormatter.format(curFormatter.parse(currentDate));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    UserAuthenticationResponseBody studentPromotionRes = gson.fromJson(stringResponse, UserAuthenticationResponseBody.class);
                                    UserAuthenticationResponseBody.DataBean dBean = studentPromotionRes.getData();
                                    UserAuthenticationResponseBody.DataBean.UserBean uBean = dBean.getUser();

                                    User user0 = new User(uBean.getFname(),
                                            uBean.getLname(),
                                            uBean.getPhoto(),
                                            uBean.getRole(),
                                            dBean.getToken(),
                                            uBean.getCalendarDate(),
                                            uBean.getMobile(),
                                            uBean.getUser_id(),
                                            uBean.getApplication_key(),
                                            uBean.getApplication_private_key(),
                                            uBean.getOrtc_url(),
                                            uBean.getChannel()
                                    );
                                    User.removeUser(SplashActivity.this);
                                    User.saveToSharedPrefs(user0, SplashActivity.this);
                                    spHelper.setRole(studentPromotionRes.getData().getUser().getRole());
                                    // dateStr fills the format argument of the promotion message.
                                    // The button shows a non-cancelable progress dialog and then
                                    // signs out according to the stored role.
                                    StudentAlertDialog welcomeAlert = StudentAlertDialog.getInstance(getString(R.string.welcome_to_new_batch), getString(R.string.contact_admin_for_promotion, dateStr), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // fm and dFragment go into fields because the
                                            // asynchronous sign-out callbacks dismiss dFragment
                                            // later.
                                            fm = getSupportFragmentManager();
                                            dFragment = Utils.getCustomProgressDialog(getString(R.string.logging_out),false);
                                            dFragment.show(fm, "TAG");

                                            // The role of the user just saved above picks the
                                            // sign-out path in doSignOut.
                                            User user = User.getLoggedInUserInstance(SplashActivity.this);
                                            String role;
                                            if (user != null) {
                                                role = user.getRole();
                                                Log.d(TAG, "onSignOut: " + role);
                                                doSignOut(role);
                                            } else {
                                                user = User.getLoggedInUserInstance(SplashActivity.this);
                                                if (user != null) {
                                                    role = user.getRole();
                                                    Log.d(TAG, "onSignOut: " + role);
                                                    doSignOut(role);
                                                }
                                            }
                                        }
                                    });
                                    welcomeAlert.setCancelable(false);
                                    welcomeAlert.show(getSupportFragmentManager(), welcomeAlert.getTag());
                                    break;
                                // Both statuses share the save-user step. The success string then
                                // decides the target screen.
                                case 2:
                                case 3:

                                    UserAuthenticationResponseBody userAuthenticationResponseBody = gson.fromJson(stringResponse, UserAuthenticationResponseBody.class);
                                    UserAuthenticationResponseBody.DataBean dataObj = userAuthenticationResponseBody.getData();
                                    UserAuthenticationResponseBody.DataBean.UserBean dataUser = dataObj.getUser();

                                    User otherUser = new User(dataUser.getFname(),
                                            dataUser.getLname(),
                                            dataUser.getPhoto(),
                                            dataUser.getRole(),
                                            dataObj.getToken(),
                                            dataUser.getCalendarDate(),
                                            dataUser.getMobile(),
                                            dataUser.getUser_id(),
                                            dataUser.getApplication_key(),
                                            dataUser.getApplication_private_key(),
                                            dataUser.getOrtc_url(),
                                            dataUser.getChannel()
                                    );


                                    User.removeUser(SplashActivity.this);
                                    User.saveToSharedPrefs(otherUser, SplashActivity.this);
                                    spHelper.setRole(userAuthenticationResponseBody.getData().getUser().getRole());
                                    // Marks authentication finished on these two statuses only.
                                    // Cases 0 and 1 leave the flag false.
                                    spHelper.setAuthCalled(true);
                                    Intent intent;
                                    if (success.equals("USER_AUTHENTICATED")) {
                                        // Fully authenticated users go to the drawer screen. The
                                        // splash finishes, so Back does not return to it.
                                        intent = new Intent(SplashActivity.this, DrawerMenuActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    } else if (success.equals("PROFILE_INCOMPLETE")) {

                                        // Incomplete profiles go to the registration screen for
                                        // their role. Any role other than the three named,
                                        // "student" included, falls through to student
                                        // registration.
                                        switch (otherUser.getRole()) {
                                            case "institute":
                                                intent = new Intent(SplashActivity.this, InstituteRegistrationActivity.class);
                                                break;
                                            case "teacher":
                                                intent = new Intent(SplashActivity.this, TeacherRegistrationActivity.class);
                                                break;
                                            case "parent":
                                                intent = new Intent(SplashActivity.this, ParentStudentRegistrationActivity.class);
                                                break;
                                            default:
                                                intent = new Intent(SplashActivity.this, StudentRegistrationActivity.class);
                                                break;
                                        }
                                        // NEW_TASK with CLEAR_TASK clears the current task before
                                        // the registration screen starts, so that screen becomes
                                        // the task root.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                            }
                        } catch (JSONException jsonException) {

                            jsonException.printStackTrace();
                        }
                    } else if(responseSplash.code() == 401) {
                       spHelper.setAuthCalled(true);
                         try {
                               String errMessage = responseSplash.errorBody().string();
                               Gson et = new Gson();
                               ErrorResponse errorResponse = et.fromJson(errMessage, ErrorResponse.class);
                               Toast.makeText(SplashActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();

                               User.SignOutUser(SplashActivity.this, getString(R.string.logout_message));


                           } catch (Exception e) {
                               e.printStackTrace();
                           }

                    }
                     else {
                        // Any other non-2xx status is handled like having no stored user:
                        // authentication is marked done and the language picker appears.
                        spHelper.setAuthCalled(true);
                        showLanguageAlertDialog();



                    }
                }

                // A network or conversion failure still opens the drawer screen, relying on the
                // user stored from an earlier session, after marking authentication done.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    Log.d(TAG, "onFailure: ");
                   spHelper.setAuthCalled(true);
                    Intent intent;
                    intent = new Intent(SplashActivity.this, DrawerMenuActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                }
            });
        } else {

            // No stored user, so the language picker shows directly, without any server call.
            showLanguageAlertDialog();
        }
    }


    /**
     * Alertlanguage must run first, because it creates the dialog field that is shown last. Before
     * showing it, Facebook login is cleared and a Google client is built that signs out once
     * connected. The show call is last in the try, so an exception before it skips the picker and
     * is only printed.
     */
    private void showLanguageAlertDialog() {
        Alertlanguage();
        try {
            LoginManager.getInstance().logOut();
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks()
                            {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    // signOut needs a connected client, so it is called from
                                    // onConnected rather than straight after connect().
                                    Auth.GoogleSignInApi.signOut(apiClient);
                                }
                                @Override
                                public void onConnectionSuspended(int i) {
                                }
                            })
                    .addApi(Auth.GOOGLE_SIGN_IN_API)
                    .build();
            apiClient.connect();
            dialog.show(getSupportFragmentManager() ,dialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the language dialog without showing it. List order fixes the codes: position 0 is
     * English and loads "en", and position 1 is Hindi and loads "hi".
     */
    public void Alertlanguage()
    {
        final ArrayList<String> languageData = new ArrayList<>();
        languageData.add("English");
        languageData.add("हिन्दी");

        dialog = LanguageSelectionDialog.getInstance(getString(R.string.please_select_app_language), languageData, new LanguageSelectionDialog.Callback() {
            @Override
            public void onItemClick(final int position, final LanguageSelectionDialog dialog) {
                // Runs on every selection, before the locale changes and before sign-in opens.
                BaseApi.removeClient();
                switch (position) {
                    case 0:

                        languageToLoad = "en";
                        locale = new Locale(languageToLoad);

                        Locale.setDefault(locale);
                        config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config,
                                getBaseContext().getResources().getDisplayMetrics());

                        try {
                            startActivity(new Intent(SplashActivity.this, SignInActivity.class));
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1:
                        languageToLoad = "hi";
                        locale = new Locale(languageToLoad);

                        Locale.setDefault(locale);
                        config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config,
                                getBaseContext().getResources().getDisplayMetrics());

                        startActivity(new Intent(SplashActivity.this, SignInActivity.class));
                        finish();
                        break;
                }
                // Saves the code after the switch, so launchHomeScreen reapplies it on the next
                // start. A position other than 0 or 1 saves whatever languageToLoad held before.
                spHelper.setLanguageToLoad(languageToLoad);
            }

            // Back on the picker closes the splash without opening any other screen.
            @Override
            public void onBackPress() {
                finish();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Applies the same locale change and sign-in start as the picker callback for button positions
     * 0 and 1. Unlike that callback, it neither calls BaseApi.removeClient nor saves the language
     * code.
     */
    @Override
    public void onClick(DialogInterface langDialog, int position) {
        switch (position) {
            case 0:

                languageToLoad = "en";
                locale = new Locale(languageToLoad);

                Locale.setDefault(locale);
                config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

                try {
                    startActivity(new Intent(SplashActivity.this, SignInActivity.class));
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                languageToLoad = "hi";
                locale = new Locale(languageToLoad);

                Locale.setDefault(locale);
                config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

                startActivity(new Intent(SplashActivity.this, SignInActivity.class));
                finish();
                break;
        }
    }

    /**
     * Students and teachers first report session time, then all four named roles end in
     * doOtherSignOut. Any other role matches no case and no request is made.
     */
    private void doSignOut(String role) {
        switch (role) {
            case "student":
                doStudentSignOut();
                break;
            case "teacher":
                doTeacherSignOut();
                break;
            case "parent":
            case "institute":
                doOtherSignOut();
                break;
        }
    }
    /**
     * Calls the logout endpoint and dismisses dFragment on each outcome, so dFragment must already
     * be set by the caller's click handler.
     */
    private void doOtherSignOut() {
        Call<JsonElement> userSignOut = userApiInterface.logoutUser();
        userSignOut.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    // With no Facebook token, local sign-out happens at once. Otherwise the app's
                    // Facebook permissions are revoked with a DELETE on /me/permissions/, and the
                    // local sign-out runs in that request's callback whatever its result.
                    if (AccessToken.getCurrentAccessToken() == null) {
                        Toast.makeText(SplashActivity.this, getString(R.string.logout_message), Toast.LENGTH_SHORT).show();
                        User.SignOutUser(SplashActivity.this, getString(R.string.logout_message));
                        return;// already logged out
                    }

                    new GraphRequest(AccessToken.getCurrentAccessToken(),
                            "/me/permissions/",
                            null,
                            HttpMethod.DELETE,
                            new GraphRequest
                                    .Callback() {
                                @Override
                                public void onCompleted(GraphResponse graphResponse) {
                                    LoginManager.getInstance().logOut();
                                    Toast.makeText(SplashActivity.this, getString(R.string.logout_message), Toast.LENGTH_SHORT).show();
                                    User.SignOutUser(SplashActivity.this, getString(R.string.logout_message));

                                }
                            }).executeAsync();
                } else {
                    // A failed logout leaves the user signed in. It shows the server's message, or
                    // a generic error if the error body can't be read or parsed.
                    try {
                        String errMessage = response.errorBody().string();
                        Gson et = new Gson();
                        ErrorResponse errorResponse = et.fromJson(errMessage, ErrorResponse.class);
                        Toast.makeText(SplashActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SplashActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                dFragment.dismiss();
                Toast.makeText(SplashActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the length of this session before logging out. A start time of 0 skips the post.
     * Otherwise, for example, a start of 1,000 ms and a current time of 61,000 ms send 60,000.
     */
    private void doTeacherSignOut() {
        long signInTime = MyApp.getStartTime();
        long signOutTime = System.currentTimeMillis();
        if (signInTime != 0) {
            long durationInMillis = signOutTime - signInTime;
            AttendanceTrackingRequestBody atrb = new AttendanceTrackingRequestBody(durationInMillis);
            Call<JsonElement> postAttendance = BaseApi.getClient(this).create(TeacherApiInterface.class).postAttendance(atrb);
            postAttendance.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Logout follows any HTTP reply, success or error. Only a transport failure
                    // stops the chain.
                    doOtherSignOut();
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Here the chain stops: the progress dialog is dismissed, an error is shown
                    // and the user stays signed in.
                    dFragment.dismiss();
                    t.printStackTrace();
                    Toast.makeText(SplashActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            doOtherSignOut();
        }
    }

    /**
     * Same flow as doTeacherSignOut, including the zero-start skip, but the duration is posted
     * through StudentApiInterface.
     */
    private void doStudentSignOut() {
        long signInTime = MyApp.getStartTime();
        long signOutTime = System.currentTimeMillis();
        if (signInTime != 0) {
            long durationInMillis = signOutTime - signInTime;
            Call<JsonElement> postAttendance = BaseApi.getClient(this).create(StudentApiInterface.class).postAttenance(new AttendanceTrackingRequestBody(durationInMillis));
            postAttendance.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Logout follows any HTTP reply, whatever its status, as in the teacher path.
                    doOtherSignOut();
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Transport failure ends the student chain before logout. The dialog closes
                    // and the user stays signed in.
                    dFragment.dismiss();
                    t.printStackTrace();
                    Toast.makeText(SplashActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            doOtherSignOut();
        }
    }

}
