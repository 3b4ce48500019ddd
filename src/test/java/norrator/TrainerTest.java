/*
 * Drives the teacher's screens through the Device helper, with a new teacher signed in before each
 * test. Before each test it seeds the shared store with subjects, chapters, programs, sections,
 * contents and resources. The tests tap views by id or by the text they show, and read screen(),
 * whose text includes the current activity's name as the assertions show. They then check that
 * text and the records the screens leave in the store, found with where. Because every test shares
 * the store, each test gives its records their own names and counts only those.
 */
package norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bravonia.norrator.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import server.Hub;
import server.Json;
import server.Parent;
import server.Programs;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TrainerTest {

    private Store store;
    private int me;

    @Before
    public void setUp() {
        // TestServer.get builds a client, and it is dropped at once, so a client built later reads
        // the device id set below.
        store = TestServer.get().store();
        BaseApi.removeClient();
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "trainer-test-device");
        // A new teacher per test, whose token and role are saved as a sign-in would leave them.
        me = user("teacher", "Meera");
        User.saveToSharedPrefs(new User("Meera", "Iyer", null, "teacher", store.issueToken(me)), context);
        new SharedPreferencesHelper(context).setRole("teacher");
    }

    private int user(String role, String fname) {
        return store.insert(Store.USERS, "user_id", Json.obj("fname", fname, "lname", "Rao", "role", role,
                "mobile_verified", true, "profile_complete", true)).get("user_id").getAsInt();
    }

    /**
     * Inserts under the key "id" and returns the id the store gave the record.
     */
    private int add(String collection, Object... keysAndValues) {
        return store.insert(collection, "id", Json.obj(keysAndValues)).get("id").getAsInt();
    }

    /** A program of mine with a session per name; returns the id of the first session's content. */
    private int program(String name, String... sessions) {
        // Each program gets its own subject and chapter, named after it.
        int subject = add(Programs.SUBJECTS, "name", name + " category");
        int chapter = add(Programs.CHAPTERS, "subject_id", subject, "name", name + " chapter");
        int p = add(Programs.PROGRAMS, "teacher_id", me, "subject_id", subject, "chapter_id", chapter, "name", name,
                "description", "All about " + name, "price", 1500);
        // first keeps the first content's id. 0 means none yet, and it stays 0 when no session
        // names are given, as in the paging test.
        int first = 0;
        for (int i = 0; i < sessions.length; i++) {
            int s = add(Programs.SECTIONS, "program_id", p, "subject_id", subject, "chapter_id", chapter,
                    "name", sessions[i], "description", "", "s_no", i + 1, "free", 0);
            int c = add(Programs.CONTENTS, "section_id", s, "program_id", p);
            first = first == 0 ? c : first;
        }
        return first;
    }

    /**
     * Compares string forms: the value goes through String.valueOf and the field through Json.str,
     * so an int id matches a field read as text.
     */
    private List<JsonObject> where(String collection, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.collection(collection).values()) {
            if (String.valueOf(value).equals(Json.str(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Pages through the category bubbles to the named one and opens it. */
    private Device openCategory(String name) {
        // Starts on the home screen and opens the category bubbles with btnAdd, then taps btnNext
        // until the name is on screen.
        Device d = Device.start().tap("btnAdd");
        while (!d.screen().contains(name)) {
            d.tap("btnNext");
        }
        return d.tap(name);
    }

    @Test
    public void myProgramsListThemAndOpenTheirSessions() {
        program("Pottery for all", "Centering");
        Device d = Device.start();
        String home = d.screen();
        // The home screen greets the teacher and lists the program with its price, written as the
        // app formats it.
        assertTrue(home, home.contains("Welcome, Meera") && home.contains("Pottery for all") && home.contains("₹.1500.0"));
        String sessions = d.tap("Pottery for all").screen();
        // Its one session has no video yet, so it reads "To be uploaded".
        assertTrue(sessions, sessions.contains("UploadSessionActivity") && sessions.contains("Centering")
                && sessions.contains("To be uploaded"));
    }

    @Test
    public void categoriesArePagedAndOpenTheirChapters() {
        // Ten fillers are added before Calligraphy, on top of any subjects from earlier tests, so
        // reaching it takes paging.
        for (int i = 0; i < 10; i++) {
            add(Programs.SUBJECTS, "name", "Filler " + i);
        }
        int subject = add(Programs.SUBJECTS, "name", "Calligraphy");
        add(Programs.CHAPTERS, "subject_id", subject, "name", "Brush pens");
        String screen = openCategory("Calligraphy").screen();
        assertTrue(screen, screen.contains("ProgramListingActivity") && screen.contains("Brush pens"));
    }

    @Test
    public void addACategory() {
        // A new category leads to its empty chapter list, and exactly one subject of that name is
        // stored.
        String screen = Device.start().tap("btnAdd").menu("Add").type("etName", "Origami").tap("btnSubmit").screen();
        assertTrue(screen, screen.contains("ProgramListingActivity") && screen.contains("No data found"));
        assertEquals(1, where(Programs.SUBJECTS, "name", "Origami").size());
    }

    @Test
    public void aCategoryThatExistsIsRefused() {
        add(Programs.SUBJECTS, "name", "Dance");
        // The lower-case name of an existing category is refused on the same screen, and nothing
        // named "dance" is stored.
        String screen = Device.start().tap("btnAdd").menu("Add").type("etName", "dance").tap("btnSubmit").screen();
        assertTrue(screen, screen.contains("AddCategoryActivity") && screen.contains("This category already exists"));
        assertEquals(0, where(Programs.SUBJECTS, "name", "dance").size());
    }

    @Test
    public void addAChapterToACategory() {
        add(Programs.SUBJECTS, "name", "Ceramics");
        // A new chapter leads to adding sessions, under a heading of category and chapter.
        String screen = openCategory("Ceramics").menu("Add").type("etName", "Glazing").tap("btnSubmit").screen();
        assertTrue(screen, screen.contains("AddSessionActivity") && screen.contains("Ceramics › Glazing"));
        assertEquals(1, where(Programs.CHAPTERS, "name", "Glazing").size());
    }

    @Test
    public void createAProgramWithItsSessions() {
        int subject = add(Programs.SUBJECTS, "name", "Weaving");
        add(Programs.CHAPTERS, "subject_id", subject, "name", "Looms");
        Device d = openCategory("Weaving").tap("Looms").type("etProgram", "Loom basics").type("etprice", "700")
                .type("etDescription", "Weave a scarf").type("etSectionName", "Warp");
        // Deleting the only session is refused with a message.
        assertTrue(d.tap("ibDelete").screen().contains("A program needs at least one session."));
        // After OK, a second session is added and one of the two is deleted, confirmed with
        // btnYes, so Done saves one section.
        d.tap("btnOk").tap("btnAdd").tap("ibDelete", 2).tap("btnYes");
        String screen = d.tap("btnDone").screen();
        assertTrue(screen, screen.contains("UploadSessionActivity") && screen.contains("Warp"));
        JsonObject program = where(Programs.PROGRAMS, "name", "Loom basics").get(0);
        // The price typed as "700" is stored as the number 700.
        assertEquals(700, Json.num(program, "price"));
        assertEquals(1, where(Programs.SECTIONS, "program_id", Json.str(program, "id")).size());
    }

    @Test
    public void addAndDeleteSessionsOfAProgram() {
        int content = program("Knitting", "Casting on");
        // The program id is read from the content record that program() returned.
        String programId = Json.str(store.collection(Programs.CONTENTS).get(content), "program_id");
        // Adding a session stores a second section; deleting the first, "Casting on", leaves one.
        Device d = Device.start().tap("Knitting").tap("btnAddSession").type("etSectionName", "Purl stitch").tap("btnOk");
        assertTrue(d.screen(), d.screen().contains("Purl stitch"));
        assertEquals(2, where(Programs.SECTIONS, "program_id", programId).size());
        String screen = d.tap("ibDelete").tap("btnYes").screen();
        assertTrue(screen, screen.contains("Deleted successfully") && !screen.contains("Casting on"));
        assertEquals(1, where(Programs.SECTIONS, "program_id", programId).size());
    }

    @Test
    public void uploadASessionsVideo() throws Exception {
        int content = program("Clay modelling", "Wedging");
        File video = File.createTempFile("wedging", ".mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3, 4});
        // The video picker is answered with an OK result whose data is the temporary file's URI.
        Device d = Device.start().tap("Clay modelling").tap("Wedging").tap("btnSelectVideo")
                .result("OK", Collections.singletonMap("data", video.toURI().toString()));
        assertTrue(d.screen(), d.screen().contains(video.getName()));
        d.tap("btnUpload");
        // The upload is stored as approved, and the approval notice is counted for this teacher
        // only, since the store is shared.
        List<JsonObject> uploaded = where(Programs.RESOURCES, "content_id", content);
        assertEquals("approved", Json.str(uploaded.get(0), "status"));
        assertEquals(1, where(Hub.NOTIFICATIONS, "type", "CONTENT_APPROVE_NOTIFICATION").stream()
                .filter(n -> Json.num(n, "user_id") == me).count());
    }

    /** A program of mine whose session has an approved video and a study material; returns the content id. */
    private int uploaded(String name, String session) {
        int content = program(name, session);
        // An approved video and a pdf study material on the same content.
        add(Programs.RESOURCES, "content_id", content, "type", "video", "title", "video", "status", "approved",
                "path", "http://127.0.0.1/v.mp4", "online_video_path", "http://127.0.0.1/v.mp4", "video_thumbnail", "");
        add(Programs.RESOURCES, "content_id", content, "type", "pdf", "title", "Notes.pdf", "extension", "pdf",
                "status", "approved", "path", "http://127.0.0.1/n.pdf");
        return content;
    }

    @Test
    public void previewAnUploadAndItsStudyMaterials() {
        uploaded("Batik", "Wax resist");
        Device d = Device.start().tap("Batik").tap("Wax resist");
        assertTrue(d.screen(), d.screen().contains("SessionViewingActivity"));
        String materials = d.tap("btnViewStudyMaterials").screen();
        assertTrue(materials, materials.contains("StudyMaterialListingActivity") && materials.contains("Notes.pdf"));
    }

    @Test
    public void editAnUploadRemovesAStudyMaterial() {
        int content = uploaded("Quilting", "Piecing");
        Device d = Device.start().tap("Quilting").tap("Piecing").tap("editButton");
        assertTrue(d.screen(), d.screen().contains("ChapterEditActivity") && d.screen().contains("Notes.pdf"));
        // Deleting the study material and uploading returns to the session screen with only the
        // video left.
        d.tap("ibDelete").tap("btnUpload");
        assertTrue(d.screen(), d.screen().contains("SessionViewingActivity"));
        assertEquals(1, where(Programs.RESOURCES, "content_id", content).size());
    }

    @Test
    public void uploadedAndPendingSessionsFromTheApprovalNotice() {
        int content = uploaded("Macrame", "Square knot");
        // A second section with no content: a session still waiting for its upload.
        add(Programs.SECTIONS, "program_id", Json.str(store.collection(Programs.CONTENTS).get(content), "program_id"),
                "name", "Spiral knot", "description", "", "s_no", 2, "free", 0);
        Hub.notify(store, me, "CONTENT_APPROVE_NOTIFICATION", Json.obj("content_id", content));
        // Tapping the approval notice opens the video list, whose first tab holds the uploaded
        // session.
        Device d = Device.start().menu("Notification").tap("Your content has been approved.");
        assertTrue(d.screen(), d.screen().contains("VideoListingActivity") && d.screen().contains("Square knot"));
        // A lower-case prefix typed into the search field still finds "Square knot".
        String found = d.tap("action_search").type("search_src_text", "squ").screen();
        assertTrue(found, found.contains("Square knot"));
        ((ViewPager) d.current().findViewById(R.id.viewPager)).setCurrentItem(1, false);   // a swipe to the next tab
        // Runs the main looper so the pending tab is shown before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        String pending = d.screen();
        assertTrue(pending, pending.contains("Spiral knot") && !pending.contains("Square knot"));
    }

    @Test
    public void onlineClassesArePagedWithoutRepeats() {
        // Eleven programs with no sessions: one more than a page of ten.
        for (int i = 1; i <= 11; i++) {
            program("Clay club " + i);
        }
        Device d = Device.start().menu("Online classes");
        RecyclerView list = d.current().findViewById(R.id.recycler);
        list.scrollBy(0, 100000);   // to the end of the first page of ten: the second is asked for
        d.waitFor(1);
        // Eleven rows after the second page loads, so no row of the first page was added again.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void myTraineesAndANoteToOne() {
        int content = program("Clay club", "Pinch pots");
        int program = (int) Json.num(store.collection(Programs.CONTENTS).get(content), "program_id");
        int kiran = user("student", "Kiran");
        // Enrolling the trainee makes them a trainee of this teacher's program.
        add(Programs.ENROLMENTS, "user_id", kiran, "program_id", program);
        Device d = Device.start().menu("Online classes");
        assertTrue(d.screen(), d.screen().contains("Clay club"));
        String profile = d.tap("Clay club").tap("Kiran Rao").screen();
        assertTrue(profile, profile.contains("TraineeProfileActivity") && profile.contains("Kiran Rao"));
        // The note written from the trainee's profile is stored once in the notes collection.
        d.tap("btnDiary").type("etNote", "Well done, trainee").tap("btnOk");
        assertEquals(1, where(Parent.NOTES, "note", "Well done, trainee").size());
    }
}
