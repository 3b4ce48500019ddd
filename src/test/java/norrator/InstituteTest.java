package norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import device.Device;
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
    private int me;
    private int classId;

    @Before
    public void setUp() {
        server = TestServer.get();
        store = server.store();
        BaseApi.removeClient();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "institute-test-device");
        me = signIn("institute", "Vidya");
        classId = addClass(me, "Sunrise 5A");
    }

    static int user(Store store, String role, String fname) {
        JsonObject u = store.insert(Store.USERS, "user_id", Json.obj("fname", fname, "lname", "Rao", "role", role,
                "mobile", String.valueOf(9100000000L + store.collection(Store.USERS).size()),
                "mobile_verified", true, "profile_complete", true));
        return u.get("user_id").getAsInt();
    }

    private int signIn(String role, String fname) {
        Context context = RuntimeEnvironment.getApplication();
        int id = user(store, role, fname);
        User.saveToSharedPrefs(new User(fname, "Rao", null, role, store.issueToken(id)), context);
        new SharedPreferencesHelper(context).setRole(role);
        return id;
    }

    private int addClass(int institute, String name) {
        return store.insert("offline_classes", "offline_class_id", Json.obj("institute_id", institute,
                "class_name", name, "grade_id", 1, "language_id", 1)).get("offline_class_id").getAsInt();
    }

    private int addStudent(String name) {
        return store.insert("offline_students", "id", Json.obj("offline_class_id", classId, "name", name,
                "parent_name", "Ravi", "dob", "2015-04-01", "as_student", "no", "mobile_number", "")).get("id").getAsInt();
    }

    /** The class row's choice, as the dashboard's dialog offers it. */
    private Device choose(String choice) {
        return Device.start().tap("Sunrise 5A").tap(choice);
    }

    @Test
    public void classesShowOnFirstOpenAndFilter() {
        addClass(me, "Moonlight 6B");
        addClass(user(store, "institute", "Other"), "Not mine");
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
        assertEquals(1, store.collection("offline_classes").values().stream()
                .filter(c -> Json.num(c, "institute_id") == me).count());
        assertFalse(d.screen(), d.screen().contains("Evening 7C"));
    }

    @Test
    public void addEditAndDeleteStudents() {
        addStudent("Kiran");
        Device d = choose("View students");
        assertTrue(d.screen(), d.screen().contains("Kiran"));
        // a missing date of birth is refused on the screen
        d.tap("btnAdd").type("etName", "Lata").type("etParentName", "Mohan").tap("btnSubmit");
        assertEquals(1, store.collection("offline_students").values().stream()
                .filter(x -> Json.num(x, "offline_class_id") == classId).count());
        d.back().tap("Kiran").type("etName", "Kiran Kumar").tap("btnSubmit");
        assertTrue(d.screen(), d.screen().contains("Kiran Kumar"));
        d.tap("ibDelete");
        assertTrue(store.collection("offline_students").values().stream().noneMatch(x -> Json.num(x, "offline_class_id") == classId));
    }

    @Test
    public void attendanceMarkedShowsInTheRegister() {
        int kiran = addStudent("Kiran");
        addStudent("Lata");
        Device d = choose("Mark attendance").tap("Kiran").tap("btnSubmit");
        JsonObject day = store.collection("offline_attendance").values().stream()
                .filter(a -> Json.num(a, "offline_class_id") == classId).findFirst().get();
        assertEquals(LocalDate.now().toString(), Json.str(day, "date"));
        assertEquals(Json.tree(kiran).toString(), day.getAsJsonArray("present").get(0).toString());
        d.back();
        String register = choose("Attendance register").screen();
        assertTrue(register, register.matches("(?s).*Kiran.*P.*Lata.*A.*"));
    }

    @Test
    public void diaryWithATeacherOfTheClass() {
        int teacher = user(store, "teacher", "Anil");
        store.insert("offline_teachers", "id", Json.obj("offline_class_id", classId, "teacher_id", teacher,
                "role", "class", "subjects", new JsonArray()));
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
        u.add("profile", Json.obj("name", "Sunrise Academy", "location", "Pune"));
        Device d = Device.start().menu("Institute profile");
        assertTrue(d.screen(), d.screen().contains("Sunrise Academy"));
        d.tap("btnEditBasicDetails").type("etSchoolName", "Sunrise School").tap("btnSubmit");
        assertEquals("Sunrise School", Json.str(u.getAsJsonObject("profile"), "name"));
        assertTrue(d.screen(), d.screen().contains("Sunrise School"));
    }

    @Test
    public void todaysClassLeadsToTheMonthsFeesThatStayUnpaidWhenTheGatewaySaysSo() {
        addStudent("Kiran");
        int content = store.insert("contents", "id", Json.obj("school_section_id", 301)).get("id").getAsInt();
        store.insert("content_resources", "id", Json.obj("content_id", content, "type", "video", "status", "approved"));
        Device d = choose("My class");
        assertTrue(d.screen(), d.screen().contains("Mathematics"));
        d.tap("cardItemView").tap("btnPay");
        assertTrue(d.screen(), d.screen().contains("Sunrise 5A") && d.screen().contains("₹100"));
        d.tap("btnPay");
        assertTrue(store.collection("offline_fees").values().stream().noneMatch(f -> Json.num(f, "offline_class_id") == classId));
    }
}
