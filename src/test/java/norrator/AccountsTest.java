package norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;
import org.bravonia.norrator.android.R;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.OTPActivity;
import norrator.org.bravonia.android.activities.SignInActivity;
import norrator.org.bravonia.android.activities.SignUpActivity;
import norrator.org.bravonia.android.activities.SocialLoginRoleActivity;
import norrator.org.bravonia.android.activities.registration.TeacherRegistrationActivity;
import norrator.org.bravonia.android.beans.User;
import server.Json;
import server.Server;
import server.Store;

/** Sign-up, OTP, sign-in, password reset and profile completion, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private Server server;

    @Before
    public void setUp() {
        server = TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        // on a phone the Facebook SDK's provider has initialized it by now
        FacebookSdk.sdkInitialize(context);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "accounts-test-device");
    }

    /** An account as sign-up (and OTP, when verified) leave it; password secret123. */
    private JsonObject account(String mobile, String role, boolean verified, boolean complete) {
        return server.store().insert(Store.USERS, "user_id", Json.obj("fname", "Asha", "lname", "Rao",
                "mobile", mobile, "password", "secret123", "role", role,
                "mobile_verified", verified, "profile_complete", complete));
    }

    private static Device signIn(String mobile, String password) {
        return Device.start().tap("English")
                .type("edPhoneNumber", mobile).type("edPassword", password).tap("btnSignIn");
    }

    /** Types the code on the number pad (below the code cells, which show the digits typed so far). */
    private static Device enterOtp(Device d, String otp) {
        for (int i = 0; i < otp.length(); i++) {
            char c = otp.charAt(i);
            d.tap(String.valueOf(c), 1 + (int) otp.substring(0, i).chars().filter(x -> x == c).count());
        }
        return d.tap("btnVerify");
    }

    private Device signUp(String mobile) {
        return Device.start().tap("English").tap("tvSignUp")
                .type("edFname", "Asha").type("edLname", "Rao").type("edPhoneNumber", mobile)
                .type("edPassword", "secret123").tap("btnTeacher").tap("btnSignUp");
    }

    @Test
    public void signUpSendsAnOtp() {
        Device d = signUp("9300000001");
        assertTrue(d.screen(), d.current() instanceof OTPActivity);
        assertNotNull(server.store().otp("9300000001"));
    }

    @Test
    public void signUpWithATakenMobileIsRefusedOnItsField() {
        account("9300000002", "student", true, true);
        Device d = signUp("9300000002");
        assertTrue(d.screen(), d.current() instanceof SignUpActivity);
        assertTrue(d.screen(), d.screen().contains("[error: The contact number has already been taken.]"));
    }

    @Test
    public void otpVerifiesTheMobileAndOpensTheRoleRegistration() {
        JsonObject u = account("9300000003", "teacher", false, false);
        Device d = signIn("9300000003", "secret123");
        assertTrue(d.screen(), d.current() instanceof OTPActivity);
        enterOtp(d, server.store().otp("9300000003"));
        assertTrue(d.screen(), d.current() instanceof TeacherRegistrationActivity);
        assertTrue(Json.bool(u, "mobile_verified"));
    }

    @Test
    public void aWrongOtpIsRefused() {
        JsonObject u = account("9300000004", "teacher", false, false);
        Device d = signIn("9300000004", "secret123");
        String otp = server.store().otp("9300000004");
        enterOtp(d, otp.equals("123456") ? "654321" : "123456");
        assertTrue(d.screen(), d.current() instanceof OTPActivity);
        assertTrue(!Json.bool(u, "mobile_verified"));
    }

    @Test
    public void resendIssuesANewCodeAndLocksTheButton() {
        account("9300000015", "teacher", false, false);
        Device d = signIn("9300000015", "secret123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        d.tap("btnResend");
        assertTrue(d.screen(), d.screen().contains("A new OTP has been sent to your mobile number."));
        assertFalse(d.current().findViewById(R.id.btnResend).isEnabled());
    }

    @Test
    public void signInOpensTheHub() {
        account("9300000005", "teacher", true, true);
        Device d = signIn("9300000005", "secret123");
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
    }

    @Test
    public void aWrongPasswordIsRefused() {
        account("9300000006", "teacher", true, true);
        Device d = signIn("9300000006", "wrong-one");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertTrue(d.screen(), d.screen().contains("The password is incorrect."));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        JsonObject u = account("9300000007", "teacher", true, true);
        Device d = Device.start().tap("English").tap("tvForgotPassword")
                .type("edMobileNumber", "9300000007").tap("btn_forget");
        enterOtp(d, server.store().otp("9300000007"))
                .type("edNewPassword", "newpass123").type("edConfirmPassword", "newpass123").tap("btn_forget");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertEquals("newpass123", Json.str(u, "password"));
        d.type("edPhoneNumber", "9300000007").type("edPassword", "secret123").tap("btnSignIn");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        d.type("edPassword", "newpass123").tap("btnSignIn");
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
    }

    @Test
    public void aSignedInUserIsRestoredAtStart() {
        JsonObject u = account("9300000009", "teacher", true, true);
        String token = server.store().issueToken(u.get("user_id").getAsInt());
        User.saveToSharedPrefs(new User("Asha", "Rao", null, "teacher", token), RuntimeEnvironment.getApplication());
        Device d = Device.start();
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsOut() {
        User.saveToSharedPrefs(new User("Asha", "Rao", null, "teacher", "forgotten"), RuntimeEnvironment.getApplication());
        Device d = Device.start();
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertEquals(null, User.getLoggedInUserInstance(d.current()));
    }

    @Test
    public void parentCompletesTheRegistrationByLinkingAChild() {
        JsonObject child = account("9300000010", "student", true, true);
        JsonObject parent = account("9300000011", "parent", true, false);
        Device d = signIn("9300000011", "secret123")
                .type("etStudentID", String.format("%05d", child.get("user_id").getAsInt()))
                .type("etStudentNumber", "9300000010").tap("spnParentType").tap("Father").tap("btnDone").tap("btnAdd");
        d.type("etOTP", server.store().otp("9300000010")).tap("btnVerify");
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
        assertTrue(Json.bool(parent, "profile_complete"));
    }

    @Test
    public void signOutFromRegistrationReturnsToSignIn() {
        account("9300000012", "student", true, false);
        Device d = signIn("9300000012", "secret123").back().tap("Logout");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertEquals(null, User.getLoggedInUserInstance(d.current()));
    }

    @Test
    public void studentCompletesTheProfile() {
        JsonObject u = account("9300000013", "student", true, false);
        Device d = signIn("9300000013", "secret123").tap("btnTeachingLanguage").tap("English").tap("btnDone")
                .type("tvLocation", "Pune").type("tvState", "Maharashtra").tap("btnSubmit");
        assertEquals(d.screen(), "CategoryListingActivity", d.current().getClass().getSimpleName());
        assertTrue(Json.bool(u, "profile_complete"));
    }

    @Test
    public void instituteCompletesTheProfile() {
        JsonObject u = account("9300000014", "institute", true, false);
        Device d = signIn("9300000014", "secret123").type("etInstituteName", "Sunrise Academy")
                .type("tvLocation", "Pune").type("tvState", "Maharashtra").tap("btnAdd");
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
        assertTrue(Json.bool(u, "profile_complete"));
    }

    @Test
    public void teacherCompletesTheProfile() {
        JsonObject u = account("9300000008", "teacher", true, false);
        Device d = signIn("9300000008", "secret123").tap("btnTeachingLanguage").tap("English").tap("btnDone")
                .type("tvLocation", "Pune").type("tvState1", "Maharashtra").tap("btnDone");
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
        assertTrue(Json.bool(u, "profile_complete"));
    }

    @Test
    public void googleSignUpPicksRoleAndMobileThenVerifies() throws Exception {
        Device d = Device.start().tap("English").tap("tvSignUp").tap("google_sign_in_layout");
        // the sign-in service can't be had: its activity answers with the account as the SDK stores it
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-930016\",\"email\":\"asha.g@example.com\","
                + "\"givenName\":\"Asha\",\"familyName\":\"Rao\",\"displayName\":\"Asha Rao\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g-930016\",\"grantedScopes\":[\"email\"]}");
        d.result("OK", new Intent().putExtra("googleSignInAccount", account));
        assertTrue(d.screen(), d.current() instanceof SocialLoginRoleActivity);
        d.tap("btnTeacher").type("etPhoneNumber", "9300000016").tap("btnSignIn");
        assertTrue(d.screen(), d.current() instanceof OTPActivity);
        JsonObject u = server.store().find(Store.USERS, "social_id", "g-930016");
        assertEquals("9300000016", Json.str(u, "mobile"));
        assertEquals("teacher", Json.str(u, "role"));
        assertNotNull(server.store().otp("9300000016"));
    }

    /** Answers a Graph request task run on Facebook's executor with the user's /me object; other work is dropped. */
    private static void graph(Runnable r, JSONObject me) {
        try {
            Field outer = r.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            if (outer.get(r) instanceof GraphRequestAsyncTask) {
                Field requests = GraphRequestAsyncTask.class.getDeclaredField("requests");
                requests.setAccessible(true);
                for (GraphRequest q : (GraphRequestBatch) requests.get(outer.get(r))) {
                    new Handler(Looper.getMainLooper()).post(() ->
                            q.getCallback().onCompleted(new GraphResponse(q, null, me.toString(), me)));
                }
            }
        } catch (ReflectiveOperationException e) {
            // not a Graph request
        }
    }

    @Test
    public void facebookSignUpPicksRoleAndMobileThenVerifies() throws Exception {
        // the Graph service can't be had: Facebook's executor answers the app's /me request as Graph would
        JSONObject me = new JSONObject("{\"id\":\"fb-930017\",\"name\":\"Asha Rao\",\"first_name\":\"Asha\",\"last_name\":\"Rao\"}");
        Executor sdkExecutor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(r -> graph(r, me));
        try {
            Device d = Device.start().tap("English").tap("tvSignUp").tap("fb_login_btn");
            // the login activity answers with the token result as the SDK's LoginFragment delivers it
            Parcelable request = d.asked().getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-930017",
                    List.of("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
            Method result = Class.forName("com.facebook.login.LoginClient$Result")
                    .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            result.setAccessible(true);
            d.result("OK", new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
            assertTrue(d.screen(), d.current() instanceof SocialLoginRoleActivity);
            d.tap("btnTeacher").type("etPhoneNumber", "9300000017").tap("btnSignIn");
            assertTrue(d.screen(), d.current() instanceof OTPActivity);
            JsonObject u = server.store().find(Store.USERS, "social_id", "fb-930017");
            assertEquals("9300000017", Json.str(u, "mobile"));
            assertEquals("facebook", Json.str(u, "social_channel"));
        } finally {
            FacebookSdk.setExecutor(sdkExecutor);
        }
    }
}
