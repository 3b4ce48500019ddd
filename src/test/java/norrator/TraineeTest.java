/*
 * Drives the trainee's screens under Robolectric against the in-process test server. Each test
 * first seeds the shared store directly with a teacher, a signed-in student, a subject and a
 * chapter, then adds programs, sessions, enrolments or views. It then opens an activity and
 * asserts both on the text the screen shows and on the records the screens leave in the store. The
 * store is shared by every test, so lookups scan whole collections and match on this test's ids,
 * and where several records match, the last one in the collection's order is taken. Helpers find
 * fragments, rows and the next started activity, while start and settle come from ParentTest.
 */
package norrator;

import static norrator.ParentTest.settle;
import static norrator.ParentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmPGService;

import org.bravonia.norrator.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import device.VideoDecoder;

import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.chapterviewing.DownloadedVideoListingActivity;
import norrator.org.bravonia.android.activities.diary.student.StudentNoteListingActivity;
import norrator.org.bravonia.android.activities.diary.student.StudentTeacherSelectionActivity;
import norrator.org.bravonia.android.activities.doubts.StudentDoubtListingActivity;
import norrator.org.bravonia.android.activities.doubts.TeacherDoubtListingActivity;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.fees.ThankYouActivity;
import norrator.org.bravonia.android.activities.teacherlisting.TeacherListingActivity;
import norrator.org.bravonia.android.activities.teacherlisting.TeacherProfileActivity;
import norrator.org.bravonia.android.activities.todaysclass.ContinueWatchActivity;
import norrator.org.bravonia.android.activities.trainee.TraineeProgramSelectionActivity;
import norrator.org.bravonia.android.activities.trainee.TraineeProgramSelectionDetailsActivity;
import norrator.org.bravonia.android.activities.trainee.TraineeSessionViewingActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.response.ChapterListResponse;
import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.SessionIncompleteDialogFragment;
import norrator.org.bravonia.android.dialogs.UpgradeNowAlertDialog;
import norrator.org.bravonia.android.dialogs.VideoRatingDialog;
import norrator.org.bravonia.android.services.FileDownloadService;
import norrator.org.bravonia.android.sqlite.SQLiteHelper;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import server.Hub;
import server.Json;
import server.Programs;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TraineeTest {

    /**
     * Set anew before every test; the three ids are the ones the shared store gave this test's own
     * records.
     */
    private Server server;
    private Store store;
    private final Context context = RuntimeEnvironment.getApplication();
    private int teacher;
    private int student;
    private int chapter;

    @Before
    public void setUp() {
        // Starts the server on the first call only and builds an API client for this test's
        // application.
        server = TestServer.get();
        store = server.store();
        // Drops the client that TestServer.get just built, so a client built after this point
        // reads the device id set on the next line.
        BaseApi.removeClient();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "trainee-test-device");
        // The teacher is made first and the student is signed in last, so the user and role saved
        // in preferences are the student's.
        teacher = user("teacher", "Ravi");
        student = signIn("student", "Asha");
        // A fresh subject and chapter per test: the store keeps earlier tests' records, so ids
        // keep growing over the run.
        int subject = store.insert(Programs.SUBJECTS, "id", Json.obj("name", "Music")).get("id").getAsInt();
        chapter = store.insert(Programs.CHAPTERS, "id", Json.obj("subject_id", subject, "name", "Guitar")).get("id").getAsInt();
    }

    private int user(String role, String fname) {
        // The mobile number is derived from the collection's size: with 41 users already stored,
        // the new user gets 9100000041.
        JsonObject u = store.insert(Store.USERS, "user_id", Json.obj("fname", fname, "lname", "Rao", "role", role,
                "mobile", String.valueOf(9100000000L + store.collection(Store.USERS).size()),
                "mobile_verified", true, "profile_complete", true));
        return u.get("user_id").getAsInt();
    }

    /** A user of the role, signed in as the app's sign-in leaves it. */
    private int signIn(String role, String fname) {
        int id = user(role, fname);
        // Saves the user with a fresh token issued for this id, as the app's sign-in would leave
        // it.
        User.saveToSharedPrefs(new User(fname, "Rao", null, role, store.issueToken(id)), context);
        new SharedPreferencesHelper(context).setRole(role);
        return id;
    }

    /** A program of the teacher in the chapter with two sessions, each with an approved video; returns its id. */
    private int program(String name, int price) {
        // Each of the two sessions is a section numbered by s_no 1 and 2, holding one content with
        // one approved video resource; contentOfSession finds them by that number.
        int p = store.insert(Programs.PROGRAMS, "id", Json.obj("teacher_id", teacher, "subject_id", 1, "chapter_id", chapter,
                "name", name, "description", "Learn " + name, "price", price)).get("id").getAsInt();
        for (int s = 1; s <= 2; s++) {
            int section = store.insert(Programs.SECTIONS, "id", Json.obj("program_id", p, "chapter_id", chapter,
                    "name", "Part " + s, "description", "Part " + s, "s_no", s, "free", 0)).get("id").getAsInt();
            int content = store.insert(Programs.CONTENTS, "id", Json.obj("section_id", section, "program_id", p)).get("id").getAsInt();
            store.insert(Programs.RESOURCES, "id", Json.obj("content_id", content, "type", "video", "title", "Part " + s,
                    "status", "approved", "online_video", "http://127.0.0.1/v.mp4", "video_thumbnail", ""));
        }
        return p;
    }

    /**
     * Finds this program's section with this s_no and returns the id of its first content. It
     * throws AssertionError when there is none, so a test stops at once rather than opening an
     * empty session.
     */
    private int contentOfSession(int program, int sNo) {
        for (JsonObject s : store.collection(Programs.SECTIONS).values()) {
            if (Json.num(s, "program_id") == program && Json.num(s, "s_no") == sNo) {
                return (int) Json.num(Programs.contentsOf(store, (int) Json.num(s, "id")).get(0), "id");
            }
        }
        throw new AssertionError("no section");
    }

    /**
     * Enrols the student straight in the store, marked free, with no payment step.
     */
    private void enrol(int program) {
        store.insert(Programs.ENROLMENTS, "id", Json.obj("user_id", student, "program_id", program, "free", true));
    }

    /**
     * Scans every enrolment for this student and program, and is true on the first match.
     */
    private boolean enrolled(int program) {
        for (JsonObject e : store.collection(Programs.ENROLMENTS).values()) {
            if (Json.num(e, "user_id") == student && Json.num(e, "program_id") == program) {
                return true;
            }
        }
        return false;
    }

    /** All text the view shows, its children's included. */
    private static String text(View v) {
        StringBuilder b = new StringBuilder();
        // Each visible TextView adds its text and a '|'; buttons and edit fields count too, since
        // they are TextViews.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('|');
        }
        // Children are walked whatever the group's own visibility, so a visible text inside a
        // hidden group still counts.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Reads only the activity's own window, so dialogs are read through their fragments' views
     * instead.
     */
    private static String screen(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /**
     * Returns the first attached fragment of the type in the support fragment manager, or null;
     * the tests use it to find the dialogs a screen shows.
     */
    private static <D extends Fragment> D shown(FragmentActivity a, Class<D> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Returns the first child the RecyclerView has laid out, which is the first row on screen.
     */
    private static View row(View recycler) {
        return ((ViewGroup) recycler).getChildAt(0);
    }

    /**
     * Takes the next started activity off Robolectric's queue, so each intent is returned once; it
     * is null when nothing was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void myProgramsShowsOnlyEnrolledPrograms() {
        // Only the free program is enrolled, so the hub's list must hold it and not the other.
        int free = program("Chords", 0);
        program("Scales", 100);
        enrol(free);
        DrawerMenuActivity hub = start(DrawerMenuActivity.class, new Intent(context, DrawerMenuActivity.class));
        String shown = text(hub.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("Chords") && !shown.contains("Scales"));
    }

    @Test
    public void findProgramsOfAChapterAndSearch() {
        program("Chords", 0);
        program("Scales", 100);
        // The chapter bean carries this test's chapter id, so the screen lists only the two
        // programs made here.
        Intent intent = TraineeProgramSelectionActivity.getStartIntent(context,
                new ChapterListResponse.DataBean.ChaptersBean(chapter, "Guitar", 1, "Music"));
        TraineeProgramSelectionActivity a = start(TraineeProgramSelectionActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(list), text(list).contains("Chords") && text(list).contains("Ravi Rao"));
        SearchView search = (SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Submitting an upper-case prefix still has to match "Scales", so the filter is expected
        // to ignore case.
        search.setQuery("SCAL", true);
        settle(a);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list), text(list).contains("Scales"));
    }

    private TraineeProgramSelectionDetailsActivity details(int program) {
        return start(TraineeProgramSelectionDetailsActivity.class,
                TraineeProgramSelectionDetailsActivity.getStartIntent(context, program));
    }

    /** Pays on the gateway's screen that the activity opened. */
    static void payOnTheGateway(Activity a) {
        // Here the gateway's screen is an alert dialog; its positive button makes the gateway
        // answer with its status, which the activity then handles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(a);
    }

    @Test
    public void enrolmentUnpaidAsTheGatewayAnswersRecordsNothing() {
        // No status is set here, so the gateway gives the failure that the paid test restores in
        // its finally block. Nothing is enrolled and no next screen opens.
        int p = program("Scales", 100);
        TraineeProgramSelectionDetailsActivity a = details(p);
        a.findViewById(R.id.btnPayNow).performClick();
        settle(a);
        payOnTheGateway(a);
        assertEquals("Payment failed: Txn Failure: no payment was made", ShadowToast.getTextOfLatestToast());
        assertTrue(!enrolled(p));
        assertNull(next(a));
    }

    @Test
    public void enrolmentPaidWhenTheTestSetsTheGatewayToPaid() throws Exception {
        int p = program("Scales", 100);
        // Sets the gateway service's static status field by reflection, so that its answer is a
        // success.
        Field status = PaytmPGService.class.getDeclaredField("status");
        status.setAccessible(true);
        status.set(null, "TXN_SUCCESS");
        try {
            TraineeProgramSelectionDetailsActivity a = details(p);
            a.findViewById(R.id.btnPayNow).performClick();
            settle(a);
            payOnTheGateway(a);
            assertTrue(enrolled(p));
            assertEquals(ThankYouActivity.class.getName(), next(a).getComponent().getClassName());
        } finally {
            // Restored even when an assertion fails, because the field is static and the unpaid
            // test relies on a failure.
            status.set(null, "TXN_FAILURE");
        }
    }

    private static void applyCoupon(TraineeProgramSelectionDetailsActivity a, String code) {
        a.findViewById(R.id.btnAddCoupon).performClick();
        settle(a);
        // The coupon sheet is taken as the last fragment added after the click.
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().getFragments().get(
                a.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) sheet.getView().findViewById(R.id.etCoupon)).setText(code);
        sheet.getView().findViewById(R.id.btnApply).performClick();
        settle(a);
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    @Test
    public void programDetailsOfferPaymentUntilEnrolmentThenTheTrainersButtons() {
        int p = program("Scales", 0);
        TraineeProgramSelectionDetailsActivity a = details(p);
        // Two children: the two sessions that program() made.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildCount());
        assertTrue(visible(a, R.id.tvPrice) && visible(a, R.id.btnAddCoupon) && visible(a, R.id.btnPayNow));
        assertTrue(!visible(a, R.id.btnConnect) && !visible(a, R.id.btnTextChat) && !visible(a, R.id.btnDiary));
        assertTrue(!visible(a, R.id.tvCouponCode) && !visible(a, R.id.ibRemoveCoupon));
        // The server accepts HALF, so the screen shows the code, the discount and a remove button.
        applyCoupon(a, "HALF");
        assertTrue(visible(a, R.id.tvCouponCode) && visible(a, R.id.tvDiscountAmount) && visible(a, R.id.ibRemoveCoupon));
        // The views are checked straight after the click, with no settle in between.
        a.findViewById(R.id.ibRemoveCoupon).performClick();
        assertTrue(!visible(a, R.id.tvCouponCode) && !visible(a, R.id.ibRemoveCoupon));

        // A new details screen after the enrolment, because the one already open still shows what
        // it loaded before.
        enrol(p);
        a = details(p);
        assertTrue(visible(a, R.id.btnConnect) && visible(a, R.id.btnTextChat) && visible(a, R.id.btnDiary));
        assertTrue(!visible(a, R.id.btnPayNow) && !visible(a, R.id.btnAddCoupon));
        // Tapping the first session opens its screen with the content id of session 1.
        row(a.findViewById(R.id.recyclerView)).performClick();
        assertEquals(contentOfSession(p, 1), next(a).getIntExtra(Constants.contentId, -1));
    }

    @Test
    public void aCouponWorthThePriceEnrolsWithoutPayment() {
        // With a price of 5 and the BIG5 coupon, paying enrols the student and opens the thank-you
        // screen without payOnTheGateway.
        int p = program("Tuning", 5);
        TraineeProgramSelectionDetailsActivity a = details(p);
        applyCoupon(a, "BIG5");
        a.findViewById(R.id.btnPayNow).performClick();
        settle(a);
        assertTrue(enrolled(p));
        assertEquals(ThankYouActivity.class.getName(), next(a).getComponent().getClassName());
        // Reopened, the screen shows the enrolled state: connect instead of pay.
        a = details(p);
        assertTrue(visible(a, R.id.btnConnect) && !visible(a, R.id.btnPayNow));
    }

    @Test
    public void unknownCouponIsRefused() {
        // A code the server does not know gets a toast and no discount.
        TraineeProgramSelectionDetailsActivity a = details(program("Scales", 100));
        applyCoupon(a, "NOPE");
        assertEquals("This coupon code is not valid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLaterSessionAsksForTheEarlierOneFirst() {
        int p = program("Chords", 0);
        enrol(p);
        // Session 2 is opened while session 1 has no view record, so the screen shows the
        // incomplete-session dialog.
        TraineeSessionViewingActivity a = start(TraineeSessionViewingActivity.class,
                TraineeSessionViewingActivity.getStartIntent(context, contentOfSession(p, 2), p));
        SessionIncompleteDialogFragment dialog = shown(a, SessionIncompleteDialogFragment.class);
        assertNotNull(dialog);
        // OK on that dialog starts session 1's screen, which the next intent carries by content
        // id.
        dialog.getView().findViewById(R.id.btnOk).performClick();
        Intent earlier = next(a);
        assertEquals(contentOfSession(p, 1), earlier.getIntExtra(Constants.contentId, -1));
    }

    @Test
    public void theEarlierSessionIsRatedBeforeTheNextOne() {
        int p = program("Chords", 0);
        enrol(p);
        int video = (int) Json.num(Programs.resourcesOf(store, contentOfSession(p, 1)).get(0), "id");
        // Records a complete view of session 1's video, with 60000 ms watched.
        store.insert("content_views", "id", Json.obj("user_id", student, "content_resource_id", video,
                "status", "complete", "view_length", "60000"));
        TraineeSessionViewingActivity a = start(TraineeSessionViewingActivity.class,
                TraineeSessionViewingActivity.getStartIntent(context, contentOfSession(p, 2), p));
        // Opening session 2 then first asks the student to rate session 1's video.
        VideoRatingDialog dialog = shown(a, VideoRatingDialog.class);
        ((RatingBar) dialog.getView().findViewById(R.id.rating)).setRating(4);
        dialog.getView().findViewById(R.id.btnOk).performClick();
        settle(a);
        JsonObject rating = null;
        for (JsonObject r : store.collection(Programs.RATINGS).values()) {
            rating = r;   // this test's rating is the newest: the store is shared by all tests
        }
        // The 4 stars set on the bar are expected to be stored as 8.
        assertEquals(8, Json.num(rating, "rating"));
    }

    @Test
    public void continueWatchingListsWatchedPrograms() {
        int p = program("Chords", 0);
        enrol(p);
        int video = (int) Json.num(Programs.resourcesOf(store, contentOfSession(p, 1)).get(0), "id");
        // An incomplete view of 5000 ms puts the program on the continue-watching list.
        JsonObject view = store.insert("content_views", "id", Json.obj("user_id", student, "content_resource_id", video,
                "status", "incomplete", "view_length", "5000"));
        ActivityController<ContinueWatchActivity> open = Robolectric.buildActivity(ContinueWatchActivity.class,
                new Intent(context, ContinueWatchActivity.class)).setup();
        ContinueWatchActivity a = settle(open.get());
        assertTrue(screen(a), screen(a).contains("Chords"));
        // the session watched to its end, back on the list: its row, bound again, counts it
        view.addProperty("status", "complete");
        // Pausing and then resuming after the status change makes the list load again, so the
        // count reads 1.
        settle(open.pause().resume().get());
        assertEquals("1", ((TextView) a.findViewById(R.id.tvTopCount)).getText().toString());
    }

    /**
     * Lets the phone's time pass frame by frame until the check holds, for at most a minute of the machine's time. The
     * player's own thread catches up with each frame, and while it loads the session the phone's time passes no faster
     * than the machine's, so a busy machine neither skips a second of the session nor runs out the wait while loading.
     */
    private static void play(Activity a, java.util.function.BooleanSupplier done) throws InterruptedException {
        ExoPlayer player = (ExoPlayer) ((PlayerView) a.findViewById(R.id.videoView)).getPlayer();
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Runs whatever the player's own thread has queued, so its state keeps up with the
            // main looper's clock.
            shadowOf(player.getPlaybackLooper()).idle();
            Thread.sleep(player.getPlaybackState() == Player.STATE_BUFFERING ? 16 : 1);
        }
        settle(a);
    }

    @Test
    public void aSessionPlaysFromTheServerKeepsItsPlaceAndIsRatedAtItsEnd() throws Exception {
        int p = program("Chords", 0);
        enrol(p);
        int content = contentOfSession(p, 1);
        JsonObject video = Programs.resourcesOf(store, content).get(0);
        // Points the resource at a session.mp4 found beside Store's class, which the player then
        // fetches from the server.
        video.addProperty("path", String.valueOf(Store.class.getResource("session.mp4")));   // an upload, served by the server
        VideoDecoder.install();
        Intent intent = TraineeSessionViewingActivity.getStartIntent(context, content, p);
        // The player is expected to show a session 10 seconds long.
        TraineeSessionViewingActivity a = start(TraineeSessionViewingActivity.class, intent);
        TextView position = a.findViewById(R.id.exo_position);
        // Plays until the position reaches 00:04; comparing the strings works because both are
        // zero-padded mm:ss of the same width.
        play(a, () -> position.getText().toString().compareTo("00:04") >= 0);
        assertEquals("00:10", ((TextView) a.findViewById(R.id.exo_duration)).getText().toString());
        // Leaving mid-way records the view as incomplete with at least 3000 ms; the loop keeps the
        // last view of this video.
        a.onBackPressed();
        settle(a);
        JsonObject view = null;
        for (JsonObject v : store.collection("content_views").values()) {
            view = Json.num(v, "content_resource_id") == Json.num(video, "id") ? v : view;
        }
        assertEquals("incomplete", Json.str(view, "status"));
        assertTrue(Json.str(view, "view_length"), Json.num(view, "view_length") >= 3000);

        // The same intent again: the player must start where the student stopped.
        a = start(TraineeSessionViewingActivity.class, intent);
        // The expected position is rounded to the nearest second: a view_length of 4600 gives
        // (4600 + 500) / 1000 = 5, shown as 00:05, while 4400 gives 00:04.
        assertEquals(String.format("00:%02d", (Json.num(view, "view_length") + 500) / 1000),   // where it stopped
                ((TextView) a.findViewById(R.id.exo_position)).getText().toString());
        // An effectively final copy for the lambda, because a was reassigned above.
        TraineeSessionViewingActivity watching = a;
        // Plays to the end, when the rating dialog appears; by then the view reads complete.
        play(a, () -> shown(watching, VideoRatingDialog.class) != null);
        assertEquals("complete", Json.str(view, "status"));
        VideoRatingDialog dialog = shown(a, VideoRatingDialog.class);
        ((RatingBar) dialog.getView().findViewById(R.id.rating)).setRating(4);
        dialog.getView().findViewById(R.id.btnOk).performClick();
        settle(a);
        // The rating then shows on the session screen as "You rated 4.0" and as the program's
        // rating on a new details screen.
        assertEquals("You rated 4.0", ((TextView) a.findViewById(R.id.tvOwnRating)).getText().toString());
        assertEquals(4f, ((RatingBar) details(p).findViewById(R.id.rb)).getRating(), 0);
    }

    @Test
    public void doubtAskedByTheTraineeIsAnsweredByTheTrainer() {
        int p = program("Chords", 0);
        enrol(p);
        int content = contentOfSession(p, 1);
        StudentDoubtListingActivity s = start(StudentDoubtListingActivity.class,
                StudentDoubtListingActivity.getStartIntent(context, content));
        // The student asks a doubt on session 1. It appears in the list, and the teacher's newest
        // notification is NEW_DOUBT.
        s.findViewById(R.id.btnAddDoubt).performClick();
        settle(s);
        DialogFragment dialog = (DialogFragment) s.getSupportFragmentManager().getFragments().get(
                s.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) dialog.getView().findViewById(R.id.etNote)).setText("Which string first?");
        dialog.getView().findViewById(R.id.btnOk).performClick();
        settle(s);
        assertTrue(text(s.findViewById(R.id.recycler)).contains("Which string first?"));
        assertEquals("NEW_DOUBT", Json.str(last(teacher), "type"));

        // Signs the teacher in and drops the client built while the student was signed in, so the
        // next screens run as the teacher.
        User.saveToSharedPrefs(new User("Ravi", "Rao", null, "teacher", store.issueToken(teacher)), context);
        BaseApi.removeClient();
        TeacherDoubtListingActivity t = start(TeacherDoubtListingActivity.class,
                TeacherDoubtListingActivity.getStartIntent(context, content));
        // The teacher answers the first doubt row, after which the student's newest notification
        // is ANSWER_DOUBT.
        row(t.findViewById(R.id.recycler)).findViewById(R.id.btnAnswer).performClick();
        settle(t);
        dialog = (DialogFragment) t.getSupportFragmentManager().getFragments().get(
                t.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) dialog.getView().findViewById(R.id.etNote)).setText("The low E.");
        dialog.getView().findViewById(R.id.btnOk).performClick();
        settle(t);
        assertEquals("ANSWER_DOUBT", Json.str(last(student), "type"));
    }

    /**
     * Returns the last notification for the user in the collection's order, or null when there is
     * none.
     */
    private JsonObject last(int userId) {
        JsonObject found = null;
        for (JsonObject n : store.collection(Hub.NOTIFICATIONS).values()) {
            if (Json.num(n, "user_id") == userId) {
                found = n;
            }
        }
        return found;
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void myTeachersAndATeachersProfile() {
        // Enrolling in the teacher's program makes them the one teacher listed; the profile,
        // opened by their id, shows their name and the program.
        enrol(program("Chords", 0));
        TeacherListingActivity list = start(TeacherListingActivity.class, new Intent(context, TeacherListingActivity.class));
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(text(rows), text(rows).contains("Ravi Rao"));
        Intent intent = new Intent(context, TeacherProfileActivity.class).putExtra(Constants.id, teacher);
        TeacherProfileActivity profile = start(TeacherProfileActivity.class, intent);
        assertTrue(screen(profile), screen(profile).contains("Ravi") && screen(profile).contains("Chords"));
    }

    @Test
    public void diaryNoteToAChosenTeacher() {
        enrol(program("Chords", 0));
        StudentTeacherSelectionActivity pick = start(StudentTeacherSelectionActivity.class,
                StudentTeacherSelectionActivity.getStartIntent(context));
        // Tapping the first teacher row opens the note dialog, and saving the note notifies that
        // teacher with NEW_NOTE.
        row(pick.findViewById(R.id.recycler)).performClick();
        settle(pick);
        DialogFragment dialog = (DialogFragment) pick.getSupportFragmentManager().getFragments().get(
                pick.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) dialog.getView().findViewById(R.id.etNote)).setText("See you Monday");
        dialog.getView().findViewById(R.id.btnOk).performClick();
        settle(pick);
        assertEquals("NEW_NOTE", Json.str(last(teacher), "type"));
        // The student's note list then shows the note just written.
        StudentNoteListingActivity notes = start(StudentNoteListingActivity.class,
                StudentNoteListingActivity.getStartIntent(context, ""));
        assertTrue(screen(notes), screen(notes).contains("See you Monday"));
    }

    @Test
    public void downloadASessionListItAndDeleteIt() throws Exception {
        int p = program("Chords", 0);
        enrol(p);
        int content = contentOfSession(p, 1);
        // A 20000-byte temporary file, with an mp4 extension, is the path the download copies.
        java.nio.file.Path file = java.nio.file.Files.createTempFile("session", ".mp4");
        java.nio.file.Files.write(file, new byte[20000]);
        JsonObject video = Programs.resourcesOf(store, content).get(0);
        video.addProperty("path", file.toUri().toString());
        video.addProperty("extension", "mp4");
        TraineeSessionViewingActivity a = start(TraineeSessionViewingActivity.class,
                TraineeSessionViewingActivity.getStartIntent(context, content, p));
        a.findViewById(R.id.btnDownloadVideo).performClick();
        // The click only starts the service, so the test builds the service from that intent and
        // runs its start command itself.
        Robolectric.buildService(FileDownloadService.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
        SQLiteHelper db = new SQLiteHelper(context);
        // Polls the download table every 10 ms, at most 3000 times (about 30 s), until this
        // content's row reads Downloaded.
        for (int i = 0; i < 3000 && (db.getDownloadVideoData(content) == null
                || !"Downloaded".equals(db.getDownloadVideoData(content).getStatus())); i++) {
            Thread.sleep(10);
        }
        // The copy lands in the app's files directory as session-<resource id>.mp4, and its length
        // must equal the 20000 bytes written.
        java.io.File local = new java.io.File(context.getFilesDir(), "session-" + Json.str(video, "id") + ".mp4");
        assertEquals(20000, local.length());
        // A session screen open beside the list finds the download, and after the delete offers it again.
        org.robolectric.android.controller.ActivityController<TraineeSessionViewingActivity> open = Robolectric.buildActivity(
                TraineeSessionViewingActivity.class, TraineeSessionViewingActivity.getStartIntent(context, content, p)).setup();
        // A session screen opened now finds the download and hides its download buttons.
        assertEquals(View.GONE, settle(open.get()).findViewById(R.id.downloadButtonHolder).getVisibility());
        // Paused, so that resuming it after the delete makes it check the download again.
        open.pause();
        DownloadedVideoListingActivity list = start(DownloadedVideoListingActivity.class, new Intent());
        assertEquals("Downloaded (1)", ((TextView) list.findViewById(R.id.tvDownloaded)).getText().toString());
        // Deletes the one downloaded row, confirmed on the alert's positive button.
        row(list.findViewById(R.id.recyclerDownloaded)).findViewById(R.id.btnAction).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(list);
        assertEquals("Downloaded (0)", ((TextView) list.findViewById(R.id.tvDownloaded)).getText().toString());
        // The delete removes both the database row and the file.
        assertNull(new SQLiteHelper(context).getDownloadVideoData(content));
        assertTrue(!local.exists());
        open.resume();
        assertEquals(View.VISIBLE, open.get().findViewById(R.id.downloadButtonHolder).getVisibility());
    }

    @Test
    public void aSessionOfAProgramNotEnrolledOffersToEnrol() {
        // A priced program the student is not enrolled in: the session screen offers enrolment,
        // and OK opens the fees screen.
        int p = program("Scales", 500);
        TraineeSessionViewingActivity a = start(TraineeSessionViewingActivity.class,
                TraineeSessionViewingActivity.getStartIntent(context, contentOfSession(p, 1), p));
        UpgradeNowAlertDialog dialog = shown(a, UpgradeNowAlertDialog.class);
        assertTrue(text(dialog.getView()).contains("Enrol now"));
        dialog.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(FeesActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
