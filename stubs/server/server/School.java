// Part of the stand-in for the app's REST server: the student's school (attendance, classes, syllabus, report card).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The syllabus is reference data (data.json "school_subjects": subjects of a grade, their chapters, and the
 * chapters' sections, each section one numbered session of its subject). A student's grade is
 * profile.grade_id; the student's batch (collection "batches" {id, grade_id, year}) is the grade's batch
 * of this year. A session's content is a Programs content with school_section_id, its video a resource of
 * type video; the session is released once that video is approved. Views are "content_views"
 * {user_id, content_id, content_resource_id, status (complete when watched to the end), view_length}.
 * A month is paid when "subscriptions" holds {student_id, month yyyy-MM} (Fees writes it).
 * Watching a session goes through Trainee's student/content-views, which hands school contents to contentViews here.
 */
public final class School {

    static final String BATCHES = "batches";
    static final String VIEWS = Trainee.VIEWS;
    static final String SUBSCRIPTIONS = "subscriptions";

    /** The clock that session videos are released by: the system's, unless a test fixes the day. */
    public static java.time.Clock clock = java.time.Clock.systemDefaultZone();

    private School() {
    }

    static void register(Server s) {
        s.get("student/attendance", School::attendance);
        s.get("student/my-report-card", School::reportCard);
        s.get("student/my-class", School::myClass);
        s.get("student/student-whole-syllabus", School::wholeSyllabus);
    }

    // ---- helpers for other routes

    /** The school subject (data.json) or trainer program with this id; its name, "" when unknown. */
    static String programName(Store store, int id) {
        JsonObject subject = subject(store, id);
        if (subject != null) {
            return Json.str(subject, "name");
        }
        JsonObject program = store.collection(Programs.PROGRAMS).get(id);
        return program == null ? "" : String.valueOf(Json.str(program, "name"));
    }

