package norrator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;

import server.Json;
import server.Store;

/**
 * An institute's class of Class 1 taught in English, made through the server's routes as the
 * institute's, the teachers' and the students' screens call them; the staff's part (who teaches
 * whom, a student's class) follows from those calls. Each classroom lies in a town of its own, so
 * that the teachers of one test teach no class of another.
 */
final class Classroom {

    final Store store;
    final int institute;
    final int classId;
    private final String town;

    Classroom(Store store, String className) {
        this.store = store;
        town = "Town " + store.collection(Store.USERS).size();
        institute = account(store, "institute", "Vidya");
        TestServer.post(token(institute), "institute/save-profile", "name", "Sunrise Academy", "location", place());
        classId = TestServer.post(token(institute), "institute/create-class", "name", className, "grade_id", 1,
                "language_id", 1).get("offline_class_id").getAsInt();
    }

    /** An account as sign-up and the OTP leave it (password secret123), its profile not yet complete. */
    static int account(Store store, String role, String fname) {
        return store.insert(Store.USERS, "user_id", Json.obj("fname", fname, "lname", "Rao", "role", role,
                "mobile", String.valueOf(9200000000L + store.collection(Store.USERS).size()), "password", "secret123",
                "mobile_verified", true, "profile_complete", false)).get("user_id").getAsInt();
    }

    String token(int user) {
        return store.issueToken(user);
    }

    /** The phone signed in as this user of the room. */
    void signIn(int user, String fname, String role) {
        User.saveToSharedPrefs(new User(fname, "Rao", null, role, token(user)), RuntimeEnvironment.getApplication());
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).setRole(role);
    }

    String mobile(int user) {
        return Json.str(store.user(user), "mobile");
    }

    private String place() {
        return Json.obj("name", town, "state", "Maharashtra").toString();
    }

    /** A student account that the institute puts in the class and that completes its profile. */
    int student(String fname) {
        int id = account(store, "student", fname);
        TestServer.post(token(institute), "institute/create-class-student", "offline_class_id", classId, "name", fname + " Rao",
                "parent_name", "Ravi Rao", "dob", "2016-04-01", "as_student", "yes", "contact_no", mobile(id));
        TestServer.post(token(id), "student/save-profile", "language_id", 1, "location", place());
        return id;
    }

    /**
     * This month paid through the payment routes as a gateway that took the money would answer them
     * (the app's gateway stand-in answers unpaid): the student's whole syllabus, or the institute's class.
     */
    void pay(int user) {
        boolean institute = user == this.institute;
        JsonArray classes = new JsonArray();
        classes.add(Json.obj("offline_class_id", classId));
        String month = java.time.LocalDate.now().toString().substring(0, 7);
        // the amount the fees screens show: the class's fee in the institute's class list, the whole syllabus's price
        long amount = institute ? Json.num(TestServer.get(token(user), "institute/class-list?payment_month=" + month)
                .getAsJsonArray("classes").asList().stream().filter(c -> Json.num(c.getAsJsonObject(), "offline_class_id") == classId)
                .findFirst().get().getAsJsonObject(), "amount") : Json.num(store.data.getAsJsonObject("fees"), "whole_price");
        JsonObject order = TestServer.post(token(user), "subscription/payment-initiate", "amount", amount,
                "current_syllabus_price", institute ? Json.obj("institute", classes).toString() : null).getAsJsonObject("paymentData");
        TestServer.post(token(user), "subscription/payment-complete", "payment_month", month,
                "payTm_response", Json.obj("ORDERID", Json.str(order, "order_id"), "STATUS", "TXN_SUCCESS",
                        "TXNAMOUNT", Json.str(order, "amount")).toString());
    }

    /** A parent account that links the child with the code sent to the child's mobile, as the parent's registration does. */
    int parent(String fname, int child) {
        int id = account(store, "parent", fname);
        TestServer.post(token(id), "parent/add-parent-child", "student_unique_id", child, "relation", "Mother",
                "student_mobile_mo", mobile(child));
        TestServer.post(token(id), "parent/child-verify-otp", "student_unique_id", child, "otp_code", store.otp(mobile(child)));
        return id;
    }

    /** A teacher of the class's town who completes the profile (teaching in English). */
    int teacher(String fname) {
        int id = account(store, "teacher", fname);
        JsonArray english = new JsonArray();
        english.add(1);
        TestServer.post(token(id), "teacher/save-profile", "language_ids", english, "location", place());
        return id;
    }
}
