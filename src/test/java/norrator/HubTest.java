/*
 * Checks the signed-in hub, its drawer, the settings screen and the notifications list with
 * Robolectric, against the shared test server. signIn writes a complete, verified user straight
 * into the store and saves a store-issued token as the app's signed-in user, so each screen starts
 * already signed in. Tests seed notifications and other state through Hub helpers, drive the
 * views, then read the outcome back from both the views and the store.
 */
package norrator;

import static norrator.ParentTest.settle;
import static norrator.ParentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

import org.bravonia.norrator.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.SplashActivity;
import norrator.org.bravonia.android.activities.notification.NotificationActivity;
import norrator.org.bravonia.android.activities.settings.SettingsActivity;
import norrator.org.bravonia.android.dialogs.TimePickerDialog;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import server.Hub;
import server.Json;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    private Server server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestServer.get();
        // A fixed ANDROID_ID shared by every test in this class.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "hub-test-device");
        BaseApi.removeClient();
    }

    /** A user of the role with a complete profile, signed in as the app's sign-in leaves it. */
    private int signIn(String role, String fname) {
        Store store = server.store();
        // The mobile number is 6100000000 plus the current user count. With three users stored,
        // the next one gets 6100000003, so each insert gets a distinct number while the collection
        // only grows.
        JsonObject u = store.insert(Store.USERS, "user_id", Json.obj("fname", fname, "lname", "Rao", "role", role,
                "mobile", String.valueOf(6100000000L + store.collection(Store.USERS).size()),
                "mobile_verified", true, "profile_complete", true));
        int id = u.get("user_id").getAsInt();
        // The token comes from the store itself, so the server accepts the app's calls as this
        // user.
        User.saveToSharedPrefs(new User(fname, "Rao", null, role, store.issueToken(id)), context);
        new SharedPreferencesHelper(context).setRole(role);
        return id;
    }

    /** The hub as Splash starts it: a plain intent. */
    private DrawerMenuActivity startHub(Intent intent) {
        return start(DrawerMenuActivity.class, intent);
    }

    @Test
    public void hubShowsTheSignedInTeachersDrawerFromItsButton() {
        signIn("teacher", "Asha");
        Device d = Device.start();
        // Before the menu opens, the screen shows neither the staff room entry nor the search box.
        // The screen dump is the failure message.
        assertFalse(d.screen(), d.screen().contains("Staff room") || d.screen().contains("tvSearch"));
        String drawer = d.tap("Open menu").screen();
        // The drawer dump lists numbered entries with their view ids. The teacher's drawer starts
        // with the name, then the school dashboard, and has no Add child entry.
        assertTrue(drawer, drawer.contains("#1 Asha Rao\n  #2 [nav_teacher_dashboard] | School dashboard\n")
                && drawer.contains("| Staff room\n") && drawer.contains("| Home\n  #13 [nav_notifications] | Notification\n")
                && drawer.contains("| Settings\n") && !drawer.contains("Add child"));
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given text.
     * isShown requires the view and all its ancestors to be visible, so text in a hidden container
     * does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void hubShowsANewStudentsTraineeHomeEmpty() {
        signIn("student", "Ravi");
        DrawerMenuActivity hub = startHub(new Intent(context, DrawerMenuActivity.class));
        assertTrue(shows(hub.findViewById(R.id.container), hub.getString(R.string.no_program_added)));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvSearch).getVisibility());
    }

    @Test
    public void hubOpenedFromANotificationMarksItRead() {
        int parent = signIn("parent", "Meena");
        // Hub.notify returns the stored notification. Its id is passed in the hub's start intent.
        JsonObject n = Hub.notify(server.store(), parent, "CONNECT_CALL_REQUEST",
                Json.obj("id", 7, "role", "parent"), null);
        int id = n.get("id").getAsInt();
        startHub(DrawerMenuActivity.getStartIntent(context, id));
        // Starting the hub with that id marks the notification read in the store.
        assertEquals("read", Json.str(server.store().collection(Hub.NOTIFICATIONS).get(id), "status"));
    }

    @Test
    public void settingsChangeTheLanguageAndRestartAtSplash() {
        signIn("student", "Kiran");
        // settle returns the activity once its startup work has finished.
        SettingsActivity settings = settle(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        assertEquals("English", ((TextView) settings.findViewById(R.id.tvLanguage)).getText().toString());
        settings.findViewById(R.id.btnSubjectSelection).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        // The language picker offers exactly two entries.
        assertEquals(2, picker.getStringArrayListExtra(Constants.items).size());
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(Constants.selectedItem, "\u0939\u093f\u0928\u094d\u0926\u0940"));
        assertEquals("hi", new SharedPreferencesHelper(context).getLanguageToLoad());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsPickingTheShownLanguageChangesNothing() {
        signIn("parent", "Lata");
        SettingsActivity settings = settle(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        settings.findViewById(R.id.btnSubjectSelection).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(Constants.selectedItem, "English"));
        // Picking the language already shown starts nothing and keeps settings open.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void settingsSignOutEndsTheSession() {
        signIn("institute", "Vidya");
        // on a phone the Facebook SDK's provider has initialized it by now
        FacebookSdk.sdkInitialize(context);
        String token = User.getLoggedInUserInstance(context).getAuthToken();
        SettingsActivity settings = settle(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        settings.findViewById(R.id.btnSignOut).performClick();
        settle(settings);
        // Signing out invalidates the token on the server, clears the saved user and sends the app
        // to sign-in.
        assertNull(server.store().userByToken(token));
        assertNull(User.getLoggedInUserInstance(context));
        assertEquals("norrator.org.bravonia.android.activities.SignInActivity",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherSetsChatAvailabilityAndKeepsTimeSlots() {
        int teacher = signIn("teacher", "Ravi");
        SettingsActivity settings = settle(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        assertFalse(((CheckBox) settings.findViewById(R.id.chBox)).isChecked());
        // Tapping the label toggles the unchecked box, and the server records the teacher as
        // available for chat.
        settings.findViewById(R.id.tvCheckLabel).performClick();
        settle(settings);
        assertEquals("yes", Json.str(server.store().user(teacher), "available_for_chat"));

        settings.findViewById(R.id.btnAdd).performClick();
        settle(settings);
        // The time picker dialog is a fragment, so it is found among the settings screen's
        // fragments.
        TimePickerDialog dialog = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimePickerDialog) {
                dialog = (TimePickerDialog) f;
            }
        }
        TimePicker picker = dialog.getView().findViewById(R.id.timePicker);
        picker.setHour(10);
        picker.setMinute(0);
        // The start time is set to 10:00. toHolder then switches to the end time. Only the hour
        // changes to 11, and the picker still holds minute 0, so the slot runs 10:00 to 11:00.
        dialog.getView().findViewById(R.id.toHolder).performClick();
        settle(settings);
        picker.setHour(11);
        dialog.getView().findViewById(R.id.btnOk).performClick();
        settle(settings);
        // Exactly one slot is stored, and the list shows the same one.
        assertEquals(1, Hub.slotsOf(server.store(), teacher).size());
        RecyclerView slots = settings.findViewById(R.id.recycler);
        assertEquals(1, slots.getAdapter().getItemCount());

        // Deleting the only row removes the slot from the store.
        slots.getChildAt(0).findViewById(R.id.ibDelete).performClick();
        settle(settings);
        assertEquals(0, Hub.slotsOf(server.store(), teacher).size());
    }

    @Test
    public void notificationsPageAndATapMarksOneRead() {
        int student = signIn("student", "Anu");
        for (int i = 1; i <= 12; i++) {
            Hub.notify(server.store(), student, "REJECT_DOUBT", Json.obj("content_id", i), "Doubt " + i);
        }
        NotificationActivity list = settle(Robolectric.buildActivity(NotificationActivity.class).setup().get());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Twelve notifications exist, but the first page shows ten. Scrolling far past the end
        // loads the remaining two.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 100000);
        settle(list);
        assertEquals(12, rows.getAdapter().getItemCount());

        rows.scrollToPosition(0);
        settle(list);
        View newest = rows.getChildAt(0);
        // The newest notification is listed first, so Doubt 12 is at the top.
        assertEquals("Doubt 12", ((TextView) newest.findViewById(R.id.tvTitle)).getText().toString());
        newest.performClick();
        settle(list);
        JsonObject read = null;
        // Finds the tapped notification in the store by its message title and owner, to check that
        // the tap marked it read.
        for (JsonObject n : server.store().collection(Hub.NOTIFICATIONS).values()) {
            if ("Doubt 12".equals(Json.str(n.getAsJsonObject("message"), "title"))
                    && n.get("user_id").getAsInt() == student) {
                read = n;
            }
        }
        assertEquals("read", Json.str(read, "status"));
    }
}
