/*
 * Drives the video-call screens against the test server's store: a signed-in parent calls the
 * child's class teacher from the teacher list. The tests check the intents the screens record, the
 * call and notification records the server keeps, and the toasts. setUp builds a fresh classroom
 * for each test and signs the parent in. tapConnect and callStarted take a test up to a recorded
 * call-screen intent, and the test then starts that screen itself, because Robolectric records
 * started activities without launching them. The teacher's available_for_chat flag and the overlay
 * permission, set before the tap, choose between the call, the overlay settings, the slot list and
 * a call-back request.
 */
package norrator;

import static norrator.ParentTest.dialog;
import static norrator.ParentTest.row;
import static norrator.ParentTest.settle;
import static norrator.ParentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.agora.rtc.RtcEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import device.Device;
import org.bravonia.norrator.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import norrator.org.bravonia.android.activities.chat.AgoraChatActivity;
import norrator.org.bravonia.android.activities.notification.NotificationActivity;
import norrator.org.bravonia.android.activities.teacheronlineclass.TraineeProfileActivity;
import norrator.org.bravonia.android.activities.teacherlisting.ParentChildTeacherListActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import server.Calls;
import server.Hub;
import server.Json;
import server.Store;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallsTest {


    /**
     * The four permissions a call needs. tapConnect grants them all, and the refusal test denies
     * them in this same order, one result per entry.
     */
    private static final String[] PERMS = {Manifest.permission.INTERNET, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};

    /**
     * The test server's data, read directly to check the records that the app's requests leave
     * behind.
     */
    private Store store;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * User ids of the classroom that setUp builds again for every test.
     */
    private int child;
    private int teacher;
    private int parent;

    /** A signed-in parent whose child Ravi has the class teacher Asha. */
    @Before
    public void setUp() {
        store = TestServer.get().store();
        BaseApi.removeClient();
        // Sets a fixed ANDROID_ID in the emulated secure settings before any screen starts.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "calls-test-device");
        ParentTest.enableClicks();
        // Asha teaches Ravi's class; his mother Meena is signed in on the phone
        Classroom room = new Classroom(store, "Sunrise 1A");
        teacher = room.teacher("Asha");
        child = room.student("Ravi");
        parent = room.parent("Meena", child);
        // The parent's classroom token goes into the saved User, and the role goes into both that
        // User and the role preference, all before any screen starts.
        User.saveToSharedPrefs(new User("Meena", "Rao", null, "parent", room.token(parent)), context);
        new SharedPreferencesHelper(context).setRole("parent");
    }

    /**
     * Opens the child's teacher list and taps Connect. With permitted false the permissions stay
     * ungranted, so the screen asks for them instead of calling. Returns the settled list so its
     * recorded intents can be read.
     */
    private ParentChildTeacherListActivity tapConnect(boolean permitted) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        ParentChildTeacherListActivity list = start(ParentChildTeacherListActivity.class,
                ParentChildTeacherListActivity.getStartIntent(context, child));
        list.findViewById(R.id.btnConnect).performClick();
        return settle(list);
    }

    /** The teacher is free now; the parent's call reaches the call screen. */
    private Intent callStarted() {
        // With the teacher free and overlays allowed, the tap goes straight to the call screen.
        // The returned intent carries the unique_id, contact_name and session extras.
        store.user(teacher).addProperty("available_for_chat", "yes");
        ShadowSettings.setCanDrawOverlays(true);
        return shadowOf(tapConnect(true)).getNextStartedActivity();
    }

    private JsonObject call(String uniqueId) {
        return store.find(Calls.CALLS, "unique_id", uniqueId);
    }

    /** What the other phone does: its video reaches this one. */
    private static void remoteJoins() {
        // Marks the other party as present, then idles the main looper so that work queued on the
        // main thread runs before the test goes on.
        RtcEngine.otherParty(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aFreeTeacherIsCalledAfterTheOverlayPermission() {
        store.user(teacher).addProperty("available_for_chat", "yes");
        ShadowSettings.setCanDrawOverlays(false);
        ParentChildTeacherListActivity list = tapConnect(true);
        // With overlays not allowed, Connect first starts the overlay settings for a result rather
        // than the call screen.
        ShadowActivity.IntentForResult overlay = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Answering RESULT_OK resumes the flow, and the call-screen intent is recorded once the
        // list settles.
        shadowOf(list).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        settle(list);

        Intent screen = shadowOf(list).getNextStartedActivity();
        assertEquals(AgoraChatActivity.class.getName(), screen.getComponent().getClassName());
        // The contact name joins the teacher's first name to the surname that Classroom gives
        // every account.
        assertEquals("Asha Rao", screen.getStringExtra("contact_name"));
        JsonObject call = call(screen.getStringExtra("unique_id"));
        // The record names the teacher as callee and the child the parent called about, and the
        // intent's session and key extras copy the record's session_id and avchat_api_key.
        assertEquals(teacher, Json.num(call, "callee_id"));
        assertEquals(child, Json.num(call, "child_id"));
        assertEquals(Json.str(call, "session_id"), screen.getStringExtra("session_id"));
        assertEquals(Json.str(call, "avchat_api_key"), screen.getStringExtra("api_key"));
    }

    @Test
    public void aFreeTeacherIsCalledWhenTheOverlaySettingsReturnCancelledButGranted() {
        store.user(teacher).addProperty("available_for_chat", "yes");
        ShadowSettings.setCanDrawOverlays(false);
        ParentChildTeacherListActivity list = tapConnect(true);
        ShadowActivity.IntentForResult overlay = shadowOf(list).getNextStartedActivityForResult();
        // a real phone's settings screen answers RESULT_CANCELED even after the user grants it
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(list).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        settle(list);

        // The call screen starts even though the result was RESULT_CANCELED, so the flow goes by
        // the permission itself rather than by the result code.
        assertEquals(new ComponentName(list, AgoraChatActivity.class), shadowOf(list).getNextStartedActivity().getComponent());
    }

    @Test
    public void aBusyTeachersSlotsAreListedAndAnAbsentOneIsAskedToCallBack() {
        SimpleDateFormat hour = new SimpleDateFormat("HH");
        hour.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        // Puts the slot twelve hours from the current hour in Asia/Calcutta time so it never
        // covers now. At 09 the slot is 21:00 to 21:30; at 23 it is (23 + 12) % 24 = 11, so 11:00
        // to 11:30.
        String other = String.format("%02d", (Integer.parseInt(hour.format(new Date())) + 12) % 24);
        store.insert(Hub.TEACHER_SLOTS, "id", Json.obj("teacher_id", teacher, "from", other + ":00:00", "to", other + ":30:00"));
        store.user(teacher).addProperty("available_for_chat", "yes");
        ShadowSettings.setCanDrawOverlays(true);
        // Although the teacher is marked free, a slot away from the current time makes Connect
        // list the slots in a dialog instead of calling.
        ParentChildTeacherListActivity list = tapConnect(true);
        View slots = dialog(list).getView();
        assertEquals("Teacher availability", text(slots, R.id.tvTitle));
        String slot = ((ListView) slots.findViewById(R.id.lv)).getAdapter().getItem(0).toString();
        // The first row starts with the slot's start in 12-hour form, so 21:00:00 shows as 09:00
        // PM. Time.valueOf and this format both use the default zone, so the hour comes out as
        // stored.
        assertTrue(slot, slot.startsWith(new SimpleDateFormat("hh:mm a").format(java.sql.Time.valueOf(other + ":00:00"))));
        // The slot list made no call record with the parent as caller.
        assertNull(store.find(Calls.CALLS, "caller_id", String.valueOf(parent)));

        // Once the teacher is marked not free, Connect asks for a call back: a toast for the
        // parent and a CONNECT_CALL_REQUEST notification for the teacher that carries the caller's
        // role.
        store.user(teacher).addProperty("available_for_chat", "no");
        list.findViewById(R.id.btnConnect).performClick();
        settle(list);
        assertEquals("Teacher not available", ShadowToast.getTextOfLatestToast());
        JsonObject asked = store.find(Hub.NOTIFICATIONS, "user_id", String.valueOf(teacher));
        assertEquals("CONNECT_CALL_REQUEST", Json.str(asked, "type"));
        assertEquals("parent", Json.str(asked.getAsJsonObject("data"), "role"));
    }

    @Test
    public void inTheCallTheTogglesWorkAndHangingUpFinishesIt() {
        // The call screen starts from the recorded intent. Before the other party joins, the mic
        // toggle only answers with a toast.
        Intent intent = callStarted();
        AgoraChatActivity screen = start(AgoraChatActivity.class, intent);
        assertEquals("Asha Rao", text(screen.getWindow().getDecorView(), R.id.tvName));
        screen.findViewById(R.id.ic_mic).performClick();
        assertEquals("Please wait until another user connects", ShadowToast.getTextOfLatestToast());

        remoteJoins();
        // Once the remote side is in, each toggle swaps its button background to the off drawable.
        // The video toggle hides the local preview, which is the first child of the publisher
        // container.
        screen.findViewById(R.id.ic_mic).performClick();
        assertEquals(R.drawable.bgmicoff_btn, shadowOf(screen.findViewById(R.id.ic_mic).getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.ic_camera).performClick();
        assertEquals(R.drawable.bgcameraoff_btn, shadowOf(screen.findViewById(R.id.ic_camera).getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.ic_video).performClick();
        View preview = ((android.view.ViewGroup) screen.findViewById(R.id.publisher_container)).getChildAt(0);
        assertEquals(View.GONE, preview.getVisibility());

        // Hanging up after the other party joined marks the call finished. The missed-call test
        // hangs up before that and gets missed instead.
        screen.findViewById(R.id.ic_call).performClick();
        settle(screen);
        assertEquals("finished", Json.str(call(intent.getStringExtra("unique_id")), "status"));
        assertEquals("Call ended", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheCallShowsTheBubbleThatReturnsToTheSameCall() {
        store.user(teacher).addProperty("available_for_chat", "yes");
        ShadowSettings.setCanDrawOverlays(false);
        // Runs the app as a user would: Show teacher, Connect, permission granted, the overlay
        // settings answered, the other party joined, mic muted, then Back.
        Device d = Device.start().tap("ivMenu").menu("Show teacher").tap("btnConnect").permit(true).act("result OK")
                .remote(true).tap("ic_mic").back();
        // After Back no activity is in front, and the screen dump, used as the failure message,
        // must show the overlay with a timer starting 00:00:0 and the call's title.
        assertNull(d.screen(), d.current());
        assertTrue(d.screen(), d.screen().contains("-- overlay:\ntvStatus text \"00:00:0") && d.screen().contains("Video call with Asha Rao"));
        // Tapping the bubble returns to the call screen with the mic still muted, and the overlay
        // is gone.
        d.tap("Video call with Asha Rao");
        assertTrue(d.screen(), d.current() instanceof AgoraChatActivity && d.screen().contains("ic_mic button \"Mute\" [bgmicoff_btn]")
                && !d.screen().contains("-- overlay"));
        // Hanging up there finishes the call the parent started, found by the parent as caller.
        d.tap("ic_call");
        assertEquals("finished", Json.str(store.find(Calls.CALLS, "caller_id", String.valueOf(parent)), "status"));
    }

    @Test
    public void anUnansweredCallAlertsTheTeacherWhoCallsBackFromTheNotification() {
        Intent intent = callStarted();
        AgoraChatActivity screen = start(AgoraChatActivity.class, intent);
        // Hanging up before the other party joins leaves the call missed.
        screen.findViewById(R.id.ic_call).performClick();
        settle(screen);
        assertEquals("missed", Json.str(call(intent.getStringExtra("unique_id")), "status"));
        assertTrue(screen.isFinishing());

        // The phone now signs in as the teacher with a new token, so the notification list is the
        // teacher's.
        User.saveToSharedPrefs(new User("Asha", "Rao", null, "teacher", store.issueToken(teacher)), context);
        new SharedPreferencesHelper(context).setRole("teacher");
        NotificationActivity alerts = start(NotificationActivity.class, new Intent(context, NotificationActivity.class));
        View alert = row(alerts.findViewById(R.id.recyclerView), 0);
        assertEquals("You missed a call.", text(alert, R.id.tvTitle));
        // The alert opens the child's profile, whose Connect calls back with the roles swapped:
        // the teacher is caller, the child is callee and the contact is the child's full name.
        // Each screen is started from the intent the one before it recorded.
        alert.performClick();
        settle(alerts);
        TraineeProfileActivity profile = start(TraineeProfileActivity.class, shadowOf(alerts).getNextStartedActivity());
        profile.findViewById(R.id.btnConnect).performClick();
        settle(profile);
        Intent back = shadowOf(profile).getNextStartedActivity();
        assertEquals("Ravi Rao", back.getStringExtra("contact_name"));
        JsonObject call = call(back.getStringExtra("unique_id"));
        assertEquals(teacher, Json.num(call, "caller_id"));
        assertEquals(child, Json.num(call, "callee_id"));
    }

    @Test
    public void aRefusedPermissionMakesNoCall() {
        store.user(teacher).addProperty("available_for_chat", "yes");
        ShadowSettings.setCanDrawOverlays(true);
        // With the permissions not granted, Connect asks for them, and the test answers that
        // request itself by denying all four.
        ParentChildTeacherListActivity list = tapConnect(false);
        list.onRequestPermissionsResult(124, PERMS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle(list);
        // The denial leaves no call record for the parent.
        assertNull(store.find(Calls.CALLS, "caller_id", String.valueOf(parent)));
        // the screen offers the app's settings instead
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), next.getComponent().getClassName());
    }
}
