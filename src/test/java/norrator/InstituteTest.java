/*
 * Robolectric tests that drive the institute role's screens through the Device helper and then
 * check the test server's Store directly. setUp builds a new class under a new institute and signs
 * that institute in on the phone, by saving its User with the room's token and the "institute"
 * role, so each test opens on the institute dashboard. Tests reach a class's screens through
 * choose, which taps the class row and then one option, and addStudent creates students through
 * the server's API rather than the UI. Store rows are filtered by this test's institute or class
 * id, since the server and its Store come from TestServer.get and can hold rows that other tests
 * made.
 */
package norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;

import device.Device;
import org.bravonia.norrator.android.R;
import norrator.org.bravonia.android.activities.chapterviewing.SessionViewingActivity;
import norrator.org.bravonia.android.dialogs.VideoRatingDialog;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import server.Json;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class InstituteTest {

    private Server server;
    private Store store;
    private Classroom room;
    private int me;
    private int classId;

    @Before
    public void setUp() {
        server = TestServer.get();
        store = server.store();
        // Clears the API client that BaseApi holds, before a new user is signed in below.
        BaseApi.removeClient();
        // Gives the app one fixed ANDROID_ID for every test in this class.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "institute-test-device");
        // Each test gets a new class, and its institute and class ids are kept in fields so that
        // assertions can pick this test's rows out of the Store.
        room = new Classroom(store, "Sunrise 5A");
        me = room.institute;
        classId = room.classId;
        Context context = RuntimeEnvironment.getApplication();
        // Saving a User with the institute's token is what signs it in, and the role is stored on
        // the next line. Both must be in place before any Device.start.
        User.saveToSharedPrefs(new User("Vidya", "Rao", null, "institute", room.token(me)), context);
        new SharedPreferencesHelper(context).setRole("institute");
    }

    /**
     * Inserts a complete, verified user row directly and lets the Store assign user_id. The mobile
     * is 9100000000 plus the current number of users, so with 12 users already stored the new one
     * gets 9100000012.
     */
    static int user(Store store, String role, String fname) {
        JsonObject u = store.insert(Store.USERS, "user_id", Json.obj("fname", fname, "lname", "Rao", "role", role,
                "mobile", String.valueOf(9100000000L + store.collection(Store.USERS).size()),
                "mobile_verified", true, "profile_complete", true));
        return u.get("user_id").getAsInt();
    }

    /** A student of the class who has no account of its own. */
    private int addStudent(String name) {
        // Goes through the institute's endpoint with its own token, as the app would, instead of
        // inserting into the Store.
        TestServer.post(room.token(me), "institute/create-class-student", "offline_class_id", classId, "name", name,
                "parent_name", "Ravi", "dob", "2015-04-01", "as_student", "no");
        // The endpoint's reply is not read, so the id is found again by name: the largest id among
        // offline_students rows with that name. getAsInt throws when no row matches, which fails
        // the test.
        return store.collection("offline_students").values().stream().filter(x -> name.equals(Json.str(x, "name")))
                .mapToInt(x -> x.get("id").getAsInt()).max().getAsInt();
    }

    /** The class row's choice, as the dashboard's dialog offers it. */
    private Device choose(String choice) {
        // Every call starts the app afresh on the dashboard, so the class name must be on its
        // first screen.
        return Device.start().tap("Sunrise 5A").tap(choice);
    }

    @Test
    public void classesShowOnFirstOpenAndFilter() {
        // A second class of this institute is made through the API, and it must appear on the
        // first open.
        TestServer.post(room.token(me), "institute/create-class", "name", "Moonlight 6B", "grade_id", 1, "language_id", 1);
        // This class belongs to a different institute, so the list must leave it out.
        new Classroom(store, "Not mine");
        Device d = Device.start();
        String screen = d.screen();
        assertTrue(screen, screen.contains("Sunrise 5A") && screen.contains("Moonlight 6B") && screen.contains("CBSE"));
        assertFalse(screen, screen.contains("Not mine"));
    }

    @Test
    public void addAndDeleteAClass() {
        Device d = Device.start().tap("btnAdd").type("etClassName", "Evening 7C").tap("btnSubmit");
        assertTrue(d.screen(), d.screen().contains("Evening 7C"));
        d.tap("Evening 7C").tap("Delete class").tap("btnYes");
        // Once Evening 7C is deleted, only Sunrise 5A from setUp may remain for this institute.
        assertEquals(1, store.collection("offline_classes").values().stream()
                .filter(c -> Json.num(c, "institute_id") == me).count());
        assertFalse(d.screen(), d.screen().contains("Evening 7C"));
    }

    @Test
    public void addEditAndDeleteStudents() {
        addStudent("Kiran");
        Device d = choose("View students");
        assertTrue(d.screen(), d.screen().contains("Kiran"));
        // the mobile number shows only while the box is ticked
        assertFalse(d.tap("btnAdd").screen(), d.screen().contains("etMobileNumber"));
        assertTrue(d.tap("checkbox").screen(), d.screen().contains("etMobileNumber"));
        assertFalse(d.tap("checkbox").screen(), d.screen().contains("etMobileNumber"));
        // a missing date of birth is refused on the screen
        d.type("etName", "Lata").type("etParentName", "Mohan").tap("btnSubmit");
        // Lata was submitted without a date of birth, so Kiran stays the only student row of the
        // class.
        assertEquals(1, store.collection("offline_students").values().stream()
                .filter(x -> Json.num(x, "offline_class_id") == classId).count());
        // Back on the list, Kiran's row opens the edit form, which starts without the mobile
        // field.
        assertFalse(d.back().tap("Kiran").screen(), d.screen().contains("etMobileNumber"));
        d.type("etName", "Kiran Kumar").tap("btnSubmit");
        assertTrue(d.screen(), d.screen().contains("Kiran Kumar"));
        d.tap("ibDelete");
        // Deleting Kiran leaves the class with no student rows at all.
        assertTrue(store.collection("offline_students").values().stream().noneMatch(x -> Json.num(x, "offline_class_id") == classId));
    }

    @Test
    public void attendanceMarkedShowsInTheRegister() {
        int kiran = addStudent("Kiran");
        addStudent("Lata");
        Device d = choose("Mark attendance");
        assertTrue(d.screen(), d.screen().contains("Kiran") && d.screen().contains("Lata"));
        // Tapping Kiran marks only Kiran present before the day is submitted.
        d.tap("Kiran").tap("btnSubmit");
        JsonObject day = store.collection("offline_attendance").values().stream()
                .filter(a -> Json.num(a, "offline_class_id") == classId).findFirst().get();
        assertEquals(LocalDate.now().toString(), Json.str(day, "date"));
        // present holds student ids, and its first element is compared as JSON with Kiran's id.
        assertEquals(Json.tree(kiran).toString(), day.getAsJsonArray("present").get(0).toString());
        d.back();
        String register = choose("Attendance register").screen();
        // (?s) lets . cross line breaks, so the register must show Kiran, then P, then Lata, then
        // A, in that order.
        assertTrue(register, register.matches("(?s).*Kiran.*P.*Lata.*A.*"));
    }

    @Test
    public void diaryWithATeacherOfTheClass() {
        int teacher = room.teacher("Anil");
        Device d = choose("Teachers");
        assertTrue(d.screen(), d.screen().contains("Anil Rao"));
        d.tap("btnDiary").tap("btnAdd").type("etNote", "Please send the timetable").tap("btnOk");
        assertTrue(store.collection("notes").values().stream()
                .anyMatch(n -> Json.num(n, "to") == teacher && Json.num(n, "from") == me));
        assertTrue(d.screen(), d.screen().contains("Please send the timetable"));
        assertTrue(store.collection("notifications").values().stream()
                .anyMatch(n -> "NEW_NOTE".equals(Json.str(n, "type")) && Json.num(n, "user_id") == teacher));
    }

    @Test
    public void profileShowsAndEdits() {
        JsonObject u = store.user(me);
        Device d = Device.start().menu("Institute profile");
        assertTrue(d.screen(), d.screen().contains("Sunrise Academy"));
        d.tap("btnEditBasicDetails").type("etSchoolName", "Sunrise School").tap("btnSubmit");
        // The edit must reach the name field of the profile object inside the institute's user
        // row.
        assertEquals("Sunrise School", Json.str(u.getAsJsonObject("profile"), "name"));
        assertTrue(d.screen(), d.screen().contains("Sunrise School"));
    }

    @Test
    public void todaysClassLeadsToTheMonthsFeesThatStayUnpaidWhenTheGatewaySaysSo() {
        addStudent("Kiran");
        Device d = choose("My class");
        assertTrue(d.screen(), d.screen().contains("Mathematics") && d.screen().contains("Science"));
        // The session card leads to its pay button, and that opens the month's fees for the class
        // at ₹100.
        d.tap("cardItemView").tap("btnPay");
        assertTrue(d.screen(), d.screen().contains("Sunrise 5A") && d.screen().contains("₹100"));
        d.tap("btnPay").tap("Pay");
        // After this answer from the gateway, no fee row may be written for the class.
        assertTrue(store.collection("offline_fees").values().stream().noneMatch(f -> Json.num(f, "offline_class_id") == classId));
        // leaving the gateway's screen cancels the order
        d.tap("btnPay").back();
        // Leaving the gateway shows the transaction_cancelled string. It also leaves a cancelled
        // payment row for the institute that names the offline classes.
        assertTrue(d.screen(), d.screen().contains(RuntimeEnvironment.getApplication().getString(R.string.transaction_cancelled)));
        assertTrue(store.collection("payments").values().stream().anyMatch(p -> Json.num(p, "user_id") == me
                && "cancelled".equals(Json.str(p, "status")) && p.has("offline_classes")));
    }

    @Test
    public void anOfflineSessionPlaysInClassAndIsRated() {
        addStudent("Kiran");
        // After room.pay, tapping the session card plays the session instead of leading to the
        // fees.
        room.pay(me);
        Device d = choose("My class").tap("cardItemView");
        assertTrue(d.screen(), d.screen().contains("SessionViewingActivity") && d.screen().contains("Counting"));
        d.back();
        // Leaving the player records a content view for the institute tied to this class. Its
        // content id and resource id are reused below.
        JsonObject view = store.collection("content_views").values().stream().filter(v -> Json.num(v, "user_id") == me).findFirst().get();
        assertEquals(classId, Json.num(view, "offline_class_id"));
        int content = (int) Json.num(view, "content_id");
        // the class played it to its end
        TestServer.post(room.token(me), "institute/create-content-view", "offline_class_id", classId,
                "content_resource_id", view.get("content_resource_id"), "view_length", 60000, "total_duration", 60000);
        // opened again as the offline syllabus opens a day's session
        d.current().startActivity(SessionViewingActivity.getStartIntent(d.current(), content, classId, 301, 1));
        // Clearing tvBatch and tapping rbHolder brings up the rating dialog, which is then taken
        // from the fragment manager.
        d.type("tvBatch", "").tap("rbHolder");
        VideoRatingDialog dialog = (VideoRatingDialog) ((FragmentActivity) d.current())
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VideoRatingDialog).findFirst().get();
        ((RatingBar) dialog.getView().findViewById(R.id.rating)).setRating(4);
        // The RatingBar was set to 4 directly, and the saved rating for this institute and content
        // is expected to be 8.
        d.tap("btnOk");
        assertTrue(store.collection("content_ratings").values().stream()
                .anyMatch(r -> Json.num(r, "user_id") == me && Json.num(r, "content_id") == content && Json.num(r, "rating") == 8));
    }

    @Test
    public void theNextSessionAsksTheClassToRateThePreviousOneAndThenPlays() {
        addStudent("Kiran");
        room.pay(me);
        // Plays session 1 once and leaves, so that a content view exists for the first session.
        Device d = choose("My class").tap("cardItemView").back();
        JsonObject view = store.collection("content_views").values().stream().filter(v -> Json.num(v, "user_id") == me).findFirst().get();
        int first = (int) Json.num(view, "content_id");
        // the class played session 1 to its end but did not rate it
        TestServer.post(room.token(me), "institute/create-content-view", "offline_class_id", classId,
                "content_resource_id", view.get("content_resource_id"), "view_length", 60000, "total_duration", 60000);
        // Opening the next session first shows the rating dialog. Picking 4 and confirming lets
        // Numbers: Addition play.
        d.back().tap("Sunrise 5A").tap("My class").tap("cardItemView").pick("rating", 4).tap("btnOk");
        assertTrue(d.screen(), d.screen().contains("SessionViewingActivity") && d.screen().contains("Numbers: Addition"));
        // The rating is saved against the first session and this class, not against the session
        // now playing.
        assertTrue(store.collection("content_ratings").values().stream()
                .anyMatch(r -> Json.num(r, "user_id") == me && Json.num(r, "content_id") == first && Json.num(r, "offline_class_id") == classId));
    }

    @Test
    public void offlineSyllabusMonthOpensADayAndAHoliday() {
        int off = LocalDate.now().withDayOfMonth(1).getDayOfWeek().getValue() % 7;   // grid cells before the 1st
        // For a month starting on a Wednesday, off is 3 and cell 4 is picked. When the 1st is a
        // Sunday, off is 0 and cell 2 is picked instead.
        Device d = choose("Syllabus").pick("calendar_grid", off + (off == 0 ? 2 : 1));
        assertTrue(d.screen(), d.screen().contains("Mathematics | Numbers | Counting | Session 1"));
        // The holiday pick is cell 8 whenever off is not 0, because off plus 8 minus off is 8. It
        // is cell 1 when the 1st is a Sunday.
        d.back().pick("calendar_grid", off + (off == 0 ? 1 : 8 - off));
        assertTrue(d.screen(), d.screen().contains("tvDescription text \"Weekly holiday\""));
        // The list view keeps the holiday but drops the calendar grid.
        d.back().menu("Show as list");
        assertTrue(d.screen(), d.screen().contains("Weekly holiday") && !d.screen().contains("calendar_grid"));
    }

    @Test
    public void aTeachersProfile() {
        int teacher = room.teacher("Anil");
        // The teacher updates its own details with its own token, so the institute sees them only
        // as the server returns them.
        TestServer.post(room.token(teacher), "teacher/update-description", "description", "Maths for twenty years");
        TestServer.post(room.token(teacher), "teacher/update-professional-details", "experience", 20);
        String screen = choose("Teachers").tap("btnProfile").screen();
        // An experience of 20 must show as 20 Years on the teacher's profile.
        assertTrue(screen, screen.contains("InstituteTeacherProfileActivity") && screen.contains("Anil Rao")
                && screen.contains("Maths for twenty years") && screen.contains("20 Years"));
    }

    @Test
    public void aNewProfilePhotoIsUploaded() throws Exception {
        File picture = File.createTempFile("photo", ".jpg");
        // A five-byte file serves as the picked photo, and only its length is checked after the
        // upload.
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // permit(true) answers the permission prompt before the picker's result is delivered.
        Device d = Device.start().menu("Institute profile").tap("ibChooseProfilePic").permit(true);
        // The picker's result carries the file's URI as its data.
        d.result("OK", Collections.singletonMap("data", picture.toURI().toString()));
        String photo = Json.str(store.user(me), "photo");
        // The photo URL saved on the institute's user row must serve exactly the five bytes
        // written.
        try (InputStream in = new URL(photo).openStream()) {
            assertEquals(5, in.readAllBytes().length);
        }
    }
}
