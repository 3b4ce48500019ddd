/*
 * Robolectric tests of the parent role's screens against the test server, with static helpers for
 * starting activities and waiting on server calls. Most tests start an activity through start,
 * which runs Robolectric's setup and then settle. They then drive its views by id, feed results of
 * started activities back through the shadow, and check toasts, views and the Store. A parent is
 * signed in by saving a User and its role in shared preferences, either in user when signIn is set
 * or in parentWithChild, and this must happen before the activity starts. enableClicks runs before
 * each test because ButterKnife's click guard is static and an earlier test can leave it off.
 */
package norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import com.google.gson.JsonObject;

import net.gotev.uploadservice.UploadService;

import org.bravonia.norrator.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import device.Device;
import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.ParentOTPActivity;
import norrator.org.bravonia.android.activities.commons.CropImageActivity;
import norrator.org.bravonia.android.activities.diary.NoteCommentActivity;
import norrator.org.bravonia.android.activities.diary.parent.ParentNoteListingActivity;
import norrator.org.bravonia.android.activities.parentaddchild.AddChildActivity;
import norrator.org.bravonia.android.activities.parentchildlisting.ParentChildListingActivity;
import norrator.org.bravonia.android.activities.parentchildlisting.ParentChildReportCard;
import norrator.org.bravonia.android.activities.parentchildlisting.ParentProfileActivity;
import norrator.org.bravonia.android.activities.teacherlisting.ParentChildTeacherListActivity;
import norrator.org.bravonia.android.activities.teacherprofile.ParentTeacherProfileActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import server.Accounts;
import server.Json;
import server.Parent;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ParentTest {


    private Server server;
    private Store store;
    /**
     * LazyApplication.LazyLoad.ON lets Robolectric create the application only when it is first
     * asked for, as this field does at construction.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Classroom room;

    @Before
    public void setUp() {
        server = TestServer.get();
        store = server.store();
        // The class is made before the client is cleared and before anyone signs in. Each test
        // then adds its own student, parent or teacher to it.
        room = new Classroom(store, "Sunrise 1A");
        BaseApi.removeClient();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "parent-test-device");
        enableClicks();
    }

    /** ButterKnife ignores a click until the one before it was handled; a test that ended first leaves that pending. */
    static void enableClicks() {
        try {
            // The flag is a private static field, so setting it once through reflection affects
            // every listener.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            // A failed lookup fails the test at once instead of letting later clicks be dropped
            // silently.
            throw new AssertionError(e);
        }
    }

    /** A user with a complete profile; signed in on the phone when signIn is set. */
    static int user(Store store, String role, String fname, boolean signIn) {
        // The mobile is 9100000000 plus the current number of users, so with 7 users already
        // stored the new one gets 9100000007.
        JsonObject u = store.insert(Store.USERS, "user_id", Json.obj("fname", fname, "lname", "Rao", "role", role,
                "mobile", String.valueOf(9100000000L + store.collection(Store.USERS).size()),
                "mobile_verified", true, "profile_complete", true));
        int id = u.get("user_id").getAsInt();
        if (signIn) {
            Context context = RuntimeEnvironment.getApplication();
            // Signs in with a fresh token that the Store issues for this id, and then stores the
            // role beside it.
            User.saveToSharedPrefs(new User(fname, "Rao", null, role, store.issueToken(id)), context);
            new SharedPreferencesHelper(context).setRole(role);
        }
        return id;
    }

    /** Runs the main looper until no call to the server is in flight and no answer waits on it (one may start the next call). */
    static <A extends Activity> A settle(A activity) {
        // At most 2000 rounds of idling plus a 5 ms sleep, which is about ten seconds of sleeping
        // before the helper gives up.
        for (int i = 0; i < 2000; i++) {
            // Runs every task queued on the main looper, which is where answers from the server
            // are handled.
            shadowOf(Looper.getMainLooper()).idle();
            // Both checks are needed: a finished call posts its answer to the looper, and handling
            // that answer may start another call. A null dispatcher means no client exists yet, so
            // no call can be in flight.
            if ((BaseApi.getDispatcher() == null || BaseApi.getDispatcher().runningCallsCount() == 0)
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return activity;
            }
            try {
                // Gives calls running on the client's threads time to finish before the next
                // round.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when every round ends with a call still running or a task still queued.
        throw new AssertionError("calls still in flight");
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume, and settle then waits for the
        // calls those steps fired.
        return settle(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Row n of a list, laid out. */
    static View row(RecyclerView list, int n) {
        // An off-screen RecyclerView has no size, so it is measured 1000 px wide and up to 4000
        // tall, then laid out so its rows get bound. If row n is not laid out, the holder is null
        // and .itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // && binds tighter than ||, so a DialogFragment qualifies when its view holds a btnOk
            // or a btnYes. The first match is returned, and null when none is attached.
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.btnOk) != null
                    || f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.btnYes) != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private boolean linked(int parent, int child) {
        // Returns true only when a parent-children link joins this exact parent and student.
        for (JsonObject link : store.collection(Accounts.PARENT_CHILDREN).values()) {
            if (Json.num(link, "parent_id") == parent && Json.num(link, "student_id") == child) {
                return true;
            }
        }
        return false;
    }

    /** A student of a class whose parent, signed in on the phone, has linked it. */
    private int parentWithChild(String childName) {
        // The room makes both the student and the parent and links them. The parent is then signed
        // in with its room token.
        int child = room.student(childName);
        int parent = room.parent("Meena", child);
        Context context = RuntimeEnvironment.getApplication();
        User.saveToSharedPrefs(new User("Meena", "Rao", null, "parent", room.token(parent)), context);
        new SharedPreferencesHelper(context).setRole("parent");
        return child;
    }

    @Test
    public void childrenOnTheHomeAndInTheListOpenTheirScreens() {
        int child = parentWithChild("Ravi");
        Device d = Device.start().tap("Ravi Rao");
        // The child's screen receives the tapped child's id in the childId extra.
        assertEquals(d.screen(), child, d.current().getIntent().getIntExtra(Constants.childId, -1));
        // The row's menu must list exactly these two actions, in this order, as the Device prints
        // a pop-up.
        assertTrue(d.screen(), d.back().tap("ivMenu").screen().contains("-- pop-up menu:\n  Show report card\n  Show teacher\n"));
        d.menu("Show report card");
        assertTrue(d.screen(), d.current() instanceof ParentChildReportCard);
        // Children list in the drawer offers the same menu on each child's row.
        d.back().menu("Children list").tap("ivMenu").menu("Show teacher");
        assertTrue(d.screen(), d.current() instanceof ParentChildTeacherListActivity);
        assertEquals(child, d.current().getIntent().getIntExtra("student_id", -1));
    }

    @Test
    public void aChildIsLinkedWithTheCodeSentToTheChildsMobile() {
        int parent = user(store, "parent", "Meena", true);
        int child = room.student("Ravi");
        // The child's mobile in the Store is what the form must match and where the code is sent.
        String mobile = Json.str(store.user(child), "mobile");
        // The id is typed zero-padded to five digits, so student 42 is entered as 00042.
        AddChildActivity add = start(AddChildActivity.class, new Intent(context, AddChildActivity.class));
        ((EditText) add.findViewById(R.id.etStudentID)).setText(String.format("%05d", child));
        ((EditText) add.findViewById(R.id.etStudentNumber)).setText(mobile);
        // Clicking the parent-type field starts a picker activity. Its result is fed straight back
        // with the mother string as the selected item.
        add.findViewById(R.id.spnParentType).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(Constants.selectedItem, context.getString(R.string.mother)));
        add.findViewById(R.id.btnAdd).performClick();
        // settle waits for the check call, after which the OTP screen must be the next started
        // activity.
        settle(add);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(ParentOTPActivity.class.getName(), next.getComponent().getClassName());

        ParentOTPActivity otp = start(ParentOTPActivity.class, next);
        // Reads the code the server stored for that mobile. The wrong code is whichever of two
        // fixed codes differs from it, so 111111 is typed unless that is the real code.
        String code = store.otp(mobile);
        ((EditText) otp.findViewById(R.id.etOTP)).setText(code.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.btnVerify).performClick();
        settle(otp);
        // A wrong code shows the server's message and links nothing.
        assertEquals("The OTP is invalid.", ShadowToast.getTextOfLatestToast());
        assertTrue(!linked(parent, child));
        ((EditText) otp.findViewById(R.id.etOTP)).setText(code);
        otp.findViewById(R.id.btnVerify).performClick();
        settle(otp);
        // The right code links this parent to this child.
        assertTrue(linked(parent, child));
    }

    @Test
    public void anUnknownChildIsRefused() {
        user(store, "parent", "Meena", true);
        AddChildActivity add = start(AddChildActivity.class, new Intent(context, AddChildActivity.class));
        ((EditText) add.findViewById(R.id.etStudentID)).setText("99999");
        ((EditText) add.findViewById(R.id.etStudentNumber)).setText("9999999999");
        add.findViewById(R.id.spnParentType).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(Constants.selectedItem, context.getString(R.string.father)));
        add.findViewById(R.id.btnAdd).performClick();
        settle(add);
        // An id and mobile that match no student give this toast and start no OTP screen.
        assertEquals("No student has this ID and mobile number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void aShortStudentIdIsMarkedAndNothingIsSent() {
        user(store, "parent", "Meena", true);
        AddChildActivity add = start(AddChildActivity.class, new Intent(context, AddChildActivity.class));
        ((EditText) add.findViewById(R.id.etStudentID)).setText("123");
        ((EditText) add.findViewById(R.id.etStudentNumber)).setText("9999999999");
        // Three digits fail the form's own check: the field shows student_id_required, and no
        // other screen starts.
        add.findViewById(R.id.btnAdd).performClick();
        settle(add);
        assertEquals(context.getString(R.string.student_id_required), ((EditText) add.findViewById(R.id.etStudentID)).getError().toString());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void aChildIsRemovedAfterConfirming() {
        int child = parentWithChild("Ravi");
        ParentChildListingActivity all = start(ParentChildListingActivity.class, new Intent(context, ParentChildListingActivity.class));
        row(all.findViewById(R.id.recycler), 0).findViewById(R.id.ivMenu).performClick();
        // The delete item is run through the latest pop-up's menu, not by tapping it on screen.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete_child, 0);
        // The confirmation dialog is attached only after the main looper runs, so dialog finds it
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(all).getView().findViewById(R.id.btnYes).performClick();
        settle(all);
        assertEquals(context.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
        // The child's link row must be gone from the Store.
        assertTrue(store.find(Accounts.PARENT_CHILDREN, "student_id", String.valueOf(child)) == null);
    }

    @Test
    public void theReportCardShowsSubjectsAndItsDiaryButtonOpensTheDiary() throws Exception {
        int child = parentWithChild("Ravi");
        // Ravi takes a Mathematics exam of four questions (or more, that other tests left in it), three right
        String teacher = room.token(room.teacher("Asha"));
        // marks[0] is Ravi's score and marks[1] the most he could score, as the Marks line below
        // reads them.
        int[] marks = ExamsTest.exam(teacher, room.token(child), 101, 4, 3);
        Device d = Device.start();
        assertTrue(d.screen(), d.screen().contains("Ravi Rao"));
        assertTrue(d.tap("Ravi Rao").screen(), d.screen().contains("#1 Mathematics"));
        ParentChildReportCard card = (ParentChildReportCard) d.current();
        View first = row(card.findViewById(R.id.recycler), 0);
        assertEquals("Mathematics", ((TextView) first.findViewById(R.id.tvSubject)).getText().toString());
        // Both marks show with one decimal, as in Marks: 3.0 of 4.0.
        assertEquals("Marks: " + marks[0] + ".0 of " + marks[1] + ".0", ((TextView) first.findViewById(R.id.tvMarks)).getText().toString());
        // The chart's center text is read through reflection from its declared field.
        java.lang.reflect.Field center = card.findViewById(R.id.pieChartExamResult).getClass().getDeclaredField("centerText");
        center.setAccessible(true);
        // The text must end with the rounded percentage. For 3 of 4, Math.round(75.0) is 75, so it
        // must end in 75.0.
        assertTrue(String.valueOf(center.get(card.findViewById(R.id.pieChartExamResult))).endsWith(Math.round(100.0 * marks[0] / marks[1]) + ".0"));
        card.findViewById(R.id.btnDiary).performClick();
        Intent diary = shadowOf(card).getNextStartedActivity();
        assertEquals(ParentNoteListingActivity.class.getName(), diary.getComponent().getClassName());
        // The diary opens for the same child, passed in student_id.
        assertEquals(child, diary.getIntExtra("student_id", -1));
    }

    @Test
    public void aChildsTeacherHasAProfileAndGetsANote() {
        int teacher = room.teacher("Asha");
        int child = parentWithChild("Ravi");
        ParentChildTeacherListActivity list = start(ParentChildTeacherListActivity.class,
                ParentChildTeacherListActivity.getStartIntent(context, child));
        // The first tvName in the teacher list must show the class's teacher Asha.
        assertEquals("Asha Rao", ((TextView) list.findViewById(R.id.tvName)).getText().toString());
        list.findViewById(R.id.btnDiary).performClick();
        // Idling attaches the note dialog that the diary button opened.
        shadowOf(Looper.getMainLooper()).idle();
        View note = dialog(list).getView();
        ((EditText) note.findViewById(R.id.etNote)).setText("Ravi was ill on Monday.");
        note.findViewById(R.id.btnOk).performClick();
        settle(list);
        JsonObject saved = store.find(Parent.NOTES, "note", "Ravi was ill on Monday.");
        // The note is found by its text and must be addressed to the class's teacher.
        assertEquals(teacher, Json.num(saved, "to"));

        list.findViewById(R.id.btnProfile).performClick();
        // The profile button's started intent is used to build the teacher's profile screen.
        ParentTeacherProfileActivity profile = start(ParentTeacherProfileActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void theChildsDiaryOpensANoteThatTakesAComment() {
        int child = parentWithChild("Ravi");
        int teacher = user(store, "teacher", "Asha", false);
        // A note is put straight into the Store as if the teacher had written to the child, so no
        // teacher has to sign in.
        store.insert(Parent.NOTES, "id", Json.obj("from", teacher, "to", child, "student_id", child,
                "note", "Homework missing.", "created_date", "2026-12-01 10:00:00"));
        // The empty third argument to getStartIntent is passed as it stands.
        ParentNoteListingActivity diary = start(ParentNoteListingActivity.class, ParentNoteListingActivity.getStartIntent(context, child, ""));
        View first = row(diary.findViewById(R.id.recycler), 0);
        assertEquals("Homework missing.", ((TextView) first.findViewById(R.id.tvNote)).getText().toString());
        // Tapping the note's card starts its comment screen, which is built from that intent.
        first.findViewById(R.id.card_holder).performClick();
        NoteCommentActivity note = start(NoteCommentActivity.class, shadowOf(diary).getNextStartedActivity());
        ((EditText) note.findViewById(R.id.etComment)).setText("We will finish it today.");
        note.findViewById(R.id.btnSend).performClick();
        settle(note);
        // The comment must be saved and then listed as the screen's first row, and row throws if
        // no row 0 gets bound.
        assertNotNull(store.find(Parent.NOTE_COMMENTS, "comment", "We will finish it today."));
        assertNotNull(row(note.findViewById(R.id.recycler), 0));
    }

    @Test
    public void theParentsNewPhotoIsUploadedAndKept() throws Exception {
        int parent = user(store, "parent", "Meena", true);
        // Both permissions are granted before the screen opens, so tapping the photo goes straight
        // to the crop screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ParentProfileActivity profile = start(ParentProfileActivity.class, new Intent(context, ParentProfileActivity.class));
        assertEquals("Meena Rao", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        profile.findViewById(R.id.ivProfilePic).performClick();
        // Tapping the photo starts the crop screen. Its result, the path of a five-byte file, is
        // fed back below as if the photo had been cropped.
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        File picture = File.createTempFile("photo", ".jpg");
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(Constants.path, picture.getPath()));
        // the upload library keeps the screen's delegate only weakly: a collection during the upload must not drop its answer
        System.gc();
        // The screen starts the upload library's service, which the test then builds and starts
        // itself from the recorded intent.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // the upload runs on the service's own thread
        for (int i = 0; i < 3000 && User.getLoggedInUserInstance(context).getPhoto() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The photo URL stored for the parent must equal the one the app saved, and it must serve
        // the five bytes written.
        String photo = Json.str(store.user(parent), "photo");
        assertEquals(photo, User.getLoggedInUserInstance(context).getPhoto());
        try (java.io.InputStream in = new java.net.URL(photo).openStream()) {
            assertEquals(5, in.readAllBytes().length);
        }
    }
}
