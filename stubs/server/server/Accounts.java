// Part of the stand-in for the app's REST server: accounts (sign-up, OTP, sign-in, passwords, profiles, attendance).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A user (collection Store.USERS) holds user_id, fname, lname, role, mobile, password, email,
 * social_id, social_channel, mobile_verified, profile_complete, profile (what save-profile got),
 * tracked_time (ms), tracked_days (ms per yyyy-MM-dd) and, for a student, class_not_assigned / not_promoted when set.
 * A parent's profile is complete once a child is linked (collection "parent_children").
 */
public final class Accounts {

    public static final String PARENT_CHILDREN = "parent_children";
    private static final List<String> ROLES = Arrays.asList("student", "teacher", "parent", "institute");

    private Accounts() {
    }

    static void register(Server s) {
        s.get("authenticate", Accounts::authenticate);
        s.post("user/login", Accounts::login);
        s.get("logout", Accounts::logout);
        s.get("language/language-list", Accounts::languages);
        s.post("user/signup", Accounts::signup);
        s.post("user/verify-otp", Accounts::verifyOtp);
        s.post("user/resend-otp", Accounts::resendOtp);
        s.post("user/forgot-password", Accounts::forgotPassword);
        s.post("user/verify-simple-otp", Accounts::verifySimpleOtp);
        s.post("user/reset-password", Accounts::resetPassword);
        s.post("user/social-signup", Accounts::socialSignup);
        s.post("user/save-role-mobile", Accounts::saveRoleMobile);
        s.post("student/save-profile", req -> saveProfile(req, "student"));
        s.post("teacher/save-profile", req -> saveProfile(req, "teacher"));
        s.post("institute/save-profile", req -> saveProfile(req, "institute"));
        s.post("parent/add-parent-child", Accounts::addChild);
        s.post("parent/child-verify-otp", Accounts::verifyChild);
        s.post("student/track-attendance", req -> trackAttendance(req, "student"));
        s.post("teacher/teacher-attendance", req -> trackAttendance(req, "teacher"));
    }

    /** The user as the app's models read it (data.user). */
    public static JsonObject userJson(JsonObject u) {
        return Json.obj("user_id", u.get("user_id"), "fname", Json.str(u, "fname"), "lname", Json.str(u, "lname"),
                "photo", Json.str(u, "photo"), "role", Json.str(u, "role"), "mobile", Json.str(u, "mobile"),
                "batch_id", u.get("batch_id"));
    }

    private static Reply session(String success, String message, JsonObject u, String token) {
        return Reply.ok(success, message, Json.obj("token", token, "user", userJson(u)));
    }

