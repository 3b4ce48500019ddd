/*
 * Drives a fresh install with Device: the app-language prompt, its return after the activity is
 * recreated, backing out of it, and a sign-in with a mobile number that the server refuses. No
 * test here creates an account, so every test starts from the language prompt.
 */
package norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.facebook.FacebookSdk;

import device.Device;
import norrator.org.bravonia.android.activities.SignInActivity;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;

/** The start of a fresh install, and a sign-in the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Called only so the test server is ready; the server it returns is not kept.
        TestServer.get();
        // on a phone the Facebook SDK's provider has initialized it by now
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "start-test-device");
    }

    @Test
    public void freshInstallPicksEnglishAndShowsSignIn() {
        Device d = Device.start();
        assertTrue(d.screen(), d.screen().contains("Please select app language"));
        d.tap("English");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertTrue(d.screen(), d.screen().contains("edPhoneNumber"));
        // Tapping English is expected to store "en" as the language to load.
        assertEquals("en", new SharedPreferencesHelper(d.current()).getLanguageToLoad());
    }

    @Test
    public void theLanguageChoiceOutlivesARotation() {
        Device d = Device.start();
        // Recreated as on a rotation; the prompt must appear again and still work.
        d.current().recreate();
        assertTrue(d.screen(), d.screen().contains("Please select app language"));
        assertTrue(d.tap("English").screen(), d.current() instanceof SignInActivity);
    }

    @Test
    public void backOnTheLanguageDialogClosesTheApp() {
        Device d = Device.start().back();
        // A null current activity means backing out of the prompt left no activity open.
        assertNull(d.screen(), d.current());
    }

    @Test
    public void unknownMobileNumberIsRefused() {
        // 9000000001 is typed as a mobile number that no test here registers.
        Device d = Device.start().tap("English")
                .type("edPhoneNumber", "9000000001").type("edPassword", "secret123").tap("btnSignIn");
        assertTrue(d.screen(), d.current() instanceof SignInActivity);
        assertTrue(d.screen(), d.screen().contains("No account is registered with this mobile number."));
    }
}
