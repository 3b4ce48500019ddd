// Part of the stand-in for the app's REST server: the trainee's routes (programs, enrolment, sessions, doubts, teachers, diary).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the trainer's catalogue (Programs). Collections of its own:
 * "content_views" {user_id, content_resource_id, content_id, view_length, total_duration, status: complete|incomplete},
 * "doubts" {content_id, student_id, teacher_id, question, answer, status: pending|approved|rejected, created_at, answered_at}.
 * Enrolments go to Programs.ENROLMENTS; paid orders are Fees.PAYMENTS entries with a program_id; diary notes are
 * Parent.NOTES (from, to, student_id, note).
 */
public final class Trainee {

    static final String VIEWS = "content_views";
    static final String DOUBTS = "doubts";

    private Trainee() {
    }

    static void register(Server s) {
        s.get("student/my-program", Trainee::myPrograms);
        s.get("student/chapter-programs/{chapter_id}", Trainee::chapterPrograms);
        s.get("student/program/{program_id}", Trainee::program);
        s.get("student/content-views", Trainee::contentViews);
        s.post("create-content-views", Trainee::createContentView);
        s.post("student/content/rating", Trainee::rate);
        s.get("student/continue-watching", Trainee::continueWatching);
        s.post("student/create-doubt", Trainee::createDoubt);
        s.get("student/doubt-list", Trainee::studentDoubts);
        s.get("teacher/doubt-list", Trainee::teacherDoubts);
        s.post("teacher/doubt-answer", req -> closeDoubt(req, true));
        s.post("teacher/doubt-reject", req -> closeDoubt(req, false));
        s.get("student/my-teacher", Trainee::myTeachers);
        s.get("student/view-teacher-profile-new/{teacher_id}", Trainee::teacherProfile);
        s.get("student/diary-list", Trainee::diary);
        s.post("student/student-create-note", Trainee::createNote);
        Downloads.register(s);
    }

    // ---- helpers

    private static int id(JsonObject o, String key) {
        return Programs.id(o, key);
    }

    private static int me(JsonObject user) {
        return id(user, "user_id");
    }

    static JsonObject enrolment(Store st, int userId, int programId) {
        for (JsonObject e : st.collection(Programs.ENROLMENTS).values()) {
            if (id(e, "user_id") == userId && id(e, "program_id") == programId) {
                return e;
            }
        }
        return null;
    }

    static JsonArray orders(Store st, int userId, int programId) {
        JsonArray out = new JsonArray();
        for (JsonObject p : st.collection(Fees.PAYMENTS).values()) {
            if (p.has("program_id") && id(p, "program_id") == programId && id(p, "user_id") == userId
                    && "paid".equals(Json.str(p, "status"))) {
                out.add(Json.obj("order_id", Json.str(p, "order_id"), "amount", p.get("amount")));
            }
        }
        return out;
    }

    /** Enrolled: an order was paid (a coupon may have paid it all), or the program is free. */
    static boolean enrolled(Store st, int userId, JsonObject program) {
        return enrolment(st, userId, id(program, "id")) != null
                && (orders(st, userId, id(program, "id")).size() > 0 || Json.num(program, "price") == 0);
    }

    private static JsonObject program(Store st, int programId) {
        JsonObject p = st.collection(Programs.PROGRAMS).get(programId);
        if (p == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such program.");
        }
        return p;
    }

    private static JsonObject teacherJson(Store st, int teacherId) {
        JsonObject u = st.user(teacherId);
        JsonObject profile = u != null && u.has("profile") && u.get("profile").isJsonObject() ? u.getAsJsonObject("profile") : new JsonObject();
        List<Integer> ids = new ArrayList<>();
        for (JsonObject p : Programs.where(st, Programs.PROGRAMS, o -> id(o, "teacher_id") == teacherId)) {
            ids.addAll(Programs.contentIdsOfProgram(st, id(p, "id")));
        }
        return Json.obj("id", teacherId, "about_me", Json.str(profile, "about_me"),
                "avg_content_rating", Programs.rating(st, ids),
                "user", u == null ? null : Json.obj("id", teacherId, "fname", Json.str(u, "fname"), "lname", Json.str(u, "lname"),
                        "photo", Json.str(u, "photo")));
    }

