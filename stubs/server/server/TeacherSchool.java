// Part of the stand-in for the app's REST server: a school teacher's routes (dashboard, classes and students, diary, own profile, staff room, syllabus).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A teacher's classes come from "student_teachers" {student_id, teacher_id, role class|subject,
 * subject_id} (set when the staff give a teacher a class or a subject; user ids): a class is the
 * students' grade (class_id = grade_id), a subject class is the subject (batch_grade_subject_id =
 * subject_id). Periods (School's sessions, released and watched), marks and the month's subscription are
 * read as School and Parent keep them ("exam_results", School.SUBSCRIPTIONS). Notes are Parent.NOTES.
 */
public final class TeacherSchool {

    private TeacherSchool() {
    }

    static void register(Server s) {
        s.get("teacher/teachers-dashboard", TeacherSchool::dashboard);
        s.get("teacher/my-classes", TeacherSchool::myClasses);
        s.get("teacher/class/{class_id}", req -> students(req, "class", Institute.num(req.path("class_id"))));
        s.get("teacher/subject-student/{batch_grade_subject_id}",
                req -> students(req, "subject", Institute.num(req.path("batch_grade_subject_id"))));
        s.get("teacher/student/{student_id}", TeacherSchool::studentReport);
        s.get("teacher/teacher-diary-list/{studentID}", TeacherSchool::diary);
        s.get("teacher/my-profile", TeacherSchool::myProfile);
        s.post("teacher/update-basic-details", TeacherSchool::updateBasic);
        s.post("teacher/update-description", TeacherSchool::updateDescription);
        s.post("teacher/update-professional-details", TeacherSchool::updateProfessional);
        s.post("teacher/update-intro-video", TeacherSchool::updateIntroVideo);
        s.get("teacher/my-grades", TeacherSchool::myGrades);
        s.get("teacher/my-subjects", TeacherSchool::mySubjects);
        s.get("teacher/schedule", TeacherSchool::schedule);
        s.get("teacher/staff-teachers-list", TeacherSchool::staff);
        s.get("teacher/staff-teacher-profile", TeacherSchool::staffProfile);
    }

    private static JsonObject profile(JsonObject u) {
        return u.has("profile") ? u.getAsJsonObject("profile") : new JsonObject();
    }

    private static long gradeId(JsonObject student) {
        JsonElement g = profile(student).get("grade_id");
        return g != null && g.isJsonPrimitive() ? g.getAsLong() : -1;
    }

    private static String refName(Store store, String list, long id) {
        for (JsonElement e : store.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return Json.str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private static String subjectName(Store store, long id) {
        return refName(store, "school_subjects", id);
    }

    /** The signed-in teacher's links (student_teachers rows). */
    private static List<JsonObject> links(Store store, JsonObject teacher) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject st : store.collection("student_teachers").values()) {
            if (Json.num(st, "teacher_id") == Json.num(teacher, "user_id")) {
                list.add(st);
            }
        }
        return list;
    }

    private static Reply dashboard(Request req) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        List<Integer> contentIds = new ArrayList<>();
        int videos = 0;
        for (JsonObject p : store.collection(Programs.PROGRAMS).values()) {
            if (Json.num(p, "teacher_id") != Json.num(me, "user_id")) {
                continue;
            }
            for (int c : Programs.contentIdsOfProgram(store, (int) Json.num(p, "id"))) {
                contentIds.add(c);
                for (JsonObject r : Programs.resourcesOf(store, c)) {
                    videos += "video".equals(Json.str(r, "type")) ? 1 : 0;
                }
            }
        }
        int views = 0;
        for (JsonObject v : store.collection(School.VIEWS).values()) {
            views += contentIds.contains((int) Json.num(v, "content_id")) ? 1 : 0;
        }
        return Reply.ok("DASHBOARD", null, Json.obj("dashboard", Json.obj("subject_teacher_data", Json.obj(
                "total_video", videos, "total_views", views, "avg_rating", String.valueOf(Programs.rating(store, contentIds))))));
    }

    private static Reply myClasses(Request req) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        Map<String, JsonObject> classes = new LinkedHashMap<>();
        for (JsonObject st : links(store, me)) {
            JsonObject student = store.user((int) Json.num(st, "student_id"));
            if (student == null) {
                continue;
            }
            long grade = gradeId(student);
            boolean subject = "subject".equals(Json.str(st, "role"));
            String key = subject ? "s" + Json.num(st, "subject_id") : "c" + grade;
            JsonObject c = classes.get(key);
            if (c == null) {
                String gradeName = refName(store, "grades", grade);
                c = Json.obj("class_id", grade, "class_name", subject ? gradeName + " | " + subjectName(store, Json.num(st, "subject_id")) : gradeName,
                        "type", subject ? "subject" : "class", "batch_grade_subject_id", subject ? Json.num(st, "subject_id") : 0,
                        "total_students", 0, "preferred_language", refName(store, "languages", Json.num(profile(student), "language_id")));
                classes.put(key, c);
            }
            c.addProperty("total_students", Json.num(c, "total_students") + 1);
        }
        JsonArray list = new JsonArray();
        classes.values().forEach(list::add);
        return Reply.ok("MY_CLASSES", null, Json.obj("classes", list));
    }

    /** A student's sessions released and watched (as School counts them) of the subject, or of all the student's (subjectId < 0). */
    private static int[] periods(Store store, long studentId, long subjectId) {
        JsonObject student = store.user((int) studentId);
        int released = 0;
        int attended = 0;
        for (int id : School.subjectIds(store, student)) {
            if (subjectId >= 0 && id != subjectId) {
                continue;
            }
            for (JsonObject[] session : School.sessions(Fees.subject(store, id))) {
                JsonObject[] content = School.content(store, session[0].get("id").getAsInt());
                released += content == null ? 0 : 1;
                attended += content != null && School.watched(store, student, content) ? 1 : 0;
            }
        }
        return new int[]{released, attended};
    }

    private static boolean paid(Store store, long studentId) {
        String month = java.time.LocalDate.now().toString().substring(0, 7);
        for (JsonObject s : store.collection(School.SUBSCRIPTIONS).values()) {
            if (Json.num(s, "student_id") == studentId && month.equals(Json.str(s, "month"))) {
                return true;
            }
        }
        return false;
    }

    /** The students of the teacher's class (a grade) or subject; subscription all/paid/unpaid/trial filters. */
    private static Reply students(Request req, String role, int id) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        String filter = String.valueOf(req.param("subscription"));
        JsonArray list = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (JsonObject st : links(store, me)) {
            JsonObject student = store.user((int) Json.num(st, "student_id"));
            boolean match = role.equals(Json.str(st, "role"))
                    && (role.equals("class") ? gradeId(student) == id : Json.num(st, "subject_id") == id);
            long userId = Json.num(st, "student_id");
            if (!match || seen.contains(userId)) {
                continue;
            }
            seen.add(userId);
            String status = paid(store, userId) ? "paid" : "unpaid";
            if ((filter.equals("paid") || filter.equals("unpaid") || filter.equals("trial")) && !filter.equals(status)) {
                continue;
            }
            int[] p = periods(store, userId, role.equals("class") ? -1 : id);
            list.add(Json.obj("student_id", userId, "user_id", userId, "name", Parent.name(student),
                    "profile_pic", Json.str(student, "photo"), "totalPeriods", p[0], "releasedPeriods", p[0],
                    "attendedPeriods", p[1], "batch_class_id", gradeId(student), "payment_status", status,
                    "grade_name", refName(store, "grades", gradeId(student))));
        }
        return Reply.ok("STUDENTS", null, Json.obj("students", list));
    }

    /** A student the teacher teaches; 404 otherwise. */
    private static JsonObject myStudent(Request req, JsonObject me, int studentId) {
        for (JsonObject st : links(req.store(), me)) {
            if (Json.num(st, "student_id") == studentId) {
                return req.store().user(studentId);
            }
        }
        throw Reply.fail(404, "STUDENT_NOT_FOUND", "You do not teach this student.");
    }

    private static Reply studentReport(Request req) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        JsonObject student = myStudent(req, me, Institute.num(req.path("student_id")));
        long userId = Json.num(student, "user_id");
        List<Long> mine = new ArrayList<>();
        for (JsonObject st : links(store, me)) {
            if (Json.num(st, "student_id") == userId) {
                mine.add("class".equals(Json.str(st, "role")) ? -1 : Json.num(st, "subject_id"));
            }
        }
        JsonArray subjects = new JsonArray();
        for (int subjectId : School.subjectIds(store, student)) {
            int[] p = periods(store, userId, subjectId);
            int obtained = 0;
            int total = 0;
            for (JsonObject r : store.collection("exam_results").values()) {
                if (Json.num(r, "student_id") == userId && Json.num(r, "subject_id") == subjectId) {
                    obtained += Json.num(r, "obtained_marks");
                    total += Json.num(r, "total_marks");
                }
            }
            subjects.add(Json.obj("name", subjectName(store, subjectId), "mySubject", mine.contains(-1L) || mine.contains((long) subjectId),
                    "attendedPeriods", p[1], "releasedPeriods", p[0], "obtained_marks", obtained, "total_marks", total));
        }
        return Reply.ok("STUDENT_REPORT", null, Json.obj("grade_name", refName(store, "grades", gradeId(student)), "subjects", subjects));
    }

    /** The notes between the signed-in teacher and the user with this id (a student or a colleague). */
    private static Reply diary(Request req) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        long a = Json.num(me, "user_id");
        long b = Institute.num(req.path("studentID"));
        JsonArray notes = new JsonArray();
        for (JsonObject n : store.collection(Parent.NOTES).values()) {
            long from = Json.num(n, "from");
            long to = Json.num(n, "to");
            boolean about = Json.num(n, "student_id") == b && (from == a || to == a);
            if (!(from == a && to == b || from == b && to == a || about)) {
                continue;
            }
            int comments = 0;
            for (JsonObject c : store.collection(Parent.NOTE_COMMENTS).values()) {
                comments += Json.num(c, "note_id") == Json.num(n, "id") ? 1 : 0;
            }
            JsonObject author = store.user((int) from);
            notes.add(Json.obj("id", n.get("id"), "note", Json.str(n, "note"), "comments_count", comments,
                    "created_by", Json.obj("name", Parent.name(author), "userPhoto", Json.str(author, "photo"),
                            "created_date", Json.str(n, "created_date"))));
        }
        return Reply.ok("DIARY_LIST", null, Json.obj("diaryList", Json.obj("notes", notes)));
    }

    private static JsonArray names(Store store, String list, JsonElement ids, String key) {
        JsonArray out = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                out.add(Json.obj(key, refName(store, list, id.getAsLong())));
            }
        } else if (ids != null && ids.isJsonPrimitive()) {
            out.add(Json.obj(key, refName(store, list, ids.getAsLong())));
        }
        return out;
    }

    private static Reply myProfile(Request req) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        JsonObject p = profile(me);
        JsonElement location = p.get("location");
        String place = location == null ? null : location.isJsonObject() ? Json.str(location.getAsJsonObject(), "name")
                : location.getAsString();
        JsonObject dashboard = dashboard(req).body.getAsJsonObject("data").getAsJsonObject("dashboard")
                .getAsJsonObject("subject_teacher_data");
        return Reply.ok("MY_PROFILE", null, Json.obj(
                "basicDetails", Json.obj("email", Json.str(me, "email"), "mobile_number", Json.str(me, "mobile"),
                        "dob", Json.str(p, "dob"), "aadhar_number", Json.str(p, "aadhar_number"),
                        "location_name", place, "description", Json.str(p, "description")),
                "grades", names(store, "grades", p.get("grade_id"), "grade_name"),
                "languages", names(store, "languages", p.get("language_ids"), "language_name"),
                "subjects", names(store, "school_subjects", p.get("subject_id"), "subject_name"),
                "videoDetails", Json.obj("total_video", dashboard.get("total_video"), "total_viewed_video", dashboard.get("total_views")),
                "profileDetails", Json.obj("yrs_exp", Json.num(p, "experience"),
                        "use_aas_content", Json.str(p, "use_aas_content") == null ? "no" : Json.str(p, "use_aas_content"),
                        // under review until the teacher gives her professional details; the staff approve them at once
                        "status", p.has("experience") ? "approved" : "pending", "userStatus", "active",
                        "rating", dashboard.get("avg_rating"), "intro_video", Json.str(p, "intro_video"))));
    }

    private static Reply updateBasic(Request req) {
        JsonObject me = req.user("teacher");
        String email = req.str("email");
        String aadhar = req.str("aadhar_number");
        new Reply.Errors().add(email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "email",
                "Please enter a valid email.")
                .add(aadhar != null && !aadhar.isEmpty() && !aadhar.replace(" ", "").matches("[0-9]{12}"), "aadhar_number",
                        "The Aadhar number must have 12 digits.").check();
        JsonObject p = profile(me);
        me.addProperty("email", email);
        p.addProperty("dob", req.str("dob"));
        p.addProperty("aadhar_number", aadhar);
        p.addProperty("location", req.str("location"));
        me.add("profile", p);
        return Reply.ok("PROFILE_UPDATED", "Profile updated successfully.", null);
    }

    private static Reply updateDescription(Request req) {
        JsonObject me = req.user("teacher");
        String description = req.str("description");
        new Reply.Errors().add(description == null || description.trim().isEmpty(), "description", "Please write about yourself.").check();
        JsonObject p = profile(me);
        p.addProperty("description", description.trim());
        me.add("profile", p);
        return Reply.ok("DESCRIPTION_UPDATED", "Description updated successfully.", null);
    }

    private static Reply updateProfessional(Request req) {
        JsonObject me = req.user("teacher");
        int years = Institute.num(req.str("experience"));
        new Reply.Errors().add(years < 0, "experience", "Please enter your years of experience.").check();
        JsonObject p = profile(me);
        p.addProperty("experience", years);
        me.add("profile", p);
        return Reply.ok("PROFILE_UPDATED", "Profile updated successfully.", null);
    }

    /** The teacher's intro video (multipart part "video"), kept with the photos and served back at /photos/. */
    private static Reply updateIntroVideo(Request req) throws java.io.IOException {
        JsonObject me = req.user("teacher");
        byte[] bytes = req.file("video");
        new Reply.Errors().add(bytes == null || bytes.length == 0, "video", "Please choose a video.").check();
        String name = Json.str(me, "user_id") + "_intro_" + req.store().newKey().substring(0, 8) + ".mp4";
        java.nio.file.Files.write(Parent.photoDir().resolve(name), bytes);
        JsonObject p = profile(me);
        p.addProperty("intro_video", req.base() + "photos/" + name);
        me.add("profile", p);
        return Reply.ok("INTRO_VIDEO_UPDATED", "Your intro video has been uploaded.", Json.obj("path", Json.str(p, "intro_video")));
    }

    /**
     * The school subjects the teacher teaches: a subject teacher's subjects, a class teacher's whole grade,
     * and all subjects of each institute class the staff gave the teacher (Institute.staff).
     */
    static List<JsonObject> teacherSubjects(Store store, JsonObject me) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject t : store.collection(Institute.TEACHERS).values()) {
            JsonObject c = store.collection(Institute.CLASSES).get((int) Json.num(t, "offline_class_id"));
            if (c != null && Json.num(t, "teacher_id") == Json.num(me, "user_id")) {
                Institute.subjectsOf(store, c).forEach(subject -> ids.add(subject.get("id").getAsLong()));
            }
        }
        for (JsonObject st : links(store, me)) {
            JsonObject student = store.user((int) Json.num(st, "student_id"));
            if ("subject".equals(Json.str(st, "role"))) {
                ids.add(Json.num(st, "subject_id"));
            } else if (student != null) {
                School.subjectIds(store, student).forEach(i -> ids.add((long) i));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("school_subjects")) {
            if (ids.contains(e.getAsJsonObject().get("id").getAsLong())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static Reply myGrades(Request req) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        JsonArray list = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (JsonObject subject : teacherSubjects(store, me)) {
            long grade = Json.num(subject, "grade_id");
            if (!seen.contains(grade)) {
                seen.add(grade);
                list.add(Json.obj("id", grade, "grade_id", grade, "grade_name", refName(store, "grades", grade)));
            }
        }
        return Reply.ok(Json.obj("success", "MY_GRADES", "data", list));
    }

    private static Reply mySubjects(Request req) {
        JsonObject me = req.user("teacher");
        JsonArray list = new JsonArray();
        String grade = req.param("grade_id");
        for (JsonObject subject : teacherSubjects(req.store(), me)) {
            if (grade != null && !grade.equals(Json.str(subject, "grade_id"))) {
                continue;
            }
            list.add(Json.obj("subject_id", subject.get("id"), "subject_name", Json.str(subject, "name")));
        }
        return Reply.ok(Json.obj("success", "MY_SUBJECTS", "data", list));
    }

    /**
     * The month's periods of the teacher's subjects (grade_id, subject_id and type exams/periods
     * narrow them). The staff's timetable: each subject's sessions in order, one a school day
     * (Monday to Saturday) from the 1st; a Sunday is a holiday.
     */
    private static Reply schedule(Request req) {
        JsonObject me = req.user("teacher");
        return Reply.ok("SCHEDULE", null, monthSchedule(req, teacherSubjects(req.store(), me)));
    }

    /** The month's timetable of these subjects (month, grade_id, subject_id, type as the request gives them). */
    static JsonObject monthSchedule(Request req, List<JsonObject> subjects) {
        Store store = req.store();
        String m = req.param("month");
        java.time.LocalDate first = m == null ? java.time.LocalDate.now().withDayOfMonth(1) : java.time.LocalDate.parse(m + "-01");
        String type = String.valueOf(req.param("type"));
        JsonArray periods = new JsonArray();
        for (JsonObject subject : subjects) {
            if (req.param("grade_id") != null && !req.param("grade_id").equals(Json.str(subject, "grade_id"))
                    || req.param("subject_id") != null && !req.param("subject_id").equals(Json.str(subject, "id"))
                    || type.equals("exams")) {
                continue;
            }
            List<JsonObject[]> sessions = School.sessions(subject);
            for (int i = 0; i < sessions.size() && School.sessionDay(first, i).getMonth() == first.getMonth(); i++) {
                java.time.LocalDate day = School.sessionDay(first, i);
                JsonObject section = sessions.get(i)[0];
                JsonObject[] content = School.content(store, section.get("id").getAsInt());
                periods.add(Json.obj("type", "period", "date", day.toString(), "publish_date", day.toString(),
                        "grade_name", refName(store, "grades", Json.num(subject, "grade_id")), "subject_name", Json.str(subject, "name"),
                        "chapter_name", Json.str(sessions.get(i)[1], "name"), "section_name", Json.str(section, "name"),
                        "section_id", section.get("id"), "session_no", i + 1, "status", content == null ? "pending" : "released",
                        "content", content == null ? null : Json.obj("id", content[0].get("id"), "status", Json.str(content[1], "status"),
                                "video_thumbnail", Json.str(content[1], "video_thumbnail"), "avg_rating", 0)));
            }
        }
        JsonArray holidays = new JsonArray();
        for (java.time.LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            if (d.getDayOfWeek() == java.time.DayOfWeek.SUNDAY) {
                holidays.add(Json.obj("title", "Sunday", "description", "Weekly holiday", "date", d.toString()));
            }
        }
        return Json.obj("periods", periods, "holidays", holidays);
    }

    /** Colleagues: the other teachers of the signed-in teacher's students. */
    private static List<JsonObject> colleagues(Store store, JsonObject me) {
        List<Long> students = new ArrayList<>();
        links(store, me).forEach(st -> students.add(Json.num(st, "student_id")));
        Map<Long, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject st : store.collection("student_teachers").values()) {
            long t = Json.num(st, "teacher_id");
            if (t != Json.num(me, "user_id") && students.contains(Json.num(st, "student_id"))) {
                out.computeIfAbsent(t, k -> new JsonObject());
                JsonObject c = out.get(t);
                JsonArray subjects = c.has("subjects") ? c.getAsJsonArray("subjects") : new JsonArray();
                String name = "class".equals(Json.str(st, "role")) ? null : subjectName(store, Json.num(st, "subject_id"));
                if (name != null && !subjects.contains(Json.tree(name))) {
                    subjects.add(name);
                }
                c.add("subjects", subjects);
                c.addProperty("user_id", t);
            }
        }
        return new ArrayList<>(out.values());
    }

    private static Reply staff(Request req) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        JsonArray list = new JsonArray();
        for (JsonObject c : colleagues(store, me)) {
            JsonObject u = store.user((int) Json.num(c, "user_id"));
            list.add(Json.obj("id", u.get("user_id"), "user_id", u.get("user_id"), "name", Parent.name(u),
                    "photo", Json.str(u, "photo"), "subjects", c.get("subjects"), "totalVideos", 0, "rating", 0));
        }
        return Reply.ok("STAFF_LIST", null, Json.obj("teacherList", list));
    }

    private static Reply staffProfile(Request req) {
        JsonObject me = req.user("teacher");
        Store store = req.store();
        for (JsonObject c : colleagues(store, me)) {
            if (Json.num(c, "user_id") == Institute.num(req.param("teacher_id"))) {
                JsonObject u = store.user((int) Json.num(c, "user_id"));
                JsonObject p = profile(u);
                JsonArray subjects = new JsonArray();
                c.getAsJsonArray("subjects").forEach(n -> subjects.add(Json.obj("name", n)));
                return Reply.ok("STAFF_PROFILE", null, Json.obj("profileDetails", Json.obj("user_id", u.get("user_id"),
                        "fname", Json.str(u, "fname"), "lname", Json.str(u, "lname"), "rating", 0,
                        "intro_video", Json.str(p, "intro_video"), "photo", Json.str(u, "photo"),
                        "description", Json.str(p, "description"), "yrs_exp", String.valueOf(Json.num(p, "experience"))),
                        "subjects", subjects, "grades", names(store, "grades", p.get("grade_id"), "grade_name")));
            }
        }
        throw Reply.fail(404, "TEACHER_NOT_FOUND", "This teacher is not in your staff room.");
    }
}
