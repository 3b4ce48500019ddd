/*
 * Exercises the student side of the school app under Robolectric against the test server. setUp
 * builds a class named Sunrise 1A in the server's store, and each test adds a student to it. Some
 * tests drive the app from the language screen through sign-in with Device. Others write the
 * student's user and role into shared preferences and start one activity directly. The helpers
 * below find a session's content id in the server's whole-syllabus answer, and post full-length
 * views so a session counts as watched before the screens are checked.
 */
package norrator;

import static norrator.ParentTest.settle;
import static norrator.ParentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;


import org.bravonia.norrator.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.chapterviewing.SessionViewingActivity;
import norrator.org.bravonia.android.activities.exams.examhall.ExamHallActivity;
import norrator.org.bravonia.android.activities.reportcard.ReportCardActivity;
import norrator.org.bravonia.android.activities.syllabus.SearchSyllabusWithHighlightActivity;
import norrator.org.bravonia.android.activities.syllabus.StudentFilterActivity2;
import norrator.org.bravonia.android.activities.todaysclass.TodayClassActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import device.Device;
import server.Json;
import server.Programs;
import server.Server;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SchoolTest {

    /**
     * Replaced in setUp before each test, so every test works on the store that TestServer.get()
     * hands back at that moment.
     */
    private Server server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The class every test works in; the student, teacher and token ids it returns are keyed to
     * the current store.
     */
    private Classroom room;

    @Before
    public void setUp() {
        // Taken first because the Classroom built below needs this server's store.
        server = TestServer.get();
        // A fixed ANDROID_ID, so code that reads the device id gets the same value in every run of
        // this class.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "school-test-device");
        // Clears the client BaseApi holds, so one built during an earlier test is not reused
        // against this test's server and user.
        BaseApi.removeClient();
        room = new Classroom(server.store(), "Sunrise 1A");
    }

    /** A student of the class (Class 1: Mathematics: Counting, Addition, Circles; Science: Leaves), signed in. */
    private JsonObject signIn(boolean paid) {
        JsonObject u = student(paid);
        // The saved User carries the room's token for this student; activities started directly,
        // without the sign-in screen, send requests as this student through it.
        User.saveToSharedPrefs(new User("Ravi", "Rao", null, "student", token(u)), context);
        // The role is stored apart from the User, and both must be written before start() launches
        // an activity.
        new SharedPreferencesHelper(context).setRole("student");
        return u;
    }

    /** A student the institute put in the class, signing in with its mobile and password secret123. */
    private JsonObject student(boolean paid) {
        // room.student returns the new user id; pay, the store lookup and token all key on it.
        int id = room.student("Ravi");
        if (paid) {
            // Only paid students are marked as paid; the unpaid ones drive the tests that expect a
            // payment prompt or a not-subscribed label.
            room.pay(id);
        }
        // The store's record; tests read its mobile for the sign-in screen and its user_id for the
        // token.
        return server.store().user(id);
    }

    private String token(JsonObject student) {
        return room.token(student.get("user_id").getAsInt());
    }

    /** The content of a school session that the server has released, as the student's whole syllabus lists it. */
    private int releasedContent(JsonObject student, int sectionId) {
        // Asks the server, as this student, for the whole syllabus and takes the first period
        // whose section_id matches; that content id is what the intents sent to
        // SessionViewingActivity are checked against.
        for (com.google.gson.JsonElement p : TestServer.get(token(student), "student/student-whole-syllabus").getAsJsonArray("periods")) {
            if (Json.num(p.getAsJsonObject(), "section_id") == sectionId) {
                // Json.num's value is narrowed to int, the type of the content id extra the tests
                // compare it with.
                return (int) Json.num(p.getAsJsonObject().getAsJsonObject("content"), "id");
            }
        }
        // A section missing from the answer fails the test here with its id, rather than later
        // with a -1 from a missing extra.
        throw new AssertionError("no session " + sectionId);
    }

    /** The student watched the session's video to its end, as the player reports it. */
    private void watchToEnd(JsonObject student, int content) {
        // One post per resource of the content, each with view_length equal to total_duration
        // (60000 of 60000), so every resource is reported as watched to its end.
        for (JsonObject r : server.store().collection(Programs.RESOURCES).values()) {
            if (r.get("content_id").getAsInt() == content) {
                TestServer.post(token(student), "create-content-views", "content_resource_id", r.get("id"),
                        "view_length", 60000, "total_duration", 60000);
            }
        }
    }

    /** The list laid out tall enough to hold all its rows, and its i-th row. */
    private static View row(RecyclerView list, int i) {
        // Measures and lays out at exactly 1000 by 5000 pixels so the RecyclerView creates and
        // binds its rows; without this pass it has no children and getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(i);
    }

    /**
     * The id must name a TextView in root; if it is missing, the cast passes null and getText
     * throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aStudentPutInAClassSeesTheSchool() {
        // Unpaid and not yet signed in: this test goes through the real sign-in screen.
        JsonObject student = student(false);
        int teacher = room.teacher("Geeta");
        ExamsTest.question(room.token(teacher), 101, "Count the apples", 2);
        // Attendance is posted before sign-in, and the dashboard is then expected to show 100.0%
        // for it.
        TestServer.post(token(student), "student/track-attendance", "duration", 60000);
        // Signs in with the store's mobile and password secret123, then opens the school dashboard
        // from the drawer menu.
        Device d = Device.start().tap("English").type("edPhoneNumber", Json.str(student, "mobile"))
                .type("edPassword", "secret123").tap("btnSignIn").menu(context.getString(R.string.school_dashboard));
        DrawerMenuActivity hub = (DrawerMenuActivity) d.current();
        assertTrue(!hub.isFinishing());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.studentTabLayout).getVisibility());
        assertTrue(text(hub.getWindow().getDecorView(), R.id.percentage).contains("100.0%"));
        assertEquals(context.getString(R.string.all_subjects), text(hub.getWindow().getDecorView(), R.id.tvSubject));
        d.tap("syllabusLayout");   // the syllabus tab stays on its page
        // The pager is expected to be on page 1 after the tap.
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.pager)).getCurrentItem());
        // today's class: the subjects, each with its released next session
        assertTrue(d.tap("cardAttendClass").screen(), d.screen().contains("Mathematics"));
        // The student is unpaid, so tapping a subject's card passes if either the payment dialog
        // or a pay button appears.
        assertTrue(d.tap("cardItemView").screen(), d.screen().contains("PaymentAlertDialog") || d.screen().contains("btnPay"));
        // Two backs, out of the prompt and out of today's class, return to the hub before the
        // syllabus card is tapped.
        d.back().back();
        assertTrue(d.tap("cardSyllabus").screen(), d.screen().contains("of 3 released (3 in all)"));
        assertTrue(d.tap("Mathematics").screen(), d.screen().contains("Mathematics test"));
        assertTrue(d.back().back().menu(context.getString(R.string.my_subscriptions)).screen(), d.screen().contains("1 unpaid"));
    }

    @Test
    public void todaysClassShowsProgressAndOpensNextSession() {
        JsonObject student = signIn(true);
        // Session 301 is watched fully first, so its successor is the one today's class should
        // open.
        watchToEnd(student, releasedContent(student, 301));
        int next = releasedContent(student, 302);
        TodayClassActivity a = start(TodayClassActivity.class, new Intent(context, TodayClassActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler);
        View maths = row(list, 0);
        assertEquals("Mathematics", text(maths, R.id.tvSubjectName));
        maths.findViewById(R.id.cardItemView).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SessionViewingActivity.class.getName(), open.getComponent().getClassName());
        // The card must open the content of session 302, passed as the contentId extra.
        assertEquals(next, open.getIntExtra(Constants.contentId, -1));
        // isTeacher is 0 for a student; the -1 default shows when the extra is absent.
        assertEquals(0, open.getIntExtra(Constants.isTeacher, -1));
    }

    @Test
    public void unpaidSyllabusAsksForPayment() {
        signIn(false);
        TodayClassActivity a = start(TodayClassActivity.class, new Intent(context, TodayClassActivity.class));
        row(a.findViewById(R.id.recycler), 0).findViewById(R.id.cardItemView).performClick();
        // settle runs before the fragments are read, so that work the click posted has happened.
        settle(a);
        assertTrue(a.getSupportFragmentManager().getFragments().toString().contains("PaymentAlertDialog"));
    }

    @Test
    public void studentWithoutClassIsTold() {
        // An account made with Classroom.account rather than room.student, so the class has no
        // record of it.
        int id = Classroom.account(server.store(), "student", "Ravi");
        // The account gets a language and a location, but no class.
        TestServer.post(room.token(id), "student/save-profile", "language_id", 1, "location", "Pune");
        User.saveToSharedPrefs(new User("Ravi", "Rao", null, "student", room.token(id)), context);
        new SharedPreferencesHelper(context).setRole("student");
        TodayClassActivity a = start(TodayClassActivity.class, new Intent(context, TodayClassActivity.class));
        assertEquals("Your class has not been assigned yet.", ShadowToast.getTextOfLatestToast());
        // With no class, the list is expected to stay empty.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler)).getChildCount());
    }

    @Test
    public void anUnpaidStudentSearchesTheSyllabus() {
        JsonObject student = student(false);
        String screen = Device.start().tap("English").type("edPhoneNumber", Json.str(student, "mobile"))
                .type("edPassword", "secret123").tap("btnSignIn").tap("tvSearch").screen();
        // An unpaid student still finds Counting in the search, with the not-subscribed label
        // beside it.
        assertTrue(screen, screen.contains("Counting") && screen.contains(context.getString(R.string.not_subscribed)));
    }

    @Test
    public void syllabusSearchHighlightsMatchesAndOpensSession() {
        int content = releasedContent(signIn(true), 302);
        SearchSyllabusWithHighlightActivity a = start(SearchSyllabusWithHighlightActivity.class,
                new Intent(context, SearchSyllabusWithHighlightActivity.class));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // All four sessions of the class are listed before any query is typed.
        assertEquals(4, list.getAdapter().getItemCount());
        // The SearchView is the action view of the options menu's action_search item.
        SearchView search = (SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // false leaves the query unsubmitted, so the list filters as the text is typed.
        search.setQuery("Addi", false);
        settle(a);
        View row = row(list, 0);
        CharSequence section = ((TextView) row.findViewById(R.id.tvSubjectName)).getText();
        assertEquals("Addition", section.toString());
        // Exactly one colour span over the first four characters, the typed "Addi".
        assertEquals(1, ((Spanned) section).getSpans(0, 4, ForegroundColorSpan.class).length);
        row.performClick();
        // Tapping the row opens the content of session 302, found earlier through releasedContent.
        assertEquals(content, shadowOf(a).getNextStartedActivity().getIntExtra(Constants.contentId, -1));
    }

    @Test
    public void dashboardFilterGivesBackTheChosenSubject() {
        signIn(true);
        StudentFilterActivity2 a = start(StudentFilterActivity2.class, new Intent(context, StudentFilterActivity2.class));
        ListView list = a.findViewById(R.id.listView);
        assertEquals("Science", list.getAdapter().getItem(2));
        // Checking position 2 and pressing Apply returns the chosen subject in the activity's
        // result intent.
        list.setItemChecked(2, true);
        a.findViewById(R.id.btnApply).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("Science", result.getStringExtra(Constants.selectedSubject));
        // Science's id is expected to be 102, the same id the report card passes to the exam hall.
        assertEquals(102, result.getIntExtra(Constants.selectedSubjectId, -1));
    }

    @Test
    public void reportCardShowsSubjectsAndOpensTheirExams() {
        JsonObject student = signIn(true);
        // One Science session is watched fully, and the Science row is expected to show 1, 1, 1 in
        // report_card_sessions.
        watchToEnd(student, releasedContent(student, 304));
        ReportCardActivity a = start(ReportCardActivity.class, new Intent(context, ReportCardActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler);
        View science = row(list, 1);
        assertEquals("Science", text(science, R.id.tvSubjectName));
        assertEquals(context.getString(R.string.report_card_sessions, 1, 1, 1), text(science, R.id.tvSyllabus));
        science.performClick();
        Intent exams = shadowOf(a).getNextStartedActivity();
        assertEquals(ExamHallActivity.class.getName(), exams.getComponent().getClassName());
        assertEquals(102, exams.getIntExtra(Constants.subjectId, -1));
    }

    @Test
    public void watchingASessionNeedsThePreviousOneFirst() {
        JsonObject student = signIn(true);
        int first = releasedContent(student, 301);
        int second = releasedContent(student, 302);
        // Opening session 302 before 301 is watched brings up the incomplete-session dialog.
        SessionViewingActivity a = start(SessionViewingActivity.class, SessionViewingActivity.getStartIntent(context, second, 302, 2));
        assertTrue(a.getSupportFragmentManager().getFragments().toString().contains("SessionIncompleteDialogFragment"));
        watchToEnd(student, first);
        // The first session is both watched and rated 8 before the retry; this test does not
        // separate which of the two unlocks the second session.
        TestServer.post(token(student), "student/content/rating", "content_id", first, "rating", 8);
        a = start(SessionViewingActivity.class, SessionViewingActivity.getStartIntent(context, second, 302, 2));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tvChapterAndSession).contains("Addition"));
    }

    @Test
    public void aStudentSeesHisClassTeachersAndWritesToTheClassTeacher() {
        signIn(false);
        // Nirmala is added first and is expected as the class teacher; Ramesh, added second, is
        // expected in the list as #1.
        int classTeacher = room.teacher("Nirmala");
        room.teacher("Ramesh");
        Device d = Device.start().menu(context.getString(R.string.my_teachers));
        assertTrue(d.screen(), d.screen().contains("tvName text \"Nirmala Rao\"") && d.screen().contains("#1 Ramesh Rao | Teaches Mathematics, Science"));
        d.back().menu("Diary").tap("btnAdd").tap("Nirmala").type("etNote", "Away on Friday").tap("btnOk");
        assertTrue(d.screen(), d.screen().contains("StudentNoteListingActivity") && d.screen().contains("Away on Friday"));
        // Switches the signed-in user to the class teacher, so that after the restart the same
        // note is read from the teacher's side.
        room.signIn(classTeacher, "Nirmala", "teacher");
        d.restart().menu("School dashboard").tap("cardMyClass").tap("itemHolder").tap("Ravi Rao").tap("viewDiary");
        assertTrue(d.screen(), d.screen().contains("TeacherNoteListingActivity") && d.screen().contains("Away on Friday"));
    }
}
