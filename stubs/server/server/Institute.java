// Part of the stand-in for the app's REST server: the institute's routes (offline classes, students, attendance, teachers, diary, profile, fees).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * An institute's offline classes are "offline_classes" {offline_class_id, institute_id, class_name,
 * grade_id, language_id}; their students "offline_students" {id, offline_class_id, name,
 * parent_name, dob, as_student, mobile_number}; a day's marks "offline_attendance"
 * {offline_class_id, date yyyy-MM-dd, present [student ids]}; the teachers the staff give a class
 * "offline_teachers" {offline_class_id, teacher_id (user id), role class|subject, subjects [names]};
 * the months paid for a class "offline_fees" {offline_class_id, month yyyy-MM}. Diary notes are
 * Parent.NOTES between the institute and a teacher (user ids).
 */
public final class Institute {

    static final String CLASSES = "offline_classes";
    static final String STUDENTS = "offline_students";
    static final String ATTENDANCE = "offline_attendance";
    static final String TEACHERS = "offline_teachers";
    static final String FEES = "offline_fees";

    private Institute() {
    }

    static void register(Server s) {
        s.get("institute/class-list", Institute::classList);
        s.post("institute/create-class", Institute::createClass);
        s.post("institute/delete-class", Institute::deleteClass);
        s.get("institute/class-student-list", Institute::students);
        s.get("institute/class-student-detail", Institute::studentDetail);
        s.post("institute/create-class-student", req -> saveStudent(req, null));
        s.post("institute/edit-class-student", req -> saveStudent(req, student(req, req.str("offline_class_student_id"))));
        s.post("institute/delete-offline-institute-student", Institute::deleteStudent);
        s.post("institute/offline-student-attendance", Institute::markAttendance);
        s.get("institute/fetch-register", Institute::register);
        s.get("institute/class-teacher-list", Institute::teachers);
        s.get("institute/view-teacher-profile", Institute::teacherProfile);
        s.get("institute/diary-list", Institute::diary);
        s.post("institute/institute-create-note", Institute::createNote);
        s.get("institute/offlineSchedule", Institute::schedule);
        s.get("institute/offline-todays-class", Institute::todaysClass);
        s.get("institute/offline-content-views", Institute::contentViews);
        s.post("institute/create-content-view", Institute::createContentView);
        s.post("institute/offline-content-rating", Institute::rate);
        s.get("institute/institute-profile", Institute::profile);
        s.post("institute/edit-institute-profile", Institute::editProfile);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The signed-in institute's class with this id; 404 otherwise. */
    private static JsonObject myClass(Request req, String id) {
        JsonObject me = req.user("institute");
        JsonObject c = req.store().collection(CLASSES).get(num(id));
        if (c == null || Json.num(c, "institute_id") != Json.num(me, "user_id")) {
            throw Reply.fail(404, "CLASS_NOT_FOUND", "This class is not available.");
        }
        return c;
    }

    /** A student of one of the signed-in institute's classes; 404 otherwise. */
    private static JsonObject student(Request req, String id) {
        JsonObject s = req.store().collection(STUDENTS).get(num(id));
        if (s == null) {
            throw Reply.fail(404, "STUDENT_NOT_FOUND", "This student is not available.");
        }
        myClass(req, Json.str(s, "offline_class_id"));
        return s;
    }

    private static String refName(Store store, String list, long id) {
        if (store.data.has(list)) {
            for (JsonElement e : store.data.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("id").getAsLong() == id) {
                    return Json.str(e.getAsJsonObject(), "name");
                }
            }
        }
        return null;
    }

    private static String boardName(Store store, long gradeId) {
        return refName(store, "boards", boardId(store, gradeId));
    }

    private static long boardId(Store store, long gradeId) {
        for (JsonElement e : store.data.getAsJsonArray("grades")) {
            if (e.getAsJsonObject().get("id").getAsLong() == gradeId) {
                return Json.num(e.getAsJsonObject(), "board_id");
            }
        }
        return -1;
    }

