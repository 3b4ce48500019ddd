// Part of the stand-in for the app's REST server: the parent's routes (children, report card, teachers, diary).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Links parent → child are Accounts.PARENT_CHILDREN. What the parent reads of a child comes from:
 * School (sessions released and watched, "exam_results"), "student_teachers" {student_id,
 * teacher_id, role "class"|"subject", subject_id} (set when a teacher is given the child's class
 * or subject). Diary notes are "notes" {id, from, to, student_id, note, created_date} (user ids)
 * and their comments "note_comments" {id, note_id, user_id, comment, created_at}.
 */
public final class Parent {

    public static final String NOTES = "notes";
    public static final String NOTE_COMMENTS = "note_comments";

    private Parent() {
    }

    static void register(Server s) {
        s.get("parent/child-listing", Parent::children);
        s.post("parent/delete-child", Parent::deleteChild);
        s.get("parent/child-report-card/{id}", Parent::reportCard);
        s.get("parent/child-teachers-list/{id}", Parent::teachers);
        s.get("parent/child-teacher-profile/{id}", Parent::teacherProfile);
        s.post("parent/parent-create-note", Parent::createNote);
        s.get("parent/parent-diary-list/{id}", Parent::diary);
        s.get("view-note/{id}", Parent::viewNote);
        s.post("create-note-comment", Parent::comment);
        s.post("user/update-profile-photo", Parent::photo);
        s.get("/photos/{name}", Parent::photoFile);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static JsonObject link(Store store, JsonObject parent, int studentId) {
        for (JsonObject link : store.collection(Accounts.PARENT_CHILDREN).values()) {
            if (Json.num(link, "parent_id") == Json.num(parent, "user_id") && Json.num(link, "student_id") == studentId) {
                return link;
            }
        }
        return null;
    }

    /** The signed-in parent's child with this id; 404 when it is not one of theirs. */
    private static JsonObject child(Request req, String id) {
        JsonObject parent = req.user("parent");
        int studentId = num(id);
        if (link(req.store(), parent, studentId) == null) {
            throw Reply.fail(404, "CHILD_NOT_FOUND", "This child is not linked to your account.");
        }
        return req.store().user(studentId);
    }

    static String name(JsonObject u) {
        return u == null ? null : (Json.str(u, "fname") + " " + Json.str(u, "lname")).trim();
    }

    private static Reply children(Request req) {
        JsonObject parent = req.user("parent");
        JsonArray childs = new JsonArray();
        for (JsonObject link : req.store().collection(Accounts.PARENT_CHILDREN).values()) {
            if (Json.num(link, "parent_id") != Json.num(parent, "user_id")) {
                continue;
            }
            JsonObject u = req.store().user((int) Json.num(link, "student_id"));
            // a student without a class has no batch class, and the app offers nothing on its row
            JsonObject batch = Fees.gradeId(u) == null || Json.bool(u, "class_not_assigned") ? null
                    : Json.obj("name", Fees.gradeName(req.store(), u));
            childs.add(Json.obj("student_id", u.get("user_id"), "name", name(u), "mobile_no", Json.str(u, "mobile"),
                    "profile_pic", Json.str(u, "photo"), "batchClass", batch));
        }
        return Reply.ok("CHILD_LIST", null, Json.obj("childs", childs));
    }

    private static Reply deleteChild(Request req) {
        JsonObject parent = req.user("parent");
        JsonObject link = link(req.store(), parent, num(req.str("student_id")));
        if (link == null) {
            throw Reply.fail(404, "CHILD_NOT_FOUND", "This child is not linked to your account.");
        }
        req.store().collection(Accounts.PARENT_CHILDREN).remove((int) Json.num(link, "id"));
        return Reply.ok("CHILD_DELETED", "The child has been removed.", null);
    }

    /** As the student's own report card (School): periods of each subject released and watched, and exam marks. */
    private static Reply reportCard(Request req) {
        JsonObject u = child(req, req.path("id"));
        Store store = req.store();
        JsonArray subjects = new JsonArray();
        for (JsonObject subject : Fees.studentSubjects(store, u)) {
            int released = 0;
            int attended = 0;
            for (JsonObject[] session : School.sessions(subject)) {
                JsonObject[] content = School.content(store, session[0].get("id").getAsInt());
                released += content == null ? 0 : 1;
                attended += content != null && School.watched(store, u, content) ? 1 : 0;
            }
            int[] marks = School.marks(store, u, subject.get("id").getAsInt());
            subjects.add(Json.obj("subject_id", subject.get("id"), "name", Json.str(subject, "name"), "attendedPeriods", attended,
                    "releasedPeriods", released, "total_marks", marks[0], "obtained_marks", marks[1]));
        }
        return Reply.ok("REPORT_CARD", null, Json.obj("subjects", subjects));
    }

    private static JsonObject teacherRow(Store store, JsonObject t) {
        return Json.obj("id", t.get("user_id"), "user_id", t.get("user_id"), "name", name(t),
                "profilePhoto", Json.str(t, "photo"), "rating", t.has("rating") ? t.get("rating") : Json.tree(0));
    }

    private static Reply teachers(Request req) {
        JsonObject u = child(req, req.path("id"));
        Store store = req.store();
        JsonObject classTeacher = null;
        JsonObject bySubjectTeacher = new JsonObject();
        for (JsonObject st : store.collection("student_teachers").values()) {
            if (Json.num(st, "student_id") != Json.num(u, "user_id")) {
                continue;
            }
            JsonObject t = store.user((int) Json.num(st, "teacher_id"));
            if ("class".equals(Json.str(st, "role"))) {
                classTeacher = teacherRow(store, t);
                continue;
            }
            String key = Json.str(t, "user_id");
            if (!bySubjectTeacher.has(key)) {
                JsonObject row = teacherRow(store, t);
                row.add("subjects", new JsonArray());
                bySubjectTeacher.add(key, row);
            }
            JsonObject subject = Fees.subject(store, (int) Json.num(st, "subject_id"));
            bySubjectTeacher.getAsJsonObject(key).getAsJsonArray("subjects")
                    .add(Json.obj("name", subject == null ? null : Json.str(subject, "name")));
        }
        JsonArray subjectTeachers = new JsonArray();
        bySubjectTeacher.entrySet().forEach(e -> subjectTeachers.add(e.getValue()));
        return Reply.ok("TEACHER_LIST", null, Json.obj("class_teacher", classTeacher, "subject_teacher", subjectTeachers));
    }

    /** True when the teacher teaches one of the signed-in parent's children. */
    private static boolean teachesMyChild(Request req, JsonObject parent, int teacherId) {
        for (JsonObject st : req.store().collection("student_teachers").values()) {
            if (Json.num(st, "teacher_id") == teacherId && link(req.store(), parent, (int) Json.num(st, "student_id")) != null) {
                return true;
            }
        }
        return false;
    }

    private static Reply teacherProfile(Request req) {
        JsonObject parent = req.user("parent");
        int teacherId = num(req.path("id"));
        if (!teachesMyChild(req, parent, teacherId)) {
            throw Reply.fail(404, "TEACHER_NOT_FOUND", "This teacher does not teach your children.");
        }
        JsonObject t = req.store().user(teacherId);
        JsonObject profile = t.has("profile") ? t.getAsJsonObject("profile") : new JsonObject();
        JsonArray subjects = new JsonArray();
        for (JsonObject st : req.store().collection("student_teachers").values()) {
            JsonObject subject = Fees.subject(req.store(), (int) Json.num(st, "subject_id"));
            if (Json.num(st, "teacher_id") == teacherId && subject != null && !subjects.toString().contains("\"" + Json.str(subject, "name") + "\"")) {
                subjects.add(Json.obj("name", Json.str(subject, "name")));
            }
        }
        return Reply.ok("TEACHER_PROFILE", null, Json.obj("profileDetails", Json.obj("fname", Json.str(t, "fname"),
                "lname", Json.str(t, "lname"), "description", Json.str(profile, "description"),
                "yrs_exp", Json.num(profile, "experience"), "photo", Json.str(t, "photo"),
                "intro_video", Json.str(profile, "intro_video"), "rating", t.has("rating") ? t.get("rating") : Json.tree(0)),
                "subjects", subjects));
    }

    private static Reply createNote(Request req) {
        JsonObject parent = req.user("parent");
        int teacherId = num(req.str("teacher_id"));
        int studentId = num(req.str("student_id"));
        String note = req.str("note");
        new Reply.Errors().add(note == null || note.trim().isEmpty(), "note", "Please write a note.").check();
        if (link(req.store(), parent, studentId) == null || !teachesMyChild(req, parent, teacherId)) {
            throw Reply.fail(404, "TEACHER_NOT_FOUND", "This teacher does not teach your child.");
        }
        JsonObject saved = req.store().insert(NOTES, "id", Json.obj("from", parent.get("user_id"), "to", teacherId,
                "student_id", studentId, "note", note, "created_date", now()));
        Hub.notify(req.store(), teacherId, "NEW_NOTE", Json.obj("note_id", saved.get("id")));
        return Reply.ok("NOTE_CREATED", "Your note has been sent.", null);
    }

    private static JsonObject person(JsonObject u) {
        return Json.obj("id", u.get("user_id"), "name", name(u), "role", Json.str(u, "role"), "profile_pic", Json.str(u, "photo"));
    }

    private static int commentCount(Store store, JsonObject note) {
        int n = 0;
        for (JsonObject c : store.collection(NOTE_COMMENTS).values()) {
            n += Json.num(c, "note_id") == Json.num(note, "id") ? 1 : 0;
        }
        return n;
    }

    private static Reply diary(Request req) {
        JsonObject u = child(req, req.path("id"));
        Store store = req.store();
        JsonArray notes = new JsonArray();
        for (JsonObject n : store.collection(NOTES).values()) {
            if (Json.num(n, "student_id") != Json.num(u, "user_id")) {
                continue;
            }
            JsonObject from = store.user((int) Json.num(n, "from"));
            JsonObject to = store.user((int) Json.num(n, "to"));
            notes.add(Json.obj("id", n.get("id"), "note", Json.str(n, "note"), "comments_count", commentCount(store, n),
                    "student", Json.obj("student_name", name(u)), "teacher", Json.obj("teacher_name", name(
                            "teacher".equals(Json.str(to, "role")) ? to : from)),
                    "created_by", Json.obj("name", name(from), "role", Json.str(from, "role"), "userPhoto", Json.str(from, "photo"),
                            "created_date", Json.str(n, "created_date"))));
        }
        return Reply.ok("DIARY_LIST", null, Json.obj("diaryList", Json.obj("notes", notes)));
    }

    /** The note when the signed-in user wrote it, received it, or is the parent of the child it is about. */
    private static JsonObject note(Request req, String id) {
        JsonObject me = req.user();
        JsonObject n = req.store().collection(NOTES).get(num(id));
        boolean mine = n != null && (Json.num(n, "from") == Json.num(me, "user_id") || Json.num(n, "to") == Json.num(me, "user_id")
                || ("parent".equals(Json.str(me, "role")) && link(req.store(), me, (int) Json.num(n, "student_id")) != null));
        if (!mine) {
            throw Reply.fail(404, "NOTE_NOT_FOUND", "This note is not available.");
        }
        return n;
    }

    private static Reply viewNote(Request req) {
        JsonObject n = note(req, req.path("id"));
        Store store = req.store();
        JsonArray messages = new JsonArray();
        for (JsonObject c : store.collection(NOTE_COMMENTS).values()) {
            if (Json.num(c, "note_id") != Json.num(n, "id")) {
                continue;
            }
            JsonObject u = store.user((int) Json.num(c, "user_id"));
            messages.add(Json.obj("comment", Json.str(c, "comment"), "user_name", name(u), "role", Json.str(u, "role"),
                    "profilePhoto", Json.str(u, "photo"), "created_at", Json.str(c, "created_at")));
        }
        return Reply.ok("NOTE", null, Json.obj("note", Json.str(n, "note"), "created_date", Json.str(n, "created_date"),
                "from", person(store.user((int) Json.num(n, "from"))), "to", person(store.user((int) Json.num(n, "to"))),
                "messages", messages));
    }

    private static Reply comment(Request req) {
        JsonObject n = note(req, req.str("note_id"));
        JsonObject me = req.user();
        String comment = req.str("comment");
        new Reply.Errors().add(comment == null || comment.trim().isEmpty(), "comment", "Please write a comment.").check();
        req.store().insert(NOTE_COMMENTS, "id", Json.obj("note_id", n.get("id"), "user_id", me.get("user_id"),
                "comment", comment, "created_at", now()));
        long other = Json.num(n, "from") == Json.num(me, "user_id") ? Json.num(n, "to") : Json.num(n, "from");
        Hub.notify(req.store(), (int) other, "COMMENT_NOTE", Json.obj("note_id", n.get("id")));
        return Reply.ok("COMMENT_CREATED", "Comment sent.", null);
    }

    private static Path photos;

    static synchronized Path photoDir() throws IOException {
        if (photos == null) {
            photos = Files.createTempDirectory("photos");
        }
        return photos;
    }

    /** Any signed-in user's new profile picture (multipart part "photo"); served back at /photos/. */
    private static Reply photo(Request req) throws IOException {
        JsonObject me = req.user();
        byte[] bytes = req.file("photo");
        new Reply.Errors().add(bytes == null || bytes.length == 0, "photo", "Please choose a picture.").check();
        String name = Json.str(me, "user_id") + "_" + req.store().newKey().substring(0, 8) + ".jpg";
        Files.write(photoDir().resolve(name), bytes);
        String url = req.base() + "photos/" + name;
        me.addProperty("photo", url);
        return Reply.ok("PHOTO_UPDATED", "Your photo has been updated.", Json.obj("profile_photo", url));
    }

    private static Reply photoFile(Request req) throws IOException {
        Path file = photoDir().resolve(req.path("name").replace("/", ""));
        if (!Files.exists(file)) {
            throw Reply.fail(404, "NOT_FOUND", "No such photo.");
        }
        return Reply.file(file.toString().endsWith(".mp4") ? "video/mp4" : "image/jpeg", Files.readAllBytes(file));
    }
}
