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

import com.google.gson.JsonObject;

import java.time.LocalDate;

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
import server.Store;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SchoolTest {

    private Server server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestServer.get();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "school-test-device");
        BaseApi.removeClient();
    }

    /** A student of grade 1 (Mathematics: Counting, Addition, Circles; Science: Leaves), signed in. */
    private JsonObject signIn(boolean paid) {
        JsonObject u = student(paid);
        User.saveToSharedPrefs(new User("Ravi", "Das", null, "student", server.store().issueToken(u.get("user_id").getAsInt())), context);
        new SharedPreferencesHelper(context).setRole("student");
        return u;
    }

    /** The student's account, signing in with mobile 94 + its 8-digit id and password secret123. */
    private JsonObject student(boolean paid) {
        Store store = server.store();
        JsonObject u = store.insert(Store.USERS, "user_id", Json.obj("fname", "Ravi", "lname", "Das", "role", "student",
                "password", "secret123", "mobile_verified", true, "profile_complete", true, "profile", Json.obj("grade_id", 1)));
        u.addProperty("mobile", String.format("94%08d", u.get("user_id").getAsInt()));
        if (paid) {
            store.insert("subscriptions", "id", Json.obj("student_id", u.get("user_id"), "month", LocalDate.now().toString().substring(0, 7)));
        }
        return u;
    }

    /** The approved video of a school session, as a teacher's upload leaves it; returns the content id. */
    private int video(int sectionId) {
        Store store = server.store();
        for (JsonObject c : store.collection(Programs.CONTENTS).values()) {
            if (c.has("school_section_id") && c.get("school_section_id").getAsInt() == sectionId) {
                return c.get("id").getAsInt();
            }
        }
        int content = store.insert(Programs.CONTENTS, "id", Json.obj("school_section_id", sectionId)).get("id").getAsInt();
        store.insert(Programs.RESOURCES, "id", Json.obj("content_id", content, "type", "video", "status", "approved",
                "title", "Session video", "online_video", "http://127.0.0.1/v.mp4", "video_thumbnail", ""));
        return content;
    }

    /** The student watched the session's video to its end. */
    private void watched(JsonObject student, int content) {
        for (JsonObject r : server.store().collection(Programs.RESOURCES).values()) {
            if (r.get("content_id").getAsInt() == content) {
                server.store().insert("content_views", "id", Json.obj("user_id", student.get("user_id"),
                        "content_resource_id", r.get("id"), "content_id", content, "status", "complete"));
            }
        }
    }

    /** The list laid out tall enough to hold all its rows, and its i-th row. */
    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsAttendanceSyllabusAndCourses() {
        JsonObject student = student(false);
        student.add("tracked_days", Json.obj(LocalDate.now().minusDays(1).toString(), 60000));
        watched(student, video(301));
        Device d = Device.start().tap("English").type("edPhoneNumber", Json.str(student, "mobile"))
                .type("edPassword", "secret123").tap("btnSignIn").menu(context.getString(R.string.school_dashboard));
        DrawerMenuActivity hub = (DrawerMenuActivity) d.current();
        assertTrue(!hub.isFinishing());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.studentTabLayout).getVisibility());
        String attendance = text(hub.getWindow().getDecorView(), R.id.percentage);
        // yesterday's tracked hour and today's, which the hub tracks since the sign-in
        assertTrue(attendance, attendance.contains("100.0%"));
        assertEquals(context.getString(R.string.all_subjects), text(hub.getWindow().getDecorView(), R.id.tvSubject));
        hub.findViewById(R.id.cardAttendClass).performClick();
        assertEquals(TodayClassActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysClassShowsProgressAndOpensNextSession() {
        JsonObject student = signIn(true);
        watched(student, video(301));
        int next = video(302);
        TodayClassActivity a = start(TodayClassActivity.class, new Intent(context, TodayClassActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler);
        View maths = row(list, 0);
        assertEquals("Mathematics", text(maths, R.id.tvSubjectName));
        maths.findViewById(R.id.cardItemView).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SessionViewingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(next, open.getIntExtra(Constants.contentId, -1));
        assertEquals(0, open.getIntExtra(Constants.isTeacher, -1));
    }

    @Test
    public void unpaidSyllabusAsksForPayment() {
        signIn(false);
        video(301);
        TodayClassActivity a = start(TodayClassActivity.class, new Intent(context, TodayClassActivity.class));
        row(a.findViewById(R.id.recycler), 0).findViewById(R.id.cardItemView).performClick();
        settle(a);
        assertTrue(a.getSupportFragmentManager().getFragments().toString().contains("PaymentAlertDialog"));
    }

    @Test
    public void studentWithoutClassIsTold() {
        JsonObject student = signIn(true);
        student.getAsJsonObject("profile").remove("grade_id");
        TodayClassActivity a = start(TodayClassActivity.class, new Intent(context, TodayClassActivity.class));
        assertEquals("Your class has not been assigned yet.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler)).getChildCount());
    }

    @Test
    public void syllabusSearchHighlightsMatchesAndOpensSession() {
        signIn(true);
        int content = video(302);
        SearchSyllabusWithHighlightActivity a = start(SearchSyllabusWithHighlightActivity.class,
                new Intent(context, SearchSyllabusWithHighlightActivity.class));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        SearchView search = (SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Addi", false);
        settle(a);
        View row = row(list, 0);
        CharSequence section = ((TextView) row.findViewById(R.id.tvSubjectName)).getText();
        assertEquals("Addition", section.toString());
        assertEquals(1, ((Spanned) section).getSpans(0, 4, ForegroundColorSpan.class).length);
        row.performClick();
        assertEquals(content, shadowOf(a).getNextStartedActivity().getIntExtra(Constants.contentId, -1));
    }

    @Test
    public void dashboardFilterGivesBackTheChosenSubject() {
        signIn(true);
        StudentFilterActivity2 a = start(StudentFilterActivity2.class, new Intent(context, StudentFilterActivity2.class));
        ListView list = a.findViewById(R.id.listView);
        assertEquals("Science", list.getAdapter().getItem(2));
        list.setItemChecked(2, true);
        a.findViewById(R.id.btnApply).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("Science", result.getStringExtra(Constants.selectedSubject));
        assertEquals(102, result.getIntExtra(Constants.selectedSubjectId, -1));
    }

    @Test
    public void reportCardShowsSubjectsAndOpensTheirExams() {
        JsonObject student = signIn(true);
        watched(student, video(304));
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
        int first = video(301);
        int second = video(302);
        SessionViewingActivity a = start(SessionViewingActivity.class, SessionViewingActivity.getStartIntent(context, second, 302, 2));
        assertTrue(a.getSupportFragmentManager().getFragments().toString().contains("SessionIncompleteDialogFragment"));
        watched(student, first);
        server.store().insert(Programs.RATINGS, "id", Json.obj("content_id", first, "user_id", student.get("user_id"), "rating", 4));
        a = start(SessionViewingActivity.class, SessionViewingActivity.getStartIntent(context, second, 302, 2));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tvChapterAndSession).contains("Addition"));
    }
}