    private static List<JsonObject> studentsOf(Store store, JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.collection(STUDENTS).values()) {
            if (Json.num(s, "offline_class_id") == Json.num(c, "offline_class_id")) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * What the platform's staff would do by hand, done at once whenever a class, a student of one or
     * a profile changes: a student account whose mobile an institute put in a class takes the class's
     * grade, its board and this year's batch; a teacher who completed the profile teaches each class
     * held in one of the teacher's languages by an institute in the teacher's city (the first one is
     * its class teacher, the others teach all its subjects); and each student account of a class has
     * that class's teachers ("student_teachers", as TeacherSchool and Parent read them).
     */
    static void staff(Store store) {
        for (JsonObject c : store.collection(CLASSES).values()) {
            List<JsonObject> teachers = teachersOf(store, c);
            String city = city(store.user((int) Json.num(c, "institute_id")));
            for (JsonObject t : store.collection(Store.USERS).values()) {
                JsonElement languages = t.has("profile") ? t.getAsJsonObject("profile").get("language_ids") : null;
                boolean speaks = languages != null && languages.isJsonArray()
                        && languages.getAsJsonArray().contains(Json.tree(Json.num(c, "language_id")));
                if ("teacher".equals(Json.str(t, "role")) && Json.bool(t, "profile_complete") && speaks
                        && city != null && city.equals(city(t))
                        && teachers.stream().noneMatch(x -> Json.num(x, "teacher_id") == Json.num(t, "user_id"))) {
                    JsonArray subjects = new JsonArray();
                    subjectsOf(store, c).forEach(subject -> subjects.add(Json.str(subject, "name")));
                    teachers.add(store.insert(TEACHERS, "id", Json.obj("offline_class_id", c.get("offline_class_id"),
                            "teacher_id", t.get("user_id"), "role", teachers.isEmpty() ? "class" : "subject",
                            "subjects", teachers.isEmpty() ? null : subjects)));
                }
            }
            for (JsonObject s : studentsOf(store, c)) {
                JsonObject u = "yes".equals(Json.str(s, "as_student")) ? store.userByMobile(Json.str(s, "mobile_number")) : null;
                if (u == null || !"student".equals(Json.str(u, "role"))) {
                    continue;
                }
                JsonObject profile = u.has("profile") ? u.getAsJsonObject("profile") : new JsonObject();
                profile.add("grade_id", c.get("grade_id"));
                profile.addProperty("board_id", boardId(store, Json.num(c, "grade_id")));
                u.add("profile", profile);
                School.batch(store, u);
                for (JsonObject t : teachers) {
                    for (JsonObject subject : "class".equals(Json.str(t, "role")) ? List.of(new JsonObject()) : subjectsOf(store, c)) {
                        JsonObject link = Json.obj("student_id", u.get("user_id"), "teacher_id", t.get("teacher_id"),
                                "role", Json.str(t, "role"), "subject_id", subject.get("id"));
                        if (!holds(store, "student_teachers", link)) {
                            store.insert("student_teachers", "id", link);
                        }
                    }
                }
            }
        }
    }

    /** The place a user's profile gives (the location's name, as the registrations send it), in lower case; null when none. */
    private static String city(JsonObject u) {
        JsonElement location = u != null && u.has("profile") ? u.getAsJsonObject("profile").get("location") : null;
        String name = location == null || location.isJsonNull() ? null
                : location.isJsonObject() ? Json.str(location.getAsJsonObject(), "name") : location.getAsString();
        return name == null || name.trim().isEmpty() ? null : name.trim().toLowerCase(java.util.Locale.ROOT);
    }

    /** True when the collection holds an item with just these members, its id aside. */
    private static boolean holds(Store store, String collection, JsonObject item) {
        for (JsonObject x : store.collection(collection).values()) {
            JsonObject copy = x.deepCopy();
            copy.remove("id");
            if (copy.equals(item)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> teachersOf(Store store, JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : store.collection(TEACHERS).values()) {
            if (Json.num(t, "offline_class_id") == Json.num(c, "offline_class_id")) {
                list.add(t);
            }
        }
        return list;
    }

    /** A month's fee for a class: the data.json price per student times its students. */
    static int fee(Store store, JsonObject c) {
        return (int) Json.num(store.data, "offline_fee_per_student") * studentsOf(store, c).size();
    }

    static boolean paid(Store store, JsonObject c, String month) {
        for (JsonObject f : store.collection(FEES).values()) {
            if (Json.num(f, "offline_class_id") == Json.num(c, "offline_class_id") && month.equals(Json.str(f, "month"))) {
                return true;
            }
        }
        return false;
    }

    private static Reply classList(Request req) {
        JsonObject me = req.user("institute");
        Store store = req.store();
        String month = req.param("payment_month");
        JsonArray classes = new JsonArray();
        for (JsonObject c : store.collection(CLASSES).values()) {
            if (Json.num(c, "institute_id") != Json.num(me, "user_id")) {
                continue;
            }
            JsonObject row = Json.obj("offline_class_id", c.get("offline_class_id"), "class_name", Json.str(c, "class_name"),
                    "board_name", boardName(store, Json.num(c, "grade_id")),
                    "grade_name", refName(store, "grades", Json.num(c, "grade_id")),
                    "language_name", refName(store, "languages", Json.num(c, "language_id")),
                    "total_students", studentsOf(store, c).size());
            if (!blank(month)) {
                row.addProperty("amount", fee(store, c));
                row.addProperty("payment_status", paid(store, c, month) ? "paid" : "unpaid");
            }
            classes.add(row);
        }
        return Reply.ok("CLASS_LIST", null, Json.obj("classes", classes));
    }

    private static Reply createClass(Request req) {
        JsonObject me = req.user("institute");
        Store store = req.store();
        String name = req.str("name");
        long gradeId = num(req.str("grade_id"));
        long languageId = num(req.str("language_id"));
        new Reply.Errors().add(blank(name), "name", "Please enter the class name.")
                .add(refName(store, "grades", gradeId) == null, "grade_id", "Please choose a grade.")
                .add(refName(store, "languages", languageId) == null, "language_id", "Please choose a language.").check();
        JsonObject c = store.insert(CLASSES, "offline_class_id", Json.obj("institute_id", me.get("user_id"),
                "class_name", name.trim(), "grade_id", gradeId, "language_id", languageId));
        staff(store);
        return Reply.ok("CLASS_CREATED", "Class added successfully.", Json.obj("offline_class_id", c.get("offline_class_id")));
    }

    private static Reply deleteClass(Request req) {
        JsonObject c = myClass(req, req.str("offline_class_id"));
        Store store = req.store();
        store.collection(CLASSES).remove((int) Json.num(c, "offline_class_id"));
        for (JsonObject s : studentsOf(store, c)) {
            store.collection(STUDENTS).remove((int) Json.num(s, "id"));
        }
        return Reply.ok("CLASS_DELETED", "Class deleted.", null);
    }

    private static JsonObject studentJson(JsonObject s) {
        return Json.obj("id", s.get("id"), "name", Json.str(s, "name"), "parent_name", Json.str(s, "parent_name"),
                "dob", Json.str(s, "dob"), "mobile_number", Json.str(s, "mobile_number"));
    }

    private static Reply students(Request req) {
        JsonObject c = myClass(req, req.str("class_id"));
        JsonArray list = new JsonArray();
        for (JsonObject s : studentsOf(req.store(), c)) {
            list.add(studentJson(s));
        }
        return Reply.ok("STUDENT_LIST", null, Json.obj("class", Json.obj("class_name", Json.str(c, "class_name"), "students", list)));
    }

    private static Reply studentDetail(Request req) {
        JsonObject s = student(req, req.str("offline_class_student_id"));
        return Reply.ok("STUDENT_DETAIL", null, Json.obj("student", studentJson(s)));
    }

    /** Adds a student to a class (existing null) or changes one. */
    private static Reply saveStudent(Request req, JsonObject existing) {
        JsonObject c = existing == null ? myClass(req, req.str("offline_class_id"))
                : myClass(req, Json.str(existing, "offline_class_id"));
        String name = req.str("name");
        String parentName = req.str("parent_name");
        String dob = req.str("dob");
        boolean asStudent = "yes".equals(req.str("as_student"));
        String mobile = req.str("contact_no");
        new Reply.Errors().add(blank(name), "name", "Please enter the student's name.")
                .add(blank(parentName), "parent_name", "Please enter the parent's name.")
                .add(blank(dob), "dob", "Please enter the date of birth.")
                .add(asStudent && (mobile == null || !mobile.matches("[0-9]{10}")), "contact_no",
                        "The contact number must have 10 digits.").check();
        JsonObject s = existing != null ? existing : new JsonObject();
        s.addProperty("offline_class_id", Json.num(c, "offline_class_id"));
        s.addProperty("name", name.trim());
        s.addProperty("parent_name", parentName.trim());
        s.addProperty("dob", dob);
        s.addProperty("as_student", asStudent ? "yes" : "no");
        s.addProperty("mobile_number", asStudent ? mobile : "");
        if (existing == null) {
            req.store().insert(STUDENTS, "id", s);
            staff(req.store());
            return Reply.ok("STUDENT_CREATED", "Student added successfully.", null);
        }
        staff(req.store());
        return Reply.ok("STUDENT_UPDATED", "Student updated successfully.", null);
    }

    private static Reply deleteStudent(Request req) {
        JsonObject s = student(req, req.str("offline_class_student_id"));
        req.store().collection(STUDENTS).remove((int) Json.num(s, "id"));
        return Reply.ok("STUDENT_DELETED", "Student deleted.", null);
    }

    /** attendance is JSON text: the students present, [{"class_student_id": n}, ...]. A day marked again is replaced. */
    private static Reply markAttendance(Request req) {
        JsonObject c = myClass(req, req.str("offline_class_id"));
        Store store = req.store();
        String date = req.str("attendance_date");
        JsonArray present = new JsonArray();
        JsonElement marks = JsonParser.parseString(String.valueOf(req.str("attendance")));
        for (JsonElement m : marks.isJsonArray() ? marks.getAsJsonArray() : new JsonArray()) {
            JsonObject s = store.collection(STUDENTS).get(m.getAsJsonObject().get("class_student_id").getAsInt());
            if (s != null && Json.num(s, "offline_class_id") == Json.num(c, "offline_class_id")) {
                present.add(s.get("id"));
            }
        }
        new Reply.Errors().add(date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}"), "attendance_date", "Please choose a date.").check();
        for (JsonObject a : new ArrayList<>(store.collection(ATTENDANCE).values())) {
            if (Json.num(a, "offline_class_id") == Json.num(c, "offline_class_id") && date.equals(Json.str(a, "date"))) {
                store.collection(ATTENDANCE).remove((int) Json.num(a, "id"));
            }
        }
        store.insert(ATTENDANCE, "id", Json.obj("offline_class_id", c.get("offline_class_id"), "date", date, "present", present));
        return Reply.ok("ATTENDANCE_SAVED", "Attendance saved.", null);
    }

    /** The month's marked days (month yyyy-MM, this month when absent) and each student's P/A on them. */
    private static Reply register(Request req) {
        JsonObject c = myClass(req, req.str("offline_class_id"));
        Store store = req.store();
        String month = blank(req.str("month")) ? LocalDate.now().toString().substring(0, 7) : req.str("month");
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject a : store.collection(ATTENDANCE).values()) {
            if (Json.num(a, "offline_class_id") == Json.num(c, "offline_class_id") && Json.str(a, "date").startsWith(month)) {
                days.add(a);
            }
        }
        days.sort((a, b) -> Json.str(a, "date").compareTo(Json.str(b, "date")));
        JsonArray dates = new JsonArray();
        days.forEach(d -> dates.add(Json.str(d, "date")));
        JsonArray students = new JsonArray();
        for (JsonObject s : studentsOf(store, c)) {
            JsonArray marks = new JsonArray();
            for (JsonObject d : days) {
                marks.add(d.getAsJsonArray("present").contains(s.get("id")) ? "P" : "A");
            }
            students.add(Json.obj("name", Json.str(s, "name"), "marks", marks));
        }
        return Reply.ok("REGISTER", null, Json.obj("dates", dates, "students", students));
    }

    private static JsonObject teacherRow(Store store, JsonObject t) {
        JsonObject u = store.user((int) Json.num(t, "teacher_id"));
        JsonArray subjects = new JsonArray();
        if (t.has("subjects")) {
            t.getAsJsonArray("subjects").forEach(n -> subjects.add(Json.obj("name", n)));
        }
        return Json.obj("id", u.get("user_id"), "user_id", u.get("user_id"), "name", Parent.name(u),
                "profilePhoto", Json.str(u, "photo"), "rating", 0, "subjects", subjects);
    }

    private static Reply teachers(Request req) {
        JsonObject c = myClass(req, req.str("offline_class_id"));
        Store store = req.store();
        JsonObject classTeacher = null;
        JsonArray subjectTeachers = new JsonArray();
        for (JsonObject t : teachersOf(store, c)) {
            if ("class".equals(Json.str(t, "role"))) {
                classTeacher = teacherRow(store, t);
            } else {
                subjectTeachers.add(teacherRow(store, t));
            }
        }
        return Reply.ok("TEACHER_LIST", null, Json.obj("class_teacher", classTeacher, "subject_teacher", subjectTeachers));
    }

    private static Reply teacherProfile(Request req) {
        JsonObject c = myClass(req, req.str("offline_class_id"));
        Store store = req.store();
        for (JsonObject t : store.collection(TEACHERS).values()) {
            if (Json.num(t, "offline_class_id") == Json.num(c, "offline_class_id") && Json.num(t, "teacher_id") == num(req.str("teacher_id"))) {
                JsonObject u = store.user((int) Json.num(t, "teacher_id"));
                JsonObject p = u.has("profile") ? u.getAsJsonObject("profile") : new JsonObject();
                JsonObject row = teacherRow(store, t);
                row.addProperty("description", Json.str(p, "description"));
                row.addProperty("experience", Json.num(p, "experience"));
                row.addProperty("intro_video", Json.str(p, "intro_video"));
                row.add("time_slots", new JsonArray());
                return Reply.ok("TEACHER_PROFILE", null, Json.obj("teacherProfile", row));
            }
        }
        throw Reply.fail(404, "TEACHER_NOT_FOUND", "This teacher does not teach this class.");
    }

    /** A teacher of one of the signed-in institute's classes (user id); 404 otherwise. */
    private static JsonObject myTeacher(Request req, int teacherId) {
        JsonObject me = req.user("institute");
        for (JsonObject t : req.store().collection(TEACHERS).values()) {
            JsonObject c = req.store().collection(CLASSES).get((int) Json.num(t, "offline_class_id"));
            if (Json.num(t, "teacher_id") == teacherId && c != null && Json.num(c, "institute_id") == Json.num(me, "user_id")) {
                return req.store().user(teacherId);
            }
        }
        throw Reply.fail(404, "TEACHER_NOT_FOUND", "This teacher does not teach your classes.");
    }

    private static Reply diary(Request req) {
        JsonObject me = req.user("institute");
        JsonObject teacher = myTeacher(req, num(req.str("teacher_id")));
        Store store = req.store();
        long a = Json.num(me, "user_id");
        long b = Json.num(teacher, "user_id");
        JsonArray notes = new JsonArray();
        for (JsonObject n : store.collection(Parent.NOTES).values()) {
            long from = Json.num(n, "from");
            long to = Json.num(n, "to");
            if (!(from == a && to == b || from == b && to == a)) {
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

    private static Reply createNote(Request req) {
        JsonObject me = req.user("institute");
        JsonObject teacher = myTeacher(req, num(req.str("teacher_id")));
        String note = req.str("note");
        new Reply.Errors().add(blank(note), "note", "Please write a note.").check();
        JsonObject n = req.store().insert(Parent.NOTES, "id", Json.obj("from", me.get("user_id"), "to", teacher.get("user_id"),
                "note", note, "created_date", Parent.now()));
        Hub.notify(req.store(), (int) Json.num(teacher, "user_id"), "NEW_NOTE", Json.obj("note_id", n.get("id")));
        return Reply.ok("NOTE_CREATED", "Your note has been sent.", null);
    }

    static List<JsonObject> subjectsOf(Store store, JsonObject c) {
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("school_subjects")) {
            if (Json.num(e.getAsJsonObject(), "grade_id") == Json.num(c, "grade_id")) {
                subjects.add(e.getAsJsonObject());
            }
        }
        return subjects;
    }

    /**
     * The class's subjects today: sessions played in the class (the institute's own complete
     * views) of all released, and the next one to play. The syllabus is active while this
     * month's fees are paid.
     */
    private static Reply todaysClass(Request req) {
        JsonObject me = req.user("institute");
        JsonObject c = myClass(req, req.str("offline_class_id"));
        Store store = req.store();
        String month = LocalDate.now().toString().substring(0, 7);
        JsonArray list = new JsonArray();
        for (JsonObject subject : subjectsOf(store, c)) {
            int attended = 0;
            String last = null;
            JsonObject next = null;
            List<JsonObject[]> sessions = School.sessions(subject);
            for (int i = 0; i < sessions.size(); i++) {
                JsonObject section = sessions.get(i)[0];
                JsonObject[] content = School.content(store, section.get("id").getAsInt());
                if (content != null && School.watched(store, me, content)) {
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
                    "totalPeriods", sessions.size(), "isActiveSyllabus", paid(store, c, month) ? "yes" : "no", "to_be_watch", next));
        }
        return Reply.ok("TODAYS_CLASS", null, Json.obj("subjects", list));
    }

    /**
     * A session played in an offline class: the content of one of the class's subjects' sessions, as
     * a student sees it (School.contentViews), the institute being the viewer; open while this month is paid.
     */
    private static Reply contentViews(Request req) {
        JsonObject me = req.user("institute");
        JsonObject c = myClass(req, req.param("offline_class_id"));
        Store store = req.store();
        JsonObject content = store.collection(Programs.CONTENTS).get(num(req.param("content_id")));
        boolean ofClass = false;
        for (JsonObject subject : subjectsOf(store, c)) {
            for (JsonObject[] session : School.sessions(subject)) {
                ofClass |= content != null && session[0].get("id").getAsLong() == Json.num(content, "school_section_id");
            }
        }
        if (!ofClass) {
            throw Reply.fail(404, "NOT_FOUND", "No such session for this class.");
        }
        return School.contentViews(req, me, content, paid(store, c, LocalDate.now().toString().substring(0, 7)));
    }

    /** How far the class has played a video (the institute's view); complete when played to its end. */
    private static Reply createContentView(Request req) {
        JsonObject me = req.user("institute");
        JsonObject c = myClass(req, req.str("offline_class_id"));
        Store store = req.store();
        JsonObject r = store.collection(Programs.RESOURCES).get(num(req.str("content_resource_id")));
        if (r == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such video.");
        }
        long length = Math.max(0, num(req.str("view_length")));
        long total = num(req.str("total_duration"));
        JsonObject v = null;
        for (JsonObject x : store.collection(School.VIEWS).values()) {
            if (Json.num(x, "user_id") == Json.num(me, "user_id") && Json.num(x, "content_resource_id") == Json.num(r, "id")) {
                v = x;
            }
        }
        if (v == null) {
            v = store.insert(School.VIEWS, "id", Json.obj("user_id", me.get("user_id"), "offline_class_id", c.get("offline_class_id"),
                    "content_resource_id", r.get("id"), "content_id", r.get("content_id"), "status", "incomplete", "view_length", "0"));
        }
        if (length > num(Json.str(v, "view_length"))) {
            v.addProperty("view_length", String.valueOf(length));
        }
        v.addProperty("total_duration", String.valueOf(total));
        if (total > 0 && length >= total - 1000) {
            v.addProperty("status", "complete");
        }
        return Reply.ok("CONTENT_VIEW_SAVED", null, Json.obj("status", Json.str(v, "status")));
    }

    /** The class's rating of a session (the app sends twice the stars: 1 to 10); a second rating replaces the first. */
    private static Reply rate(Request req) {
        JsonObject me = req.user("institute");
        JsonObject c = myClass(req, req.str("offline_class_id"));
        Store store = req.store();
        int contentId = num(req.str("content_id"));
        int rating = num(req.str("rating"));
        if (store.collection(Programs.CONTENTS).get(contentId) == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such session.");
        }
        new Reply.Errors().add(rating < 1 || rating > 10, "rating", "Please rate the session.").check();
        for (JsonObject r : store.collection(Programs.RATINGS).values()) {
            if (Json.num(r, "content_id") == contentId && Json.num(r, "user_id") == Json.num(me, "user_id")) {
                r.addProperty("rating", rating);
                return Reply.ok("RATING_SAVED", "Thank you for rating.", null);
            }
        }
        store.insert(Programs.RATINGS, "id", Json.obj("content_id", contentId, "user_id", me.get("user_id"),
                "offline_class_id", c.get("offline_class_id"), "rating", rating));
        return Reply.ok("RATING_SAVED", "Thank you for rating.", null);
    }

    /** The class's month, on the timetable a school class of its grade follows (TeacherSchool.monthSchedule). */
    private static Reply schedule(Request req) {
        JsonObject c = myClass(req, req.str("offline_class_id"));
        return Reply.ok("SCHEDULE", null, TeacherSchool.monthSchedule(req, subjectsOf(req.store(), c)));
    }

    private static Reply profile(Request req) {
        JsonObject me = req.user("institute");
        JsonObject p = me.has("profile") ? me.getAsJsonObject("profile") : new JsonObject();
        JsonElement location = p.get("location");
        String place = location == null ? null : location.isJsonObject() ? Json.str(location.getAsJsonObject(), "name")
                : location.getAsString();
        return Reply.ok("PROFILE", null, Json.obj("name", Parent.name(me), "profile", Json.str(me, "photo"),
                "institute", Json.obj("name", Json.str(p, "name")), "location", Json.obj("name", place)));
    }

    private static Reply editProfile(Request req) {
        JsonObject me = req.user("institute");
        String first = req.str("first_name");
        String school = req.str("school_name");
        String location = req.str("school_location");
        new Reply.Errors().add(blank(first), "first_name", "Please enter your first name.")
                .add(blank(school), "school_name", "The institute name is required.")
                .add(blank(location), "school_location", "Please enter your location.").check();
        me.addProperty("fname", first.trim());
        me.addProperty("lname", req.str("last_name") == null ? "" : req.str("last_name").trim());
        JsonObject p = me.has("profile") ? me.getAsJsonObject("profile") : new JsonObject();
        p.addProperty("name", school.trim());
        p.addProperty("location", location.trim());
        me.add("profile", p);
        return Reply.ok("PROFILE_UPDATED", "Profile updated successfully.", null);
    }
}
