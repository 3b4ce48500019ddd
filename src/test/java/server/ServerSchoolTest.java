/*
 * Checks the school's rules end to end over HTTP, on a fresh server for each test. The rules cover
 * which batch a student joins, who teaches a class, whom a student may write to, what an institute
 * may pay for, and where an uploaded intro video is served. Users are inserted straight into the
 * store, already verified and with a token, then save their profile through their role's route.
 * Classes, students, payments and uploads all go through the API. The store is also read directly
 * to check what the replies don't show.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the school's jobs rest on, as the staff would apply them, on a server of its own. */
public class ServerSchoolTest {

    private Server server;
    private Store store;

    @Before
    public void setUp() throws Exception {
        server = Server.start("127.0.0.1", 0);
        store = server.store();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject call(String method, String token, String path, String type, byte[] body, int status) throws Exception {
        // A path that starts with "http" is used as a full address, such as a served file's URL;
        // any other path is taken as relative to the server's api/ prefix.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : server.url() + "api/" + path).openConnection();
        c.setRequestMethod(method);
        // The header is sent even when the token is empty, as it is for login.
        c.setRequestProperty("X-AUTH-TOKEN", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // The path is the assertion's message, so a failure names the route that gave the wrong
        // status.
        assertEquals(path, status, c.getResponseCode());
        try (InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonObject post(String token, String path, int status, Object... body) throws Exception {
        // The body is built from alternating keys and values in the form Json.obj takes them.
        return call("POST", token, path, "application/json", Json.obj(body).toString().getBytes(StandardCharsets.UTF_8), status);
    }

    /** A user whose mobile is verified and whose profile is saved through its role's route; returns its token. */
    private String user(String role, String mobile, Object... profile) throws Exception {
        // Skips sign-up and OTP by inserting the row directly. fname is the role and lname the
        // mobile, so a teacher's listed name reads e.g. "teacher 9000000004", and the tests split
        // on the space to get the mobile back. Every user's password is secret123, which login()
        // relies on.
        JsonObject u = store.insert(Store.USERS, "user_id", Json.obj("fname", role, "lname", mobile, "role", role,
                "mobile", mobile, "password", "secret123", "mobile_verified", true, "profile_complete", false));
        String token = store.issueToken(u.get("user_id").getAsInt());
        post(token, role + "/save-profile", 200, profile);
        return token;
    }

    private static JsonArray ids(int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            a.add(id);
        }
        return a;
    }

    private String institute(String town) throws Exception {
        // The location is sent as a JSON object text {"name": town}, while students send the bare
        // town name. The tests expect both forms to match.
        return user("institute", "9000000001", "name", "Sunrise Academy", "location", Json.obj("name", town).toString());
    }

    private int addClass(String institute, int languageId) throws Exception {
        // Every class is named 1A with grade 1; only the language varies. The reply's
        // data.offline_class_id is the handle later routes take.
        return post(institute, "institute/create-class", 200, "name", "1A", "grade_id", 1, "language_id", languageId)
                .getAsJsonObject("data").get("offline_class_id").getAsInt();
    }

    private void addStudent(String institute, int classId, String mobile) throws Exception {
        post(institute, "institute/create-class-student", 200, "offline_class_id", classId, "name", "Kiran",
                "parent_name", "Ravi", "dob", "2016-04-01", "as_student", "yes", "contact_no", mobile);
    }

    private JsonObject login(String mobile) throws Exception {
        // The empty token stands for an unauthenticated caller. The result is the data.user
        // object, which carries batch_id.
        return post("", "user/login", 200, "contact_no", mobile, "password", "secret123").getAsJsonObject("data").getAsJsonObject("user");
    }

    @Test
    public void aStudentTakesTheClassOfTheInstituteThatPutItsMobileThereWhicheverCameFirst() throws Exception {
        String institute = institute("Pune");
        int classId = addClass(institute, 1);
        String first = user("student", "9000000002", "language_id", 1, "location", "Pune");
        // Before any institute lists this mobile, the student has no batch_id, and course details
        // are refused with 400.
        assertNull(login("9000000002").get("batch_id"));
        call("GET", first, "student/course-details?payment_month=2026-01", null, null, 400);
        addStudent(institute, classId, "9000000002");
        // The second mobile is listed before its owner signs up, the reverse of the first. Both
        // orders must end in the same batch.
        addStudent(institute, classId, "9000000003");
        user("student", "9000000003", "language_id", 1, "location", "Pune");
        for (String mobile : new String[] {"9000000002", "9000000003"}) {
            JsonObject profile = store.userByMobile(mobile).getAsJsonObject("profile");
            assertEquals("1", Json.str(profile, "grade_id"));
            assertEquals("1", Json.str(profile, "board_id"));
            // Both logins must report the batch_id stored for the first student, so both students
            // share one batch.
            assertEquals(Json.str(store.userByMobile("9000000002"), "batch_id"), Json.str(login(mobile), "batch_id"));
        }
        assertTrue(login("9000000002").get("batch_id").getAsInt() > 0);
    }

    @Test
    public void theFirstTeacherOfTheTownInTheClasssLanguageIsItsClassTeacherTheOthersTeachItsSubjects() throws Exception {
        String institute = institute("Pune");
        int classId = addClass(institute, 1);
        addStudent(institute, classId, "9000000002");
        user("student", "9000000002", "language_id", 1, "location", "Pune");
        // Geeta is registered first, and her location is the object form with a lowercase town.
        // The test still expects her to count as a Pune teacher.
        String geeta = user("teacher", "9000000004", "language_ids", ids(1, 2), "location", Json.obj("name", "pune").toString());
        user("teacher", "9000000005", "language_ids", ids(1), "location", "Pune");
        // Excluded from both lists: 9000000006 teaches only language 2, and 9000000007 is in
        // Nashik.
        user("teacher", "9000000006", "language_ids", ids(2), "location", "Pune");
        user("teacher", "9000000007", "language_ids", ids(1), "location", "Nashik");
        JsonObject teachers = call("GET", institute, "institute/class-teacher-list?offline_class_id=" + classId, null, null, 200)
                .getAsJsonObject("data");
        // The name splits to "teacher 9000000004", so [1] is the mobile.
        assertEquals("9000000004", Json.str(teachers.getAsJsonObject("class_teacher"), "name").split(" ")[1]);
        JsonArray others = teachers.getAsJsonArray("subject_teacher");
        assertEquals(1, others.size());
        assertEquals("9000000005", Json.str(others.get(0).getAsJsonObject(), "name").split(" ")[1]);
        // The one subject teacher carries two subjects for this class.
        assertEquals(2, others.get(0).getAsJsonObject().getAsJsonArray("subjects").size());
        // the class teacher's class holds the student, and the question bank offers its subjects' chapters
        JsonArray classes = call("GET", geeta, "teacher/my-classes", null, null, 200).getAsJsonObject("data").getAsJsonArray("classes");
        assertEquals(1, classes.get(0).getAsJsonObject().get("total_students").getAsInt());
        JsonArray programs = call("GET", geeta, "teacher/my-program", null, null, 200).getAsJsonArray("data");
        assertEquals("Mathematics: Numbers", Json.str(programs.get(0).getAsJsonObject().getAsJsonObject("chapter"), "name"));
        // The expected chapter name and id depend on the program content the store already holds.
        assertEquals(101, programs.get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void aStudentWritesToTheTeachersOfHisClassAndNoOtherTeacher() throws Exception {
        String institute = institute("Pune");
        addStudent(institute, addClass(institute, 1), "9000000002");
        String student = user("student", "9000000002", "language_id", 1, "location", "Pune");
        user("teacher", "9000000004", "language_ids", ids(1), "location", "Pune");
        user("teacher", "9000000007", "language_ids", ids(1), "location", "Nashik");
        // user_id is passed as the stored JSON element, not converted, so the route receives it as
        // the store has it.
        post(student, "student/student-create-note", 200, "teacher_id", store.userByMobile("9000000004").get("user_id"), "note", "Away");
        // 404 for a teacher of the right language but another town, who is not among the class's
        // teachers.
        post(student, "student/student-create-note", 404, "teacher_id", store.userByMobile("9000000007").get("user_id"), "note", "Away");
    }

    @Test
    public void anInstitutePaysForItsOwnClassesAtTheirPriceAndOnlyWhatTheGatewayConfirms() throws Exception {
        String institute = institute("Pune");
        int classId = addClass(institute, 1);
        addStudent(institute, classId, "9000000002");
        int other = addClass(user("institute", "9000000008", "name", "Other", "location", "Pune"), 1);
        // The price list is JSON text naming one class and its price. It first names a class owned
        // by another institute, which the route must reject with 404.
        String classes = "{\"institute\":[{\"offline_class_id\":" + other + ",\"price\":100}]}";
        post(institute, "subscription/payment-initiate", 404, "amount", 100, "current_syllabus_price", classes);
        // Matching ":id," swaps only the class id and leaves the price alone. With other = 2 and
        // classId = 1, ":2," becomes ":1,".
        classes = classes.replace(":" + other + ",", ":" + classId + ",");
        // Once the class is the institute's own, a paid amount of 50 against a price of 100 gives
        // 400 with AMOUNT_MISMATCH.
        assertEquals("AMOUNT_MISMATCH", Json.str(post(institute, "subscription/payment-initiate", 400, "amount", 50,
                "current_syllabus_price", classes), "error"));
        // The failure runs first, so the later "paid" can only come from the confirmed success.
        // Each pass starts a new order and completes it with that order's id.
        for (String status : new String[] {"TXN_FAILURE", "TXN_SUCCESS"}) {
            JsonObject order = post(institute, "subscription/payment-initiate", 200, "amount", 100, "current_syllabus_price", classes)
                    .getAsJsonObject("data").getAsJsonObject("paymentData");
            post(institute, "subscription/payment-complete", status.equals("TXN_SUCCESS") ? 200 : 400, "payment_month", "2026-12",
                    "payTm_response", Json.obj("ORDERID", Json.str(order, "order_id"), "STATUS", status, "TXNAMOUNT", "100").toString());
            JsonObject row = call("GET", institute, "institute/class-list?payment_month=2026-12", null, null, 200)
                    .getAsJsonObject("data").getAsJsonArray("classes").get(0).getAsJsonObject();
            assertEquals(status.equals("TXN_SUCCESS") ? "paid" : "unpaid", Json.str(row, "payment_status"));
        }
    }

    @Test
    public void theIntroVideoIsKeptAndServedAtTheAddressTheServerWasStartedOn() throws Exception {
        String teacher = user("teacher", "9000000004", "language_ids", ids(1), "location", "Pune");
        // Eight bytes: a 4-byte size of 24 followed by the MP4 "ftyp" box type.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        String head = "--b\r\nContent-Disposition: form-data; name=\"video\"; filename=\"intro.mp4\"\r\n\r\n";
        // Built as ISO-8859-1, so each header character is one byte and head.length() is its byte
        // count. The 7 covers "\r\n--b--", the closing boundary.
        byte[] body = new byte[head.length() + video.length + 7];
        System.arraycopy(head.getBytes(StandardCharsets.ISO_8859_1), 0, body, 0, head.length());
        System.arraycopy(video, 0, body, head.length(), video.length);
        System.arraycopy("\r\n--b--".getBytes(StandardCharsets.ISO_8859_1), 0, body, head.length() + video.length, 7);
        String path = Json.str(call("POST", teacher, "teacher/update-intro-video", "multipart/form-data; boundary=b", body, 200)
                .getAsJsonObject("data"), "path");
        // The stored file must be served under photos/ at the same address the server was started
        // on.
        assertTrue(path, path.startsWith(server.url() + "photos/"));
        HttpURLConnection c = (HttpURLConnection) new URL(path).openConnection();
        // The file is fetched back from that URL, and it must come with an MP4 content type and
        // the same bytes.
        assertEquals("video/mp4", c.getContentType());
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }
        JsonObject profile = call("GET", teacher, "teacher/my-profile", null, null, 200).getAsJsonObject("data").getAsJsonObject("profileDetails");
        // The profile must record the same URL that the upload returned.
        assertEquals(path, Json.str(profile, "intro_video"));
    }
}