    private static String status(JsonObject u, String done) {
        if (!Json.bool(u, "profile_complete")) {
            return "PROFILE_INCOMPLETE";
        } else if (Json.bool(u, "class_not_assigned")) {
            return "STUDENT_CLASS_NOT_ASSIGNED";
        } else if (Json.bool(u, "not_promoted")) {
            return "STUDENT_NOT_PROMOTED";
        }
        return done;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean badMobile(String mobile) {
        return mobile == null || !mobile.matches("[0-9]{10}");
    }

    private static int id(JsonObject item, String key) {
        return item.get(key).getAsInt();
    }

    private static Reply authenticate(Request req) {
        JsonObject u = req.user();
        return session(status(u, "USER_AUTHENTICATED"), null, u, req.token());
    }

    private static Reply login(Request req) {
        Store store = req.store();
        String mobile = req.str("contact_no");
        String password = req.str("password");
        JsonObject u = store.userByMobile(mobile);
        if (u == null) {
            throw Reply.fail(404, "MOBILE_NOT_REGISTERED", "No account is registered with this mobile number.");
        }
        if (password == null || !password.equals(Json.str(u, "password"))) {
            throw Reply.fail(400, "INVALID_PASSWORD", "The password is incorrect.");
        }
        if (!Json.bool(u, "mobile_verified")) {
            store.sendOtp(mobile);
            return Reply.ok("MOBILE_NOT_VERIFIED", "Please verify your mobile number with the OTP sent to it.",
                    Json.obj("contact_no", mobile));
        }
        if ("student".equals(Json.str(u, "role")) && u.get("profile") instanceof JsonObject
                && Json.str(u.getAsJsonObject("profile"), "grade_id") != null) {
            School.batch(store, u); // the student's batch of this year's grade, answered as batch_id
        }
        return session(status(u, "LOGIN_SUCCESS"), "Signed in successfully.", u, store.issueToken(id(u, "user_id")));
    }

    private static Reply logout(Request req) {
        req.user();
        req.store().forgetToken(req.token());
        return Reply.ok("LOGGED_OUT", "You have been logged out.", null);
    }

    private static Reply languages(Request req) {
        return Reply.ok("LANGUAGE_LIST", null, Json.obj("languages", req.store().data.get("languages")));
    }

    private static Reply signup(Request req) {
        Store store = req.store();
        String mobile = req.str("contact_no");
        String password = req.str("password");
        String role = req.str("role");
        new Reply.Errors()
                .add(blank(req.str("fname")), "fname", "The first name is required.")
                .add(blank(req.str("lname")), "lname", "The last name is required.")
                .add(badMobile(mobile), "contact_no", "The contact number must be 10 digits.")
                .add(store.userByMobile(mobile) != null, "contact_no", "The contact number has already been taken.")
                .add(password == null || password.length() < 6, "password", "The password must be at least 6 characters.")
                .add(password != null && !password.equals(req.str("conf_password")), "conf_password", "The passwords do not match.")
                .add(!ROLES.contains(role), "role", "Choose student, teacher, parent or institute.")
                .check();
        store.insert(Store.USERS, "user_id", Json.obj("fname", req.str("fname"), "lname", req.str("lname"),
                "mobile", mobile, "password", password, "role", role,
                "mobile_verified", false, "profile_complete", false));
        store.sendOtp(mobile);
        return Reply.ok("MOBILE_NOT_VERIFIED", "Please verify your mobile number with the OTP sent to it.",
                Json.obj("contact_no", mobile));
    }

    private static Reply verifyOtp(Request req) {
        Store store = req.store();
        String mobile = req.str("contact_no");
        JsonObject u = store.userByMobile(mobile);
        if (u == null || !store.takeOtp(mobile, req.str("otp_code"))) {
            throw Reply.fail(404, "INVALID_OTP", "The OTP is invalid.");
        }
        u.addProperty("mobile_verified", true);
        u.remove("tracking_id");
        String success = Json.bool(u, "profile_complete") ? "OTP_VERIFIED" : "PROFILE_INCOMPLETE";
        return session(success, "Mobile number verified.", u, store.issueToken(id(u, "user_id")));
    }

    private static Reply resendOtp(Request req) {
        String mobile = req.str("mobile_no");
        if (req.store().userByMobile(mobile) == null) {
            throw Reply.fail(404, "MOBILE_NOT_REGISTERED", "No account is registered with this mobile number.");
        }
        req.store().sendOtp(mobile);
        return Reply.ok("OTP_SENT_SUCCESSFULLY", "A new OTP has been sent to your mobile number.", null);
    }

    private static Reply forgotPassword(Request req) {
        Store store = req.store();
        String mobile = req.str("mobile_no");
        if (store.userByMobile(mobile) == null) {
            throw Reply.fail(404, "MOBILE_NOT_REGISTERED", "No account is registered with this mobile number.");
        }
        String tracking = store.newKey();
        store.insert("password_resets", "id", Json.obj("tracking_id", tracking, "mobile", mobile, "verified", false));
        store.sendOtp(mobile);
        return Reply.ok("OTP_SENT_SUCCESSFULLY", "An OTP has been sent to your mobile number.",
                Json.obj("tracking_id", tracking));
    }

    private static Reply verifySimpleOtp(Request req) {
        Store store = req.store();
        String mobile = req.str("contact_no");
        if (!store.takeOtp(mobile, req.str("otp_code"))) {
            throw Reply.fail(404, "INVALID_OTP", "The OTP is invalid.");
        }
        for (JsonObject reset : store.collection("password_resets").values()) {
            if (mobile.equals(Json.str(reset, "mobile"))) {
                reset.addProperty("verified", true);
            }
        }
        return Reply.ok("OTP_VERIFIED", "OTP verified.", null);
    }

    private static Reply resetPassword(Request req) {
        Store store = req.store();
        JsonObject reset = store.find("password_resets", "tracking_id", req.str("tracking_id"));
        if (reset == null || !Json.bool(reset, "verified")) {
            throw Reply.fail(400, "OTP_NOT_VERIFIED", "Please verify the OTP sent to your mobile number first.");
        }
        String password = req.str("new_password");
        new Reply.Errors()
                .add(password == null || password.length() < 6, "new_password", "The password must be at least 6 characters.")
                .check();
        store.userByMobile(Json.str(reset, "mobile")).addProperty("password", password);
        store.collection("password_resets").remove(id(reset, "id"));
        return Reply.ok("PASSWORD_RESET_SUCCESSFULLY", "Your password has been reset.", null);
    }

    private static Reply socialSignup(Request req) {
        Store store = req.store();
        String socialId = req.str("social_id");
        String email = req.str("email");
        new Reply.Errors().add(blank(socialId), "social_id", "The social id is required.").check();
        JsonObject u = store.find(Store.USERS, "social_id", socialId);
        if (u == null) {
            new Reply.Errors()
                    .add(!blank(email) && store.find(Store.USERS, "email", email) != null, "email", "The email has already been taken.")
                    .check();
            u = store.insert(Store.USERS, "user_id", Json.obj("fname", req.str("fname"), "lname", req.str("lname"),
                    "email", email, "social_id", socialId, "social_channel", req.str("channel"),
                    "mobile_verified", false, "profile_complete", false));
        }
        if (!Json.bool(u, "mobile_verified")) {
            String tracking = store.newKey();
            u.addProperty("tracking_id", tracking);
            boolean noRole = Json.str(u, "role") == null;
            return Reply.ok(noRole ? "ROLE_NOT_FOUND" : "MOBILE_NOT_VERIFIED",
                    noRole ? "Please choose your role and enter your mobile number." : "Please verify your mobile number.",
                    Json.obj("tracking_id", tracking));
        }
        return session(status(u, "LOGIN_SUCCESS"), "Signed in successfully.", u, store.issueToken(id(u, "user_id")));
    }

    private static Reply saveRoleMobile(Request req) {
        Store store = req.store();
        JsonObject u = store.find(Store.USERS, "tracking_id", req.str("tracking_id"));
        if (u == null) {
            throw Reply.fail(404, "INVALID_TRACKING_ID", "This sign-up has expired. Please sign up again.");
        }
        String mobile = req.str("contact_no");
        String role = req.str("role");
        JsonObject holder = store.userByMobile(mobile);
        new Reply.Errors()
                .add(badMobile(mobile), "contact_no", "The contact number must be 10 digits.")
                .add(holder != null && holder != u, "contact_no", "The contact number has already been taken.")
                .add(!ROLES.contains(role), "role", "Choose student, teacher, parent or institute.")
                .check();
        u.addProperty("mobile", mobile);
        u.addProperty("role", role);
        store.sendOtp(mobile);
        return Reply.ok("MOBILE_NOT_VERIFIED", "Please verify your mobile number with the OTP sent to it.",
                Json.obj("contact_no", mobile));
    }

    private static boolean knownLanguage(Store store, JsonElement id) {
        for (JsonElement language : store.data.getAsJsonArray("languages")) {
            if (id != null && id.isJsonPrimitive()
                    && language.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static Reply saveProfile(Request req, String role) {
        JsonObject u = req.user(role);
        JsonObject body = req.body();
        Reply.Errors errors = new Reply.Errors();
        if (role.equals("institute")) {
            errors.add(blank(req.str("name")), "name", "The institute name is required.");
        } else {
            String aadhar = req.str("aadhar_number");
            errors.add(!blank(aadhar) && !aadhar.replace(" ", "").matches("[0-9]{12}"),
                    "aadhar_number", "The Aadhar number must have 12 digits.");
        }
        if (role.equals("student")) {
            errors.add(!knownLanguage(req.store(), body.get("language_id")), "language_id", "Please choose a language.");
        } else if (role.equals("teacher")) {
            boolean ok = body.has("language_ids") && body.get("language_ids").isJsonArray()
                    && body.getAsJsonArray("language_ids").size() > 0;
            for (JsonElement id : ok ? body.getAsJsonArray("language_ids") : new JsonArray()) {
                ok &= knownLanguage(req.store(), id);
            }
            errors.add(!ok, "language_ids", "Please choose the languages you teach in.");
        }
        errors.add(blank(req.str("location")), "location", "Please enter your location.").check();

        JsonObject profile = u.has("profile") ? u.getAsJsonObject("profile") : new JsonObject();
        for (String key : body.keySet()) {
            profile.add(key, body.get(key));
        }
        profile.add("location", parseLocation(req.str("location")));
        u.add("profile", profile);
        u.addProperty("profile_complete", true);
        Institute.staff(req.store());
        return Reply.ok("PROFILE_SAVED", "Profile saved successfully.", null);
    }

    /** The app sends the location as JSON text; kept as an object when it is one. */
    private static JsonElement parseLocation(String location) {
        try {
            JsonElement parsed = JsonParser.parseString(location);
            if (parsed.isJsonObject()) {
                return parsed;
            }
        } catch (JsonParseException e) {
            // plain text
        }
        return Json.tree(location);
    }

    private static Reply addChild(Request req) {
        Store store = req.store();
        JsonObject parent = req.user("parent");
        String studentId = req.str("student_unique_id");
        String relation = req.str("relation");
        new Reply.Errors().add(blank(relation), "relation", "Please choose your relation to the child.").check();
        JsonObject child = studentId != null && studentId.matches("[0-9]{1,9}") ? store.user(Integer.parseInt(studentId)) : null;
        if (child == null || !"student".equals(Json.str(child, "role"))
                || !Objects.equals(Json.str(child, "mobile"), req.str("student_mobile_mo"))) {
            throw Reply.fail(404, "STUDENT_NOT_FOUND", "No student has this ID and mobile number.");
        }
        for (JsonObject link : store.collection(PARENT_CHILDREN).values()) {
            if (id(link, "parent_id") == id(parent, "user_id") && id(link, "student_id") == id(child, "user_id")) {
                throw Reply.fail(409, "CHILD_ALREADY_ADDED", "This child is already added.");
            }
        }
        parent.add("pending_child", Json.obj("student_id", child.get("user_id"), "relation", relation));
        store.sendOtp(Json.str(child, "mobile"));
        return Reply.ok("OTP_SENT_TO_CHILD_NO", "An OTP has been sent to the child's mobile number.",
                Json.obj("student_unique_id", Json.str(child, "user_id")));
    }

    private static Reply verifyChild(Request req) {
        Store store = req.store();
        JsonObject parent = req.user("parent");
        JsonObject pending = parent.getAsJsonObject("pending_child");
        if (pending == null || !Json.str(pending, "student_id").equals(req.str("student_unique_id"))) {
            throw Reply.fail(400, "CHILD_NOT_ADDED", "Please add the child first.");
        }
        JsonObject child = store.user(id(pending, "student_id"));
        if (!store.takeOtp(Json.str(child, "mobile"), req.str("otp_code"))) {
            throw Reply.fail(404, "INVALID_OTP", "The OTP is invalid.");
        }
        store.insert(PARENT_CHILDREN, "id", Json.obj("parent_id", parent.get("user_id"),
                "student_id", child.get("user_id"), "relation", pending.get("relation")));
        parent.remove("pending_child");
        parent.addProperty("profile_complete", true);
        return Reply.ok("OTP_VERIFIED", "The child has been added.", Json.obj("student", userJson(child)));
    }

    private static Reply trackAttendance(Request req, String role) {
        JsonObject u = req.user(role);
        JsonElement duration = req.body().get("duration");
        new Reply.Errors()
                .add(duration == null || !duration.isJsonPrimitive() || !duration.getAsJsonPrimitive().isNumber()
                                || duration.getAsLong() < 0,
                        "duration", "The duration must be a number of milliseconds.")
                .check();
        long total = Json.num(u, "tracked_time") + duration.getAsLong();
        u.addProperty("tracked_time", total);
        JsonObject days = u.has("tracked_days") ? u.getAsJsonObject("tracked_days") : new JsonObject();
        String today = java.time.LocalDate.now().toString();
        days.addProperty(today, Json.num(days, today) + duration.getAsLong());
        u.add("tracked_days", days);
        return Reply.ok("ATTENDANCE_TRACKED", null, Json.obj("tracked_time", total));
    }
}