    private static String name(JsonObject u) {
        return u == null ? "" : Parent.name(u);
    }

    private static JsonObject section(Store st, JsonObject content) {
        return st.collection(Programs.SECTIONS).get(id(content, "section_id"));
    }

    private static JsonObject video(Store st, int contentId) {
        for (JsonObject r : Programs.resourcesOf(st, contentId)) {
            if ("video".equals(Json.str(r, "type")) && "approved".equals(Json.str(r, "status"))) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject view(Store st, int userId, int resourceId) {
        for (JsonObject v : st.collection(VIEWS).values()) {
            if (id(v, "user_id") == userId && id(v, "content_resource_id") == resourceId) {
                return v;
            }
        }
        return null;
    }

    private static boolean completed(Store st, int userId, int contentId) {
        JsonObject video = video(st, contentId);
        JsonObject v = video == null ? null : view(st, userId, id(video, "id"));
        return video == null || (v != null && "complete".equals(Json.str(v, "status")));
    }

    private static boolean rated(Store st, int userId, int contentId) {
        for (JsonObject r : st.collection(Programs.RATINGS).values()) {
            if (id(r, "user_id") == userId && id(r, "content_id") == contentId) {
                return true;
            }
        }
        return false;
    }

    // ---- programs

    private static Reply myPrograms(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : st.collection(Programs.ENROLMENTS).values()) {
            JsonObject p = st.collection(Programs.PROGRAMS).get(id(e, "program_id"));
            if (id(e, "user_id") == me(user) && p != null) {
                all.add(Json.obj("id", e.get("id"), "program", Programs.program(st, p), "orders", orders(st, me(user), id(p, "id"))));
            }
        }
        return Reply.ok("PROGRAM_LIST", null, Json.obj("my_programs", Programs.array(Programs.page(all, req)),
                "paginate_data", Json.obj("dataPerPage", Programs.PER_PAGE, "totalRows", all.size())));
    }

    private static Reply chapterPrograms(Request req) {
        req.user();
        Store st = req.store();
        int chapterId = Programs.num(req.path("chapter_id"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : Programs.where(st, Programs.PROGRAMS, o -> id(o, "chapter_id") == chapterId
                && Programs.matches(o, req.param("name")))) {
            JsonObject o = Programs.program(st, p);
            o.add("teacher", teacherJson(st, id(p, "teacher_id")));
            all.add(o);
        }
        return Reply.ok("PROGRAM_LIST", null, Json.obj("programs", Programs.array(Programs.page(all, req)),
                "paginate", Json.obj("dataPerPage", Programs.PER_PAGE, "totalRows", all.size())));
    }

    private static Reply program(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        JsonObject p = program(st, Programs.num(req.path("program_id")));
        JsonObject o = Programs.program(st, p);
        o.add("teacher", teacherJson(st, id(p, "teacher_id")));
        JsonObject e = enrolment(st, me(user), id(p, "id"));
        o.add("user_program", e == null ? null : Json.obj("id", e.get("id"), "orders", orders(st, me(user), id(p, "id"))));
        JsonArray sections = new JsonArray();
        for (JsonObject s : Programs.where(st, Programs.SECTIONS, x -> id(x, "program_id") == id(p, "id"))) {
            sections.add(Programs.sectionJson(st, s));
        }
        o.add("sections", sections);
        return Reply.ok("PROGRAM_DETAILS", null, o);
    }

    /** Called by Fees.initiate for a program's payment-initiate (program_id, coupon_code). */
    static Reply initiate(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        JsonObject p = program(st, Programs.num(req.param("program_id")));
        if (enrolled(st, me(user), p)) {
            throw Reply.fail(400, "ALREADY_ENROLLED", "You are already enrolled in this program.");
        }
        double price = Json.num(p, "price");
        double discount = 0;
        String code = req.str("coupon_code");
        if (code != null && !code.trim().isEmpty()) {
            JsonObject c = Fees.coupon(st, code.trim());
            discount = "percent".equals(Json.str(c, "type")) ? price * c.get("amount").getAsDouble() / 100 : c.get("amount").getAsDouble();
        }
        double amount = Math.max(0, Math.round((price - discount) * 100) / 100.0);
        // with nothing to pay the order is paid at once, as the program's details read enrolment from its orders
        String orderId = "ORD" + st.newKey().substring(0, 12).toUpperCase();
        st.insert(Fees.PAYMENTS, "id", Json.obj("user_id", user.get("user_id"), "order_id", orderId, "program_id", p.get("id"),
                "amount", amount, "coupon_code", code, "status", amount == 0 ? "paid" : "initiated"));
        if (amount == 0) {
            if (enrolment(st, me(user), id(p, "id")) == null) {
                st.insert(Programs.ENROLMENTS, "id", Json.obj("user_id", user.get("user_id"), "program_id", p.get("id")));
            }
            return Reply.ok("PAYMENT_INITIATED", "Enrolled.", Json.obj("status", "free"));
        }
        String charge = String.format(java.util.Locale.US, "%.2f", amount);
        // In this stub the checksum is only the hexadecimal form of Java's String.hashCode over
        // the order id, the amount and the user id, with no merchant key involved; Paytm's own
        // checksum is produced from the request parameters with the merchant's secret key by its
        // checksum utility, so this value does not match one that the gateway would compute.
        String checksum = Integer.toHexString((orderId + charge + Json.str(user, "user_id")).hashCode());
        return Reply.ok("PAYMENT_INITIATED", null, Json.obj("status", "initiated", "paymentData", Json.obj(
                "merchant_id", "EDUPORTAL01", "customer_id", "CUST" + Json.str(user, "user_id"), "order_id", orderId,
                "industry_type_id", "Retail", "channel_id", "WAP", "amount", charge, "checksum", checksum,
                "website", "APPSTAGING", "mobile_no", Json.str(user, "mobile"),
                "callBackUrl", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId)));
    }

    /** Called by Fees.complete once the gateway said TXN_SUCCESS for a program's order: the trainee is enrolled. */
    static Reply paid(Store st, JsonObject order) {
        if (enrolment(st, id(order, "user_id"), id(order, "program_id")) == null) {
            st.insert(Programs.ENROLMENTS, "id", Json.obj("user_id", order.get("user_id"), "program_id", order.get("program_id")));
        }
        return Reply.ok("PAYMENT_COMPLETED", "Payment successful. You are enrolled.", null);
    }

    // ---- watching a session

    private static Reply contentViews(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        JsonObject content = st.collection(Programs.CONTENTS).get(Programs.num(req.param("content_id")));
        if (content == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such session.");
        }
        if (content.has("school_section_id")) {
            return School.contentViews(req, user, content);
        }
        JsonObject section = section(st, content);
        JsonObject p = program(st, id(content, "program_id"));
        boolean free = Json.num(section, "free") == 1 || Json.num(p, "price") == 0;
        if (!free && !enrolled(st, me(user), p)) {
            throw Reply.fail(403, "NOT_SUBSCRIBED", "Enrol in this program to watch this session.");
        }
        JsonObject subject = st.collection(Programs.SUBJECTS).get(id(p, "subject_id"));
        JsonObject chapter = st.collection(Programs.CHAPTERS).get(id(p, "chapter_id"));
        JsonObject teacher = st.user(id(p, "teacher_id"));
        for (JsonObject prev : Programs.where(st, Programs.SECTIONS, x -> id(x, "program_id") == id(p, "id")
                && id(x, "s_no") < id(section, "s_no"))) {
            for (JsonObject c : Programs.contentsOf(st, id(prev, "id"))) {
                JsonObject video = video(st, id(c, "id"));
                if (!completed(st, me(user), id(c, "id"))) {
                    return Reply.ok("COMPLETE_PREVIOUS_WEEKS_SESSIONS", "Please finish session " + id(prev, "s_no") + " first.",
                            Json.obj("grade_name", Json.str(subject, "name"), "subject_name", Json.str(p, "name"),
                                    "session_no", prev.get("s_no"), "chapter_name", Json.str(prev, "name"), "section_id", prev.get("id"),
                                    "content", Json.obj("id", c.get("id"), "video_thumbnail", Json.str(video, "video_thumbnail"))));
                }
                if (video != null && !rated(st, me(user), id(c, "id"))) {
                    return Reply.ok("RATING_REQUIRED_FOR_PREVIOUS", "Please rate the previous session.",
                            Json.obj("content_id", c.get("id"), "subject_name", Json.str(subject, "name"),
                                    "chapter_name", Json.str(chapter, "name"), "section_name", Json.str(prev, "name"),
                                    "teacher_name", name(teacher), "teacher_photo", Json.str(teacher, "photo")));
                }
            }
        }
        List<Integer> ids = new ArrayList<>();
        ids.add(id(content, "id"));
        int rated = 0;
        float own = 0;
        for (JsonObject r : st.collection(Programs.RATINGS).values()) {
            if (id(r, "content_id") == id(content, "id")) {
                rated++;
                own = id(r, "user_id") == me(user) ? Programs.stars(r) : own;
            }
        }
        JsonArray resources = new JsonArray();
        int viewers = 0;
        for (JsonObject r : Programs.resourcesOf(st, id(content, "id"))) {
            if (!"approved".equals(Json.str(r, "status"))) {
                continue;
            }
            JsonObject o = r.deepCopy();
            if ("video".equals(Json.str(r, "type")) && String.valueOf(Json.str(r, "path")).startsWith("file:")) {
                // the stored upload, served over HTTP for downloading and, as its stream, for playing
                o.addProperty("online_video", Downloads.url(st, id(r, "id")));
                o.addProperty("video_streaming_url", Json.str(o, "online_video"));
            }
            JsonObject v = view(st, me(user), id(r, "id"));
            o.add("content_view", v == null ? null : Json.obj("status", Json.str(v, "status"), "view_length", Json.str(v, "view_length")));
            resources.add(o);
            for (JsonObject x : st.collection(VIEWS).values()) {
                viewers += id(x, "content_resource_id") == id(r, "id") ? 1 : 0;
            }
        }
        JsonObject contents = Json.obj("avg_rating", Programs.rating(st, ids), "own_rating", own, "no_people_rated", rated,
                "no_people_viewed", viewers, "subject", Json.str(subject, "name"), "chapter", Json.str(chapter, "name"),
                "section", Json.str(section, "name"), "status", "approved", "section_description", Json.str(section, "description"),
                "teacher", Json.obj("id", p.get("teacher_id"), "fname", Json.str(teacher, "fname"), "lname", Json.str(teacher, "lname"),
                        "profile_pic", Json.str(teacher, "photo")),
                "resources", resources);
        return Reply.ok("CONTENT_VIEW", null, Json.obj("status", free ? "free" : "paid",
                "orders", orders(st, me(user), id(p, "id")), "contents", contents));
    }

    private static Reply createContentView(Request req) {
        JsonObject user = req.user();
        Store st = req.store();
        JsonObject r = st.collection(Programs.RESOURCES).get(Programs.num(req.str("content_resource_id")));
        if (r == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such video.");
        }
        long length = Math.max(0, Programs.num(req.str("view_length")));
        long total = Programs.num(req.str("total_duration"));
        JsonObject v = view(st, me(user), id(r, "id"));
        if (v == null) {
            v = st.insert(VIEWS, "id", Json.obj("user_id", user.get("user_id"), "content_resource_id", r.get("id"),
                    "content_id", r.get("content_id"), "status", "incomplete", "view_length", "0"));
        }
        if (length > Programs.num(Json.str(v, "view_length"))) {
            v.addProperty("view_length", String.valueOf(length));
        }
        v.addProperty("total_duration", String.valueOf(total));
        if (total > 0 && length >= total - 1000) {
            v.addProperty("status", "complete");
        }
        return Reply.ok("CONTENT_VIEW_SAVED", null, Json.obj("status", Json.str(v, "status")));
    }

    private static Reply rate(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        int contentId = Programs.num(req.str("content_id"));
        int rating = Programs.num(req.str("rating"));
        if (st.collection(Programs.CONTENTS).get(contentId) == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such session.");
        }
        // the app sends twice the stars given (half stars allowed): 1 to 10
        new Reply.Errors().add(rating < 1 || rating > 10, "rating", "Please rate the session.").check();
        for (JsonObject r : new ArrayList<>(st.collection(Programs.RATINGS).values())) {
            if (id(r, "content_id") == contentId && id(r, "user_id") == me(user)) {
                r.addProperty("rating", rating);
                return Reply.ok("RATING_SAVED", "Thank you for rating.", null);
            }
        }
        st.insert(Programs.RATINGS, "id", Json.obj("content_id", contentId, "user_id", user.get("user_id"), "rating", rating));
        return Reply.ok("RATING_SAVED", "Thank you for rating.", null);
    }

    /** Each enrolled program with something watched: counts, and the first session not yet completed. */
    private static Reply continueWatching(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        JsonArray out = new JsonArray();
        for (JsonObject e : st.collection(Programs.ENROLMENTS).values()) {
            if (id(e, "user_id") != me(user)) {
                continue;
            }
            JsonObject p = st.collection(Programs.PROGRAMS).get(id(e, "program_id"));
            int total = 0;
            int viewed = 0;
            boolean watched = false;
            JsonObject next = null;
            for (JsonObject s : Programs.where(st, Programs.SECTIONS, x -> id(x, "program_id") == id(p, "id"))) {
                for (JsonObject c : Programs.contentsOf(st, id(s, "id"))) {
                    JsonObject video = video(st, id(c, "id"));
                    if (video == null) {
                        continue;
                    }
                    total++;
                    watched |= view(st, me(user), id(video, "id")) != null;
                    if (completed(st, me(user), id(c, "id"))) {
                        viewed++;
                    } else if (next == null) {
                        next = s;
                    }
                }
            }
            if (watched) {
                JsonArray sections = new JsonArray();
                if (next != null) {
                    sections.add(Programs.sectionJson(st, next));
                }
                out.add(Json.obj("total_video_count", total, "viewed_video_count", viewed,
                        "program", Json.obj("id", p.get("id"), "name", Json.str(p, "name"), "sections", sections)));
            }
        }
        JsonObject body = Json.obj("success", "CONTINUE_WATCHING");
        body.add("data", out);
        return Reply.ok(body);
    }

    // ---- doubts

    private static JsonObject doubtJson(Store st, JsonObject d) {
        JsonObject t = st.user(id(d, "teacher_id"));
        JsonObject s = st.user(id(d, "student_id"));
        return Json.obj("id", d.get("id"), "status", Json.str(d, "status"), "question", Json.str(d, "question"),
                "answer", Json.str(d, "answer"),
                "teacher", Json.obj("id", d.get("teacher_id"), "name", name(t), "profilePhoto", Json.str(t, "photo"),
                        "time_stamp", Json.str(d, "answered_at")),
                "student", Json.obj("name", name(s), "profilePhoto", Json.str(s, "photo"), "time_stamp", Json.str(d, "created_at")));
    }

    private static Reply createDoubt(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        JsonObject content = st.collection(Programs.CONTENTS).get(Programs.num(req.str("content_id")));
        if (content == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such session.");
        }
        String question = req.str("question");
        new Reply.Errors().add(Programs.blank(question), "question", "Please write your doubt.").check();
        int teacherId = id(program(st, id(content, "program_id")), "teacher_id");
        JsonObject d = st.insert(DOUBTS, "id", Json.obj("content_id", content.get("id"), "student_id", user.get("user_id"),
                "teacher_id", teacherId, "question", question.trim(), "status", "pending", "created_at", Parent.now()));
        Hub.notify(st, teacherId, "NEW_DOUBT", Json.obj("content_id", content.get("id"), "doubt_id", d.get("id")));
        return Reply.ok("DOUBT_CREATED", "Doubt submitted.", null);
    }

    private static Reply doubts(Request req, String who) {
        JsonObject user = req.user("student".equals(who) ? "student" : "teacher");
        int contentId = Programs.num(req.param("content_id"));
        JsonArray out = new JsonArray();
        for (JsonObject d : req.store().collection(DOUBTS).values()) {
            if (id(d, "content_id") == contentId && id(d, who + "_id") == me(user)) {
                out.add(doubtJson(req.store(), d));
            }
        }
        JsonObject body = Json.obj("success", "DOUBT_LIST");
        body.add("data", out);
        return Reply.ok(body);
    }

    private static Reply studentDoubts(Request req) {
        return doubts(req, "student");
    }

    private static Reply teacherDoubts(Request req) {
        return doubts(req, "teacher");
    }

    private static Reply closeDoubt(Request req, boolean answer) {
        JsonObject user = req.user("teacher");
        Store st = req.store();
        JsonObject d = st.collection(DOUBTS).get(Programs.num(req.str("doubt_id")));
        if (d == null || id(d, "teacher_id") != me(user)) {
            throw Reply.fail(404, "NOT_FOUND", "No such doubt.");
        }
        if (answer) {
            new Reply.Errors().add(Programs.blank(req.str("answer")), "answer", "Please write your answer.").check();
            d.addProperty("answer", req.str("answer").trim());
            d.addProperty("answered_at", Parent.now());
        }
        d.addProperty("status", answer ? "approved" : "rejected");
        Hub.notify(st, id(d, "student_id"), answer ? "ANSWER_DOUBT" : "REJECT_DOUBT",
                Json.obj("content_id", d.get("content_id"), "doubt_id", d.get("id")));
        return Reply.ok(answer ? "DOUBT_ANSWERED" : "DOUBT_REJECTED", answer ? "Answer sent." : "Doubt rejected.", null);
    }

    // ---- teachers and diary

    /**
     * One entry per enrolled program, with its teacher; then, for a student of a class, one per teacher of his class
     * ("student_teachers", as Institute.staff gives them) in the same shape: role class, named by the class's grade,
     * for the class teacher, role subject, named by the subjects that the teacher teaches him, for a subject teacher.
     */
    private static Reply myTeachers(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        JsonArray out = new JsonArray();
        for (JsonObject e : st.collection(Programs.ENROLMENTS).values()) {
            JsonObject p = st.collection(Programs.PROGRAMS).get(id(e, "program_id"));
            if (id(e, "user_id") == me(user) && p != null) {
                JsonObject o = Programs.program(st, p);
                o.add("teacher", teacherJson(st, id(p, "teacher_id")));
                out.add(Json.obj("id", e.get("id"), "program", o));
            }
        }
        JsonObject schoolTeachers = new JsonObject();
        for (JsonObject link : st.collection("student_teachers").values()) {
            if (id(link, "student_id") != me(user)) {
                continue;
            }
            JsonObject subject = Fees.subject(st, id(link, "subject_id"));
            String key = Json.str(link, "role") + id(link, "teacher_id");
            if (schoolTeachers.has(key)) {
                JsonObject o = schoolTeachers.getAsJsonObject(key).getAsJsonObject("program");
                o.addProperty("name", Json.str(o, "name") + ", " + Json.str(subject, "name"));
            } else {
                JsonObject teacher = teacherJson(st, id(link, "teacher_id"));
                schoolTeachers.add(key, Json.obj("role", Json.str(link, "role"), "program", Json.obj("teacher_id", link.get("teacher_id"),
                        "name", subject == null ? School.gradeName(st, Json.str(user.getAsJsonObject("profile"), "grade_id")) : Json.str(subject, "name"),
                        "program_rating", teacher.get("avg_content_rating"), "teacher", teacher)));
            }
        }
        schoolTeachers.entrySet().forEach(e -> out.add(e.getValue()));
        JsonObject body = Json.obj("success", "TEACHER_LIST");
        body.add("data", out);
        return Reply.ok(body);
    }

    private static Reply teacherProfile(Request req) {
        req.user();
        Store st = req.store();
        int teacherId = Programs.num(req.path("teacher_id"));
        JsonObject u = st.user(teacherId);
        if (u == null || !"teacher".equals(Json.str(u, "role"))) {
            throw Reply.fail(404, "NOT_FOUND", "No such teacher.");
        }
        JsonObject profile = u.has("profile") && u.get("profile").isJsonObject() ? u.getAsJsonObject("profile") : new JsonObject();
        JsonObject o = teacherJson(st, teacherId);
        o.addProperty("yrs_exp", Json.num(profile, "experience"));
        o.addProperty("intro_video", Json.str(profile, "intro_video"));
        JsonArray programs = new JsonArray();
        for (JsonObject p : Programs.where(st, Programs.PROGRAMS, x -> id(x, "teacher_id") == teacherId)) {
            programs.add(Json.obj("id", p.get("id"), "name", Json.str(p, "name")));
        }
        o.add("programs", programs);
        return Reply.ok("TEACHER_PROFILE", null, o);
    }

    private static Reply diary(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        JsonArray notes = new JsonArray();
        for (JsonObject n : st.collection(Parent.NOTES).values()) {
            if (id(n, "student_id") != me(user)) {
                continue;
            }
            JsonObject from = st.user(id(n, "from"));
            int comments = 0;
            for (JsonObject c : st.collection(Parent.NOTE_COMMENTS).values()) {
                comments += id(c, "note_id") == id(n, "id") ? 1 : 0;
            }
            notes.add(Json.obj("id", n.get("id"), "note", Json.str(n, "note"), "comments_count", comments,
                    "created_by", Json.obj("name", name(from), "userPhoto", Json.str(from, "photo"),
                            "created_date", Json.str(n, "created_date"))));
        }
        return Reply.ok("DIARY_LIST", null, Json.obj("diaryList", Json.obj("notes", notes)));
    }

    /** A note to a teacher of one of the student's programs or of his class. */
    private static Reply createNote(Request req) {
        JsonObject user = req.user("student");
        Store st = req.store();
        int teacherId = Programs.num(req.str("teacher_id"));
        String note = req.str("note");
        new Reply.Errors().add(Programs.blank(note), "note", "Please write a note.").check();
        boolean mine = false;
        for (JsonObject e : st.collection(Programs.ENROLMENTS).values()) {
            JsonObject p = st.collection(Programs.PROGRAMS).get(id(e, "program_id"));
            mine |= id(e, "user_id") == me(user) && p != null && id(p, "teacher_id") == teacherId;
        }
        for (JsonObject link : st.collection("student_teachers").values()) {
            mine |= id(link, "student_id") == me(user) && id(link, "teacher_id") == teacherId;
        }
        if (!mine) {
            throw Reply.fail(404, "TEACHER_NOT_FOUND", "This teacher does not teach you.");
        }
        JsonObject saved = st.insert(Parent.NOTES, "id", Json.obj("from", user.get("user_id"), "to", teacherId,
                "student_id", user.get("user_id"), "note", note.trim(), "created_date", Parent.now()));
        Hub.notify(st, teacherId, "NEW_NOTE", Json.obj("note_id", saved.get("id")));
        return Reply.ok("NOTE_CREATED", "Your note has been sent.", null);
    }
}
