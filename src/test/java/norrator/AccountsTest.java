/*
 * Drives the app's account screens under Robolectric against a test server, checking both the
 * screen reached and the records the server stores. Helpers build the steps. account inserts a
 * user record directly. signIn and signUp walk the first screens from the language choice.
 * enterOtp types a code on the number pad. socialSignUp goes from a sign-in service's result
 * through the role and mobile screens. Each test uses a different mobile number.
 */
package norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;
import org.bravonia.norrator.android.R;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.ForgetOTPPassword;
import norrator.org.bravonia.android.activities.NewPassword;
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
        // The screens talk to this server, and the tests read its store for issued OTP codes and
        // for records the screens changed.
        server = TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        // on a phone the Facebook SDK's provider has initialized it by now
        FacebookSdk.sdkInitialize(context);
        // A fixed device id is set so that screens reading ANDROID_ID get a known value under
        // Robolectric.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "accounts-test-device");
    }

    /** An account as sign-up (and OTP, when verified) leave it; password secret123. */
    private JsonObject account(String mobile, String role, boolean verified, boolean complete) {
        // The record is inserted with user_id as its key field. Tests read flags from the returned
        // object after the screens have run, such as mobile_verified after the OTP step.
        return server.store().insert(Store.USERS, "user_id", Json.obj("fname", "Asha", "lname", "Rao",
                "mobile", mobile, "password", "secret123", "role", role,
                "mobile_verified", verified, "profile_complete", complete));
    }

    private static Device signIn(String mobile, String password) {
        // Every flow starts by picking English on the first screen.
        return Device.start().tap("English")
                .type("edPhoneNumber", mobile).type("edPassword", password).tap("btnSignIn");
    }

    /** Types the code on the number pad (below the code cells, which show the digits typed so far). */
    private static Device enterOtp(Device d, String otp) {
        for (int i = 0; i < otp.length(); i++) {
            char c = otp.charAt(i);
            // The count picks which on-screen copy of the digit to tap, because the cells above
            // already show each earlier occurrence. For "4142" the taps are ("4",1), ("1",1),
            // ("4",2) and ("2",1): the second 4 finds the first 4's cell before the pad key.
            d.tap(String.valueOf(c), 1 + (int) otp.substring(0, i).chars().filter(x -> x == c).count());
        }
        return d.tap("btnVerify");
    }

    private Device signUp(String mobile) {
        // Always signs up as a teacher, with the password secret123 as in account().
        return Device.start().tap("English").tap("tvSignUp")
                .type("edFname", "Asha").type("edLname", "Rao").type("edPhoneNumber", mobile)
                .type("edPassword", "secret123").tap("btnTeacher").tap("btnSignUp");
    }

    @Test
    public void signUpSendsAnOtp() {
        Device d = signUp("9300000001");
        assertTrue(d.screen(), d.current() instanceof OTPActivity);
        // An OTP stored for the number shows that a code was issued.
        assertNotNull(server.store().otp("9300000001"));
    }

    @Test
    public void signUpWithATakenMobileIsRefusedOnItsField() {
        account("9300000002", "student", true, true);
        Device d = signUp("9300000002");
        assertTrue(d.screen(), d.current() instanceof SignUpActivity);
        // The server's message is expected as the phone field's error, which appears in the screen
        // text as "[error: ...]".
        assertTrue(d.screen(), d.screen().contains("[error: The contact number has already been taken.]"));
    }

    @Test
    public void otpVerifiesTheMobileAndOpensTheRoleRegistration() {
        JsonObject u = account("9300000003", "teacher", false, false);
        // An unverified account is sent to the OTP screen on sign-in instead of into the app.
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
        // Picks whichever of two codes differs from the issued one, so the code entered is wrong
        // whatever the server generated.
        enterOtp(d, otp.equals("123456") ? "654321" : "123456");
        assertTrue(d.screen(), d.current() instanceof OTPActivity);
        assertTrue(!Json.bool(u, "mobile_verified"));
    }

    @Test
    public void resendIssuesANewCodeAndLocksTheButton() {
        account("9300000015", "teacher", false, false);
        // waitFor(30) lets time pass before Resend is tapped; afterwards the button must be
        // disabled again.
        Device d = signIn("9300000015", "secret123").waitFor(30).tap("btnResend");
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
        // The same button id, btn_forget, submits both the mobile number and, later, the new
        // password.
        Device d = Device.start().tap("English").tap("tvForgotPassword")
                .type("edMobileNumber", "9300000007").tap("btn_forget");
        enterOtp(d, server.store().otp("9300000007"))
                .type("edNewPassword", "newpass123").type("edConfirmPassword", "newpass123").tap("btn_forget");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertEquals("newpass123", Json.str(u, "password"));
        // The old password must now fail, and the new one must succeed.
        d.type("edPhoneNumber", "9300000007").type("edPassword", "secret123").tap("btnSignIn");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        d.type("edPassword", "newpass123").tap("btnSignIn");
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
    }

    @Test
    public void backAfterAPasswordResetDoesNotReturnToTheResetScreens() {
        account("9300000018", "teacher", true, true);
        Device d = Device.start().tap("English").tap("tvForgotPassword")
                .type("edMobileNumber", "9300000018").tap("btn_forget");
        enterOtp(d, server.store().otp("9300000018"))
                .type("edNewPassword", "newpass123").type("edConfirmPassword", "newpass123").tap("btn_forget");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        d.back();
        assertFalse(d.screen(), d.current() instanceof NewPassword || d.current() instanceof ForgetOTPPassword);
    }

    @Test
    public void aSignedInUserIsRestoredAtStart() {
        account("9300000009", "teacher", true, true);
        // restart() starts the app again with the saved sign-in, which is expected to skip the
        // sign-in screen.
        Device d = signIn("9300000009", "secret123").restart();
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsOut() {
        // A user is saved locally before start with values the server's store does not hold. The
        // start-up check is expected to return to sign-in and clear the saved user.
        User.saveToSharedPrefs(new User("Asha", "Rao", null, "teacher", "forgotten"), RuntimeEnvironment.getApplication());
        Device d = Device.start();
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertEquals(null, User.getLoggedInUserInstance(d.current()));
    }

    @Test
    public void parentCompletesTheRegistrationByLinkingAChild() {
        JsonObject child = account("9300000010", "student", true, true);
        JsonObject parent = account("9300000011", "parent", true, false);
        // The child's id is padded to five digits, so a user_id of 42 is typed as "00042". The
        // parent also picks Father from the spinner, confirms, and adds the child.
        Device d = signIn("9300000011", "secret123")
                .type("etStudentID", String.format("%05d", child.get("user_id").getAsInt()))
                .type("etStudentNumber", "9300000010").tap("spnParentType").tap("Father").tap("btnDone").tap("btnAdd");
        // The code goes to the child's mobile, not the parent's.
        d.type("etOTP", server.store().otp("9300000010")).tap("btnVerify");
        assertTrue(d.screen(), d.current() instanceof DrawerMenuActivity);
        // Linking the child is what marks the parent's profile complete.
        assertTrue(Json.bool(parent, "profile_complete"));
    }

    @Test
    public void signOutFromRegistrationReturnsToSignIn() {
        account("9300000012", "student", true, false);
        // Back on the registration screen brings up a Logout choice.
        Device d = signIn("9300000012", "secret123").back().tap("Logout");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertEquals(null, User.getLoggedInUserInstance(d.current()));
    }

    @Test
    public void studentCompletesTheProfile() {
        JsonObject u = account("9300000013", "student", true, false);
        Device d = signIn("9300000013", "secret123").tap("btnTeachingLanguage").tap("English").tap("btnDone")
                .type("tvLocation", "Pune").type("tvState", "Maharashtra").tap("btnSubmit");
        // CategoryListingActivity is compared by its simple name rather than with instanceof.
        assertEquals(d.screen(), "CategoryListingActivity", d.current().getClass().getSimpleName());
        assertTrue(Json.bool(u, "profile_complete"));
        // the category screen starts a new task; the hub opens when the app starts again
        assertTrue(d.screen(), d.restart().current() instanceof DrawerMenuActivity);
    }

    @Test
    public void instituteCompletesTheProfile() {
        JsonObject u = account("9300000014", "institute", true, false);
        // Institutes give a name instead of a teaching language, and submit with btnAdd.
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

    /** A teacher's sign-up through a sign-in service's button: the service answers with the account. */
    private static Device socialSignUp(String button, String account, String mobile) {
        // act delivers the service's answer as an OK result carrying the given name, email and id.
        Device d = Device.start().tap("English").tap("tvSignUp").tap(button).act("result OK " + account);
        assertTrue(d.screen(), d.current() instanceof SocialLoginRoleActivity);
        // The role, then the mobile number, must be given before the OTP step.
        d.tap("btnTeacher").type("etPhoneNumber", mobile).tap("btnSignIn");
        assertTrue(d.screen(), d.current() instanceof OTPActivity);
        return d;
    }

    @Test
    public void googleSignUpPicksRoleAndMobileThenVerifies() {
        socialSignUp("google_sign_in_layout", "name=Asha Rao email=asha.g@example.com id=g-930016", "9300000016");
        JsonObject u = server.store().find(Store.USERS, "social_id", "g-930016");
        // The record is found by the service's id, which shows that the mobile and role typed on
        // the role screen were saved with it.
        assertEquals("9300000016", Json.str(u, "mobile"));
        assertEquals("teacher", Json.str(u, "role"));
        assertNotNull(server.store().otp("9300000016"));
    }

    @Test
    public void facebookSignUpPicksRoleAndMobileThenVerifies() {
        socialSignUp("fb_login_btn", "name=Asha Rao id=fb-930017", "9300000017");
        JsonObject u = server.store().find(Store.USERS, "social_id", "fb-930017");
        assertEquals("9300000017", Json.str(u, "mobile"));
        // Facebook sign-ups are recorded with social_channel "facebook".
        assertEquals("facebook", Json.str(u, "social_channel"));
    }

    @Test
    public void googleSignUpCanSwitchFromTeacherToParent() {
        Device d = Device.start().tap("English").tap("tvSignUp").tap("google_sign_in_layout")
                .act("result OK name=Asha Rao email=asha.p@example.com id=g-930019");
        assertTrue(d.screen(), d.current() instanceof SocialLoginRoleActivity);
        // Teacher is tapped, then Parent, and the last role tapped is the one saved.
        d.tap("btnTeacher").tap("btnParent").type("etPhoneNumber", "9300000019").tap("btnSignIn");
        assertTrue(d.screen(), d.current() instanceof OTPActivity);
        assertEquals("parent", Json.str(server.store().find(Store.USERS, "social_id", "g-930019"), "role"));
    }
}
