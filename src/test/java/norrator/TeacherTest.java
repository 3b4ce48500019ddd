/*
 * Drives the teacher side of the app with Device against the test server's store. setUp builds the
 * Sunrise 1A class, adds the teacher Geeta and signs her in, then adds the students Asha and Ravi.
 * Tests reach screens through the hub's drawer, or by starting the profile activity by class name,
 * and act on views by id or by text. They then check both the screen dump and the records left in
 * the store, such as notes, notifications and the teacher's profile. Some tests switch the
 * signed-in user to a parent or to the institute and restart the app, to see the same data from
 * that side.
 */
package norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import norrator.org.bravonia.android.api.BaseApi;
import server.Json;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * Held as a string and started with setClassName, so renaming that activity breaks these tests
     * only when they run.
     */
    private static final String PROFILE = "norrator.org.bravonia.android.activities.teacherprofile.TeacherProfileActivity";
    private Store store;
    /**
     * Geeta's user id; her profile record is read back through it.
     */
    private int me;
    /**
     * Asha's user id; notes and notifications are matched against it.
     */
    private int asha;
    private Classroom room;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        // Clears the client BaseApi holds, so requests in this test use the current server and
        // sign-in.
        BaseApi.removeClient();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "teacher-test-device");
        // the staff make Geeta, the first teacher of the class's town, its class teacher; Asha and Ravi learn there
        room = new Classroom(store, "Sunrise 1A");
        me = room.teacher("Geeta");
        // Signs Geeta in as a teacher, so each Device.start() opens the app as her.
        room.signIn(me, "Geeta", "teacher");
        asha = room.student("Asha");
        room.student("Ravi");
    }

    /** The teacher's own profile (TeacherProfileActivity), started by class name from the hub; typing nothing into the hub's welcome_msg lets the phone run and open it. */
    private static Device openProfile() {
        Device d = Device.start();
        // Started from the current activity, so the profile opens above the hub.
        d.current().startActivity(new Intent().setClassName(d.current(), PROFILE));
        return d.type("welcome_msg", "");
    }

    /** The school dashboard, from the hub's drawer. */
    private static Device home() {
        return Device.start().menu("School dashboard");
    }

    @Test
    public void dashboardShowsTheTeachersWork() {
        // A program owned by this teacher, one content in section 1, and one approved video
        // resource for it; the dashboard is then expected to count one video.
        int program = store.insert("programs", "id", Json.obj("teacher_id", me, "name", "Numbers")).get("id").getAsInt();
        int content = store.insert("contents", "id", Json.obj("program_id", program, "section_id", 1)).get("id").getAsInt();
        store.insert("content_resources", "id", Json.obj("content_id", content, "type", "video", "status", "approved"));
        String screen = home().screen();
        // (?s) lets .* cross lines, [^\n]* keeps the match on the tv_videos line, and \b1\b
        // rejects values such as 10 or 21.
        assertTrue(screen, screen.contains("tv_videos") && screen.matches("(?s).*tv_videos[^\\n]*\\b1\\b.*"));
    }

    @Test
    public void myClassListsItsStudentsWithTheBellCurve() {
        Device d = home().tap("cardMyClass").tap("itemHolder");
        String screen = d.screen();
        assertTrue(screen, screen.contains("Asha Rao") && screen.contains("Unpaid"));
    }

    @Test
    public void studentReportAndProfile() {
        // The third itemHolder tap opens the first student listed; the note check below expects
        // that student to be Asha.
        Device d = home().tap("cardMyClass").tap("itemHolder").tap("itemHolder");
        assertTrue(d.screen(), d.screen().contains("Grade Class 1") && d.screen().contains("Periods attended: "));
        d.tap("btnDiary").type("etNote", "Well done").tap("btnOk");
        assertTrue(store.collection("notes").values().stream()
                .anyMatch(n -> Json.num(n, "to") == asha && "Well done".equals(Json.str(n, "note"))));
    }

    @Test
    public void ownProfileAndDescription() {
        Device d = openProfile();
        assertTrue(d.screen(), d.screen().contains("English"));
        d.tap("btnEditDescription").type("etDescription", "I teach maths").tap("btnAdd");
        assertEquals("I teach maths", Json.str(store.user(me).getAsJsonObject("profile"), "description"));
    }

    @Test
    public void professionalDetailsAreGivenWhileTheProfileIsUnderReview() {
        Device d = openProfile();
        // A new profile starts under review; submitting 12 years of experience moves it to
        // Approved.
        assertTrue(d.screen(), d.screen().contains("Profile status: Under review"));
        d.tap("btnEditAasVidyalayDetails").type("etExperience", "12").tap("btnSubmit");
        assertTrue(d.screen(), d.screen().contains("Experience: 12 years") && d.screen().contains("Profile status: Approved"));
        // approved: the edit no longer opens
        assertTrue(d.tap("btnEditAasVidyalayDetails").screen(), d.screen().startsWith("== TeacherProfileActivity"));
    }

    @Test
    public void anEmptyExperienceIsRefused() {
        Device d = openProfile().tap("btnEditAasVidyalayDetails").type("etExperience", "").tap("btnSubmit");
        assertTrue(d.screen(), d.screen().contains("Please enter your years of experience."));
    }

    @Test
    public void anIntroVideoPickedFromThePhonesVideosIsUploaded() throws Exception {
        java.io.File video = java.io.File.createTempFile("intro", ".mp4");
        // An eight-byte file; the upload is checked below only by its length.
        java.nio.file.Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // permit(true) grants the permission asked for, and result returns OK with the file's URI
        // as the picked video.
        Device d = openProfile().tap("ibPickVideo").permit(true);
        d.result("OK", java.util.Collections.singletonMap("data", video.toURI().toString()));
        assertTrue(d.screen(), d.screen().contains(RuntimeEnvironment.getApplication().getString(org.bravonia.norrator.android.R.string.video_uploaded_successfully)));
        String path = Json.str(store.user(me).getAsJsonObject("profile"), "intro_video");
        try (java.io.InputStream in = new java.net.URL(path).openStream()) {
            // The stored intro_video URL must serve back the full eight bytes written above.
            assertEquals(8, in.readAllBytes().length);
        }
        // it plays from the parent's view of her (from the child's teachers) and from the institute's
        room.signIn(room.parent("Mohan", asha), "Mohan", "parent");
        d.restart().tap("ivMenu").menu("Show teacher").tap("btnProfile");
        assertTrue(d.screen(), d.screen().contains("ParentTeacherProfileActivity") && d.screen().contains("play_overlay"));
        // Signs in as the room's institute account, which lists the class by its name.
        room.signIn(room.institute, "Vidya", "institute");
        d.restart().tap("Sunrise 1A").tap("Teachers").tap("btnProfile");
        assertTrue(d.screen(), d.screen().contains("InstituteTeacherProfileActivity") && d.screen().contains("play_overlay"));
    }

    @Test
    public void staffRoomShowsColleagues() {
        room.teacher("Anil");
        Device d = Device.start().menu("Staff room");
        assertTrue(d.screen(), d.screen().contains("Anil Rao") && d.screen().contains("Mathematics"));
        d.tap("Anil Rao");
        assertTrue(d.screen(), d.screen().contains("Anil Rao"));
    }

    @Test
    public void diaryNoteReachesTheStudentAndParent() {
        int parent = room.parent("Mohan", asha);
        // The first itemHolder tap chooses the class and the second chooses the student the note
        // goes to.
        Device d = Device.start().menu("Diary").tap("itemHolder").tap("itemHolder");
        d.type("etNote", "Homework pending").tap("btnOk");
        JsonObject note = store.collection("notes").values().stream()
                .filter(n -> "Homework pending".equals(Json.str(n, "note"))).findFirst().get();
        assertEquals(asha, Json.num(note, "to"));
        long told = store.collection("notifications").values().stream()
                .filter(n -> "NEW_NOTE".equals(Json.str(n, "type")) && (Json.num(n, "user_id") == asha
                        || Json.num(n, "user_id") == parent)).count();
        // NEW_NOTE notifications to Asha and to her parent are counted together and must total 2.
        assertEquals(2, told);
    }

    @Test
    public void syllabusShowsTheMonthsPeriods() {
        Device d = home().tap("cardSyllabus");
        // Class 1 has four sessions (Mathematics 3, Science 1), one a school day from the 1st
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("tv(ToBeUploaded|UnderReview|Approved|Rejected) text \"(\\d+)\"")
                .matcher(d.screen());
        int sessions = 0;
        while (m.find()) {
            sessions += Integer.parseInt(m.group(2));
        }
        assertEquals(d.screen(), 4, sessions);
        // the filter opens, applies a type, comes back with it and clears
        d.tap("ibFilter").tap("btnType").pick("lv", 3).tap("btnDone").tap("btnDone").tap("ibFilter");
        assertTrue(d.screen(), d.screen().contains("tvType text \"Periods\""));
        // After clearing, the clear button is expected to be gone.
        assertFalse(d.back().tap("btnClearFilter").screen(), d.screen().contains("btnClearFilter"));
    }

    @Test
    public void theSyllabusFilterOffersTheChosenGradesSubjects() {
        // A second class in grade 2 and language 1, created as the institute, so Class 2 can be
        // chosen in the filter.
        TestServer.post(room.token(room.institute), "institute/create-class", "name", "Sunrise 2A", "grade_id", 2, "language_id", 1);
        Device d = home().tap("cardSyllabus").tap("ibFilter").tap("btnGrade").tap("Class 2").tap("btnDone")
                .tap("btnTeachingLanguage");
        // With Class 2 chosen, the language choices show English and no Mathematics entry.
        assertTrue(d.screen(), d.screen().contains("English") && !d.screen().contains("Mathematics"));
    }

    @Test
    public void anEmptyDescriptionIsRefused() {
        Device d = openProfile();
        // Whitespace-only text counts as empty and is refused.
        d.tap("btnEditDescription").type("etDescription", "   ").tap("btnAdd");
        assertTrue(d.screen(), d.screen().contains("Description is empty"));
        // The refused text leaves no description on the stored profile.
        assertEquals(null, Json.str(store.user(me).getAsJsonObject("profile"), "description"));
    }

    @Test
    public void aNoteWrittenShowsInTheTeachersDiary() {
        Device d = home().tap("cardMyClass").tap("itemHolder").tap("itemHolder");
        // The note written from the student's report shows in the teacher's own diary list.
        d.tap("btnDiary").type("etNote", "Bring the atlas").tap("btnOk").tap("viewDiary");
        assertTrue(d.screen(), d.screen().contains("TeacherNoteListingActivity") && d.screen().contains("Bring the atlas"));
    }
}