    static String chapterName(Store store, int id) {
        for (JsonObject subject : subjects(store)) {
            for (JsonElement c : subject.getAsJsonArray("chapters")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) {
                    return Json.str(c.getAsJsonObject(), "name");
                }
            }
        }
        JsonObject chapter = store.collection(Programs.CHAPTERS).get(id);
        return chapter == null ? "" : String.valueOf(Json.str(chapter, "name"));
    }

    /** Ids of the school subjects of the student's grade (none when no grade is set). */
    static List<Integer> subjectIds(Store store, JsonObject student) {
        List<Integer> ids = new ArrayList<>();
        JsonElement grade = student.has("profile") ? student.getAsJsonObject("profile").get("grade_id") : null;
        for (JsonObject subject : subjects(store)) {
            if (grade != null && grade.isJsonPrimitive() && grade.getAsString().equals(Json.str(subject, "grade_id"))) {
                ids.add(subject.get("id").getAsInt());
            }
        }
        return ids;
    }

    private static List<JsonObject> subjects(Store store) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = store.data.getAsJsonArray("school_subjects");
        for (JsonElement e : all == null ? new JsonArray() : all) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject subject(Store store, int id) {
        for (JsonObject subject : subjects(store)) {
            if (subject.get("id").getAsInt() == id) {
                return subject;
            }
        }
        return null;
    }

    /** The signed-in student's subjects; 400 CLASS_NOT_ASSIGNED while the student has no grade. */
    private static List<JsonObject> mySubjects(Request req, JsonObject student) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : subjectIds(req.store(), student)) {
            list.add(subject(req.store(), id));
        }
        if (list.isEmpty()) {
            throw Reply.fail(400, "CLASS_NOT_ASSIGNED", "Your class has not been assigned yet.");
        }
        batch(req.store(), student);
        return list;
    }

    /** The batch of the student's grade for this year, made when first needed (as the staff would). */
    static JsonObject batch(Store store, JsonObject student) {
        String grade = student.getAsJsonObject("profile").get("grade_id").getAsString();
        int year = LocalDate.now().getYear();
        for (JsonObject b : store.collection(BATCHES).values()) {
            if (grade.equals(Json.str(b, "grade_id")) && Json.num(b, "year") == year) {
                student.add("batch_id", b.get("id"));
                return b;
            }
        }
        JsonObject b = store.insert(BATCHES, "id", Json.obj("grade_id", grade, "year", year));
        student.add("batch_id", b.get("id"));
        return b;
    }

    /** A subject's sessions in order: each {section, chapter}; a session's number is its index + 1. */
    static List<JsonObject[]> sessions(JsonObject subject) {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonElement c : subject.getAsJsonArray("chapters")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sections")) {
                list.add(new JsonObject[] {s.getAsJsonObject(), c.getAsJsonObject()});
            }
        }
        return list;
    }

    /** The day a subject's session (index from 0) falls on in a month's timetable: one a school day (Monday to Saturday) from the 1st. */
    static LocalDate sessionDay(LocalDate first, int index) {
        LocalDate day = first.minusDays(1);
        for (int n = -1; n < index; n += day.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : 1) {
            day = day.plusDays(1);
        }
        return day;
    }

    /**
     * The school's session videos are the platform's own content (data.json "session_video", one small file,
     * served by Downloads): as the staff would, a session's video is released on its day in this month's
     * timetable (TeacherSchool.monthSchedule), approved.
     */
    private static void release(Store store, int sectionId) {
        Object[] at = place(store, sectionId);
        LocalDate today = LocalDate.now(clock);
        if (at == null || sessionDay(today.withDayOfMonth(1), (int) at[2] - 1).isAfter(today)) {
            return;
        }
        for (JsonObject c : store.collection(Programs.CONTENTS).values()) {
            if (c.has("school_section_id") && Json.num(c, "school_section_id") == sectionId) {
                return;
            }
        }
        JsonObject c = store.insert(Programs.CONTENTS, "id", Json.obj("school_section_id", sectionId));
        JsonObject r = store.insert(Programs.RESOURCES, "id", Json.obj("content_id", c.get("id"), "type", "video",
                "status", "approved", "title", Json.str((JsonObject) at[3], "name"), "extension", "mp4", "video_thumbnail", "",
                "path", String.valueOf(Store.class.getResource(Json.str(store.data, "session_video")))));
        r.addProperty("online_video", Downloads.url(store, r.get("id").getAsInt()));
        r.addProperty("video_streaming_url", Json.str(r, "online_video"));   // played as it is downloaded
    }

    /** The released content of a section: {content, video resource}, or null while none is approved. */
    static JsonObject[] content(Store store, int sectionId) {
        release(store, sectionId);
        for (JsonObject c : store.collection(Programs.CONTENTS).values()) {
            if (Json.num(c, "school_section_id") != sectionId || !c.has("school_section_id")) {
                continue;
            }
            for (JsonObject r : Programs.resourcesOf(store, c.get("id").getAsInt())) {
                if ("video".equals(Json.str(r, "type")) && "approved".equals(Json.str(r, "status"))) {
                    return new JsonObject[] {c, r};
                }
            }
        }
        return null;
    }

    static boolean watched(Store store, JsonObject student, JsonObject[] content) {
        for (JsonObject v : store.collection(VIEWS).values()) {
            if (Json.num(v, "user_id") == Json.num(student, "user_id") && "complete".equals(Json.str(v, "status"))
                    && Json.num(v, "content_resource_id") == Json.num(content[1], "id")) {
                return true;
            }
        }
        return false;
    }

    private static String month() {
        return LocalDate.now().toString().substring(0, 7);
    }

    private static boolean paid(Store store, JsonObject student, String month) {
        for (JsonObject s : store.collection(SUBSCRIPTIONS).values()) {
            if (Json.num(s, "student_id") == Json.num(student, "user_id") && month.equals(Json.str(s, "month"))) {
                return true;
            }
        }
        return false;
    }

    static int[] marks(Store store, JsonObject student, int subjectId) {
        int[] marks = new int[2];
        for (JsonObject r : store.collection("exam_results").values()) {
            if (Json.num(r, "student_id") == Json.num(student, "user_id") && Json.num(r, "subject_id") == subjectId) {
                marks[0] += Json.num(r, "total_marks");
                marks[1] += Json.num(r, "obtained_marks");
            }
        }
        return marks;
    }

    // ---- routes

    /**
     * Days since the student was first tracked (Accounts keeps tracked time per day in tracked_days),
     * and the days with tracked time among them.
     */
    private static Reply attendance(Request req) {
        JsonObject student = req.user("student");
        JsonObject days = student.has("tracked_days") ? student.getAsJsonObject("tracked_days") : new JsonObject();
        LocalDate first = LocalDate.now();
        int present = 0;
        for (String day : days.keySet()) {
            LocalDate date = LocalDate.parse(day);
            first = date.isBefore(first) ? date : first;
            present += Json.num(days, day) > 0 ? 1 : 0;
        }
        int total = days.size() == 0 ? 0 : (int) (LocalDate.now().toEpochDay() - first.toEpochDay()) + 1;
        return Reply.ok("ATTENDANCE", null, Json.obj("present_days", present, "total_days", total));
    }

    private static Reply reportCard(Request req) {
        JsonObject student = req.user("student");
        Store store = req.store();
        JsonArray list = new JsonArray();
        for (JsonObject subject : mySubjects(req, student)) {
            int released = 0;
            int attended = 0;
            List<JsonObject[]> sessions = sessions(subject);
            for (JsonObject[] s : sessions) {
                JsonObject[] content = content(store, s[0].get("id").getAsInt());
                released += content == null ? 0 : 1;
                attended += content != null && watched(store, student, content) ? 1 : 0;
            }
            int[] marks = marks(store, student, subject.get("id").getAsInt());
            list.add(Json.obj("subject_id", subject.get("id"), "name", Json.str(subject, "name"),
                    "totalPeriods", sessions.size(), "releasedPeriods", released, "attendedPeriods", attended,
                    "total_marks", marks[0], "obtained_marks", marks[1]));
        }
        return Reply.ok("REPORT_CARD", null, Json.obj("subjects", list));
    }

    /** Per subject: sessions watched of those released, the last one watched, and the next one to watch. */
    private static Reply myClass(Request req) {
        JsonObject student = req.user("student");
        Store store = req.store();
        String active = paid(store, student, month()) ? "yes" : "no";
        JsonArray list = new JsonArray();
        for (JsonObject subject : mySubjects(req, student)) {
            int attended = 0;
            String last = null;
            JsonObject next = null;
            List<JsonObject[]> sessions = sessions(subject);
            for (int i = 0; i < sessions.size(); i++) {
                JsonObject section = sessions.get(i)[0];
                JsonObject[] content = content(store, section.get("id").getAsInt());
                if (content != null && watched(store, student, content)) {
                    attended++;
                    last = Json.str(section, "name");
                } else if (next == null) {
                    next = Json.obj("session_no", i + 1, "section_id", Json.str(section, "id"),
                            "status", content == null ? "pending" : "released", "session_status", content == null ? null : "released",
                            "published_date", LocalDate.now().toString(),
                            "content", content == null ? null : Json.obj("content_id", Json.str(content[0], "id"),
                                    "video_thumbnail", Json.str(content[1], "video_thumbnail")));
                }
            }
            list.add(Json.obj("name", Json.str(subject, "name"), "lastPeriodsAttended", last, "attendedPeriods", attended,
                    "totalPeriods", sessions.size(), "isActiveSyllabus", active, "to_be_watch", next));
        }
        return Reply.ok("MY_CLASS", null, Json.obj("subjects", list));
    }

    /** Every session of the student's subjects; locked (applicableToView no) until released. */
    private static Reply wholeSyllabus(Request req) {
        JsonObject student = req.user("student");
        Store store = req.store();
        String active = paid(store, student, month()) ? "yes" : "no";
        JsonArray periods = new JsonArray();
        for (JsonObject subject : mySubjects(req, student)) {
            List<JsonObject[]> sessions = sessions(subject);
            for (int i = 0; i < sessions.size(); i++) {
                JsonObject section = sessions.get(i)[0];
                JsonObject[] content = content(store, section.get("id").getAsInt());
                periods.add(Json.obj("grade_name", gradeName(store, Json.str(subject, "grade_id")),
                        "subject_name", Json.str(subject, "name"), "chapter_name", Json.str(sessions.get(i)[1], "name"),
                        "section_name", Json.str(section, "name"), "section_id", section.get("id"), "session_no", i + 1,
                        "applicableToView", content == null ? "no" : "yes", "isActiveSyllabus", active,
                        "content", content == null ? null : Json.obj("id", content[0].get("id"),
                                "online_video", Json.str(content[1], "online_video"),
                                "video_thumbnail", Json.str(content[1], "video_thumbnail"))));
            }
        }
        return Reply.ok("WHOLE_SYLLABUS", null, Json.obj("periods", periods));
    }

    /** The session's subject, chapter, number (from 1) and section, or null when the section is no school session. */
    private static Object[] place(Store store, int sectionId) {
        for (JsonObject subject : subjects(store)) {
            List<JsonObject[]> sessions = sessions(subject);
            for (int i = 0; i < sessions.size(); i++) {
                if (sessions.get(i)[0].get("id").getAsInt() == sectionId) {
                    return new Object[] {subject, sessions.get(i)[1], i + 1, sessions.get(i)[0], sessions};
                }
            }
        }
        return null;
    }

    private static boolean rated(Store store, JsonObject student, int contentId) {
        for (JsonObject r : store.collection(Programs.RATINGS).values()) {
            if (Json.num(r, "user_id") == Json.num(student, "user_id") && Json.num(r, "content_id") == contentId) {
                return true;
            }
        }
        return false;
    }

    /**
     * GET student/content-views for a school session's content (Trainee answers the trainer's): the
     * previous released session must be watched to its end and then rated first; the month must be paid.
     */
    @SuppressWarnings("unchecked")
    static Reply contentViews(Request req, JsonObject student, JsonObject content) {
        JsonObject subject = (JsonObject) place(req.store(), (int) Json.num(content, "school_section_id"))[0];
        return contentViews(req, student, content, subjectIds(req.store(), student).contains(subject.get("id").getAsInt())
                && paid(req.store(), student, month()));
    }

    /** The same for any viewer (a student, or an institute for its offline class); active: the syllabus is open to it. */
    @SuppressWarnings("unchecked")
    static Reply contentViews(Request req, JsonObject student, JsonObject content, boolean active) {
        Store store = req.store();
        Object[] at = place(store, (int) Json.num(content, "school_section_id"));
        JsonObject subject = (JsonObject) at[0];
        if (!active) {
            throw Reply.fail(403, "SYLLABUS_NOT_ACTIVE", "Please subscribe to this month's syllabus to watch this session.");
        }
        List<JsonObject[]> sessions = (List<JsonObject[]>) at[4];
        int number = (int) at[2];
        for (int i = number - 2; i >= 0; i--) {
            JsonObject[] prev = content(store, sessions.get(i)[0].get("id").getAsInt());
            if (prev == null) {
                continue;
            }
            String thumbnail = Json.str(prev[1], "video_thumbnail");
            if (!watched(store, student, prev)) {
                return Reply.ok("COMPLETE_PREVIOUS_WEEKS_SESSIONS", "Please finish session " + (i + 1) + " first.",
                        Json.obj("grade_name", gradeName(store, Json.str(subject, "grade_id")), "subject_name", Json.str(subject, "name"),
                                "session_no", i + 1, "chapter_name", Json.str(sessions.get(i)[1], "name"),
                                "section_id", sessions.get(i)[0].get("id"), "content", Json.obj("id", prev[0].get("id"), "video_thumbnail", thumbnail)));
            }
            if (!rated(store, student, prev[0].get("id").getAsInt())) {
                return Reply.ok("RATING_REQUIRED_FOR_PREVIOUS", "Please rate the previous session.",
                        Json.obj("content_id", prev[0].get("id"), "subject_name", Json.str(subject, "name"),
                                "chapter_name", Json.str(sessions.get(i)[1], "name"), "section_name", Json.str(sessions.get(i)[0], "name"),
                                "grade_name", gradeName(store, Json.str(subject, "grade_id"))));
            }
            break;
        }
        JsonObject section = (JsonObject) at[3];
        int contentId = content.get("id").getAsInt();
        List<Integer> ids = new ArrayList<>();
        ids.add(contentId);
        float own = 0;
        int rated = 0;
        for (JsonObject r : store.collection(Programs.RATINGS).values()) {
            if (Json.num(r, "content_id") == contentId) {
                rated++;
                own = Json.num(r, "user_id") == Json.num(student, "user_id") ? Programs.stars(r) : own;
            }
        }
        JsonArray resources = new JsonArray();
        int viewers = 0;
        for (JsonObject r : Programs.resourcesOf(store, contentId)) {
            if (!"approved".equals(Json.str(r, "status"))) {
                continue;
            }
            JsonObject o = r.deepCopy();
            for (JsonObject v : store.collection(VIEWS).values()) {
                if (Json.num(v, "content_resource_id") == Json.num(r, "id")) {
                    viewers++;
                    if (Json.num(v, "user_id") == Json.num(student, "user_id")) {
                        o.add("content_view", Json.obj("status", Json.str(v, "status"), "view_length", Json.str(v, "view_length")));
                    }
                }
            }
            resources.add(o);
        }
        JsonObject teacher = store.user((int) Json.num(content, "teacher_id"));
        return Reply.ok("CONTENT_VIEW", null, Json.obj("contents", Json.obj("avg_rating", Programs.rating(store, ids),
                "own_rating", own, "no_people_rated", rated, "no_people_viewed", viewers, "subject", Json.str(subject, "name"),
                "chapter", Json.str((JsonObject) at[1], "name"), "section", Json.str(section, "name"), "status", "approved",
                "section_description", Json.str(section, "description"),
                "teacher", teacher == null ? null : Json.obj("id", teacher.get("user_id"), "fname", Json.str(teacher, "fname"),
                        "lname", Json.str(teacher, "lname"), "profile_pic", Json.str(teacher, "photo")),
                "resources", resources)));
    }

    static String gradeName(Store store, String gradeId) {
        for (JsonElement g : store.data.getAsJsonArray("grades")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(gradeId)) {
                return Json.str(g.getAsJsonObject(), "name");
            }
        }
        return "";
    }
}
