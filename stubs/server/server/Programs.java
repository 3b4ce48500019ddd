// Part of the stand-in for the app's REST server: the trainer's catalogue (categories, chapters, programs, sessions, uploads, trainees).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Store collections (shared with the trainee routes, which read them):
 * <ul>
 * <li>SUBJECTS "subjects": id, name, created_by (user_id). A "category" in the app.</li>
 * <li>CHAPTERS "chapters": id, subject_id, name. A "program" bubble in the app.</li>
 * <li>PROGRAMS "programs": id, teacher_id (user_id), subject_id, chapter_id, name, description, price (int).</li>
 * <li>SECTIONS "sections": id, program_id, subject_id, chapter_id, name, description, s_no (int), free (0/1).
 * The app calls them sessions.</li>
 * <li>CONTENTS "contents": id, section_id, program_id: one per section, made with it.</li>
 * <li>RESOURCES "content_resources": id, content_id, type (video / pdf / image / doc), title, extension, path
 * (file: URI of the stored copy), status ("Under review", "approved", "rejected"), rejected_reason,
 * online_video, online_video_path, video_thumbnail.</li>
 * <li>RATINGS "content_ratings": content_id, user_id, rating (written by the trainee routes).</li>
 * <li>ENROLMENTS "user_programs": user_id, program_id (written by the trainee routes when a trainee enrols).</li>
 * Notes from a teacher go to Parent.NOTES (from, to, student_id, note).
 * </ul>
 * Helpers for other routes: program(o), sectionJson(o), contentsOf(sectionId), resourcesOf(contentId),
 * rating(contentIds), page(list, req).
 */
public final class Programs {

    public static final String SUBJECTS = "subjects";
    public static final String CHAPTERS = "chapters";
    public static final String PROGRAMS = "programs";
    public static final String SECTIONS = "sections";
    public static final String CONTENTS = "contents";
    public static final String RESOURCES = "content_resources";
    public static final String RATINGS = "content_ratings";
    public static final String ENROLMENTS = "user_programs";
    public static final int PER_PAGE = 10;

    private Programs() {
    }

    static void register(Server s) {
        s.get("list-subject", Programs::subjects);
        s.post("teacher/subject/add", Programs::addSubject);
        s.get("list-subject-chapter/{subject_id}", Programs::chapters);
        s.post("teacher/subject/add-subject-chapter", Programs::addChapter);
        s.get("teacher/my-program", Programs::myPrograms);
        s.post("teacher/add-chapter-section", Programs::addProgram);
        s.get("teacher/list-chapter-section/{program_id}", Programs::sections);
        s.post("teacher/add-more-section", Programs::addSection);
        s.post("admin/subject/delete-section", Programs::deleteSection);
        s.post("upload-content-resource", Programs::upload);
        s.post("teacher/delete-resource", Programs::deleteResource);
        s.get("teacher/view-session-details", Programs::sessionDetails);
        s.get("teacher/list-upload-content", Programs::uploadedContents);
        s.get("teacher/list-pending-videos", Programs::pendingSessions);
        s.get("teacher/my-class", Programs::myClass);
        s.get("teacher/program-users/{program_id}", Programs::programUsers);
        s.get("teacher/view-student/{student_id}", Programs::viewStudent);
        s.post("teacher/teacher-create-note", Programs::createNote);
    }

    // ---- helpers

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String text(String s) {
        return s == null ? "" : s.trim();
    }

    static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int id(JsonObject o, String key) {
        return (int) Json.num(o, key);
    }

    static List<JsonObject> where(Store st, String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.collection(name).values()) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static boolean matches(JsonObject o, String query) {
        return blank(query) || String.valueOf(Json.str(o, "name")).toLowerCase().contains(query.trim().toLowerCase());
    }

    /** The rows of page "page" (from 1; all rows when absent). */
    static <T> List<T> page(List<T> all, Request req) {
        int page = num(req.param("page"));
        if (page < 1) {
            return all;
        }
        int from = Math.min((page - 1) * PER_PAGE, all.size());
        return all.subList(from, Math.min(from + PER_PAGE, all.size()));
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject owned(Store st, String name, int id, JsonObject user, String message) {
        JsonObject o = st.collection(name).get(id);
        if (o == null || (user != null && id(o, "teacher_id") != id(user, "user_id"))) {
            throw Reply.fail(404, "NOT_FOUND", message);
        }
        return o;
    }

    /** Average of the ratings given to these contents in stars, 0 when none. */
    public static float rating(Store st, List<Integer> contentIds) {
        float sum = 0;
        int n = 0;
        for (JsonObject r : st.collection(RATINGS).values()) {
            if (contentIds.contains(id(r, "content_id"))) {
                sum += stars(r);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** A rating in stars, as the app shows it: it is kept as the app sends it, twice its stars. */
    static float stars(JsonObject rating) {
        return (float) Json.num(rating, "rating") / 2;
    }

    public static List<JsonObject> contentsOf(Store st, int sectionId) {
        return where(st, CONTENTS, c -> id(c, "section_id") == sectionId);
    }

    public static List<JsonObject> resourcesOf(Store st, int contentId) {
        return where(st, RESOURCES, r -> id(r, "content_id") == contentId);
    }

    static List<Integer> contentIdsOfProgram(Store st, int programId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject c : where(st, CONTENTS, c -> id(c, "program_id") == programId)) {
            ids.add(id(c, "id"));
        }
        return ids;
    }

    /** A program as the app's program rows read it. */
    public static JsonObject program(Store st, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("program_rating", rating(st, contentIdsOfProgram(st, id(p, "id"))));
        return o;
    }

    /** A content with its rating and resources. */
    public static JsonObject contentJson(Store st, JsonObject c) {
        int id = id(c, "id");
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        JsonObject o = c.deepCopy();
        o.add("content_rating", Json.obj("average_rating", rating(st, ids)));
        o.add("content_resources", array(resourcesOf(st, id)));
        return o;
    }

    /** A section with its contents. */
    public static JsonObject sectionJson(Store st, JsonObject s) {
        JsonObject o = s.deepCopy();
        JsonArray contents = new JsonArray();
        for (JsonObject c : contentsOf(st, id(s, "id"))) {
            contents.add(contentJson(st, c));
        }
        o.add("contents", contents);
        return o;
    }

    static JsonObject paginate(int total) {
        return Json.obj("data_per_page", PER_PAGE, "total_rows", total);
    }

    // ---- categories (subjects) and chapters

    private static Reply subjects(Request req) {
        if (Fees.schoolStudent(req)) {
            return Fees.subjects(req);
        }
        List<JsonObject> all = where(req.store(), SUBJECTS, o -> matches(o, req.param("name")));
        return Reply.ok("SUBJECT_LIST", null,
                Json.obj("subjects", array(page(all, req)), "paginate", paginate(all.size())));
    }

    private static Reply addSubject(Request req) {
        JsonObject user = req.user("teacher");
        String name = req.str("name");
        new Reply.Errors()
                .add(blank(name), "name", "The name field is required.")
                .check();
        new Reply.Errors()
                .add(!where(req.store(), SUBJECTS, o -> name.trim().equalsIgnoreCase(Json.str(o, "name"))).isEmpty(),
                        "name", "The name has already been taken.")
                .check();
        JsonObject subject = req.store().insert(SUBJECTS, "id",
                Json.obj("name", name.trim(), "created_by", user.get("user_id")));
        return Reply.ok("SUBJECT_ADDED", "Category added.", subject);
    }

    private static Reply chapters(Request req) {
        if (Fees.schoolStudent(req)) {
            return Fees.chapters(req);
        }
        int subjectId = num(req.path("subject_id"));
        JsonObject subject = req.store().collection(SUBJECTS).get(subjectId);
        if (subject == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such category.");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : where(req.store(), CHAPTERS, o -> id(o, "subject_id") == subjectId && matches(o, req.param("name")))) {
            JsonObject o = c.deepCopy();
            o.addProperty("subject_name", Json.str(subject, "name"));
            all.add(o);
        }
        return Reply.ok("CHAPTER_LIST", null,
                Json.obj("chapters", array(page(all, req)), "paginate", paginate(all.size())));
    }

    private static Reply addChapter(Request req) {
        req.user("teacher");
        String name = req.str("name");
        int subjectId = num(req.str("subject_id"));
        JsonObject subject = req.store().collection(SUBJECTS).get(subjectId);
        if (subject == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such category.");
        }
        new Reply.Errors()
                .add(blank(name), "name", "The name field is required.")
                .check();
        new Reply.Errors()
                .add(!where(req.store(), CHAPTERS, o -> id(o, "subject_id") == subjectId
                        && name.trim().equalsIgnoreCase(Json.str(o, "name"))).isEmpty(), "name", "The name has already been taken.")
                .check();
        JsonObject chapter = req.store().insert(CHAPTERS, "id", Json.obj("subject_id", subjectId, "name", name.trim()));
        JsonObject out = chapter.deepCopy();
        out.add("subject", Json.obj("name", Json.str(subject, "name")));
        return Reply.ok("CHAPTER_ADDED", "Added.", out);
    }

    // ---- programs and their sessions

    private static Reply myPrograms(Request req) {
        JsonObject user = req.user("teacher");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : where(req.store(), PROGRAMS, o -> id(o, "teacher_id") == id(user, "user_id"))) {
            JsonObject o = program(req.store(), p);
            JsonObject chapter = req.store().collection(CHAPTERS).get(id(p, "chapter_id"));
            o.add("chapter", Json.obj("name", chapter == null ? null : Json.str(chapter, "name")));
            all.add(o);
        }
        if (!"true".equals(req.param("isPaginate"))) {
            // the question screens pick from this list: the school subjects the teacher teaches too, a
            // chapter each, so that a question is filed under its school subject (whose students' exams list it)
            for (JsonObject subject : TeacherSchool.teacherSubjects(req.store(), user)) {
                for (JsonElement c : subject.getAsJsonArray("chapters")) {
                    all.add(Json.obj("id", subject.get("id"), "chapter_id", c.getAsJsonObject().get("id"), "chapter",
                            Json.obj("name", Json.str(subject, "name") + ": " + Json.str(c.getAsJsonObject(), "name"))));
                }
            }
            JsonObject body = Json.obj("success", "PROGRAM_LIST");
            body.add("data", array(all));
            return Reply.ok(body);
        }
        return Reply.ok("PROGRAM_LIST", null, Json.obj("programs", array(page(all, req)),
                "paginate_data", Json.obj("dataPerPage", PER_PAGE, "totalRows", all.size())));
    }

    private static JsonObject insertSection(Store st, JsonObject program, String name, String description, int sNo, int free) {
        JsonObject section = st.insert(SECTIONS, "id", Json.obj("program_id", program.get("id"),
                "subject_id", program.get("subject_id"), "chapter_id", program.get("chapter_id"),
                "name", name, "description", description, "s_no", sNo, "free", free));
        st.insert(CONTENTS, "id", Json.obj("section_id", section.get("id"), "program_id", program.get("id")));
        return section;
    }

    private static Reply addProgram(Request req) {
        JsonObject user = req.user("teacher");
        JsonObject body = req.body();
        int chapterId = num(req.str("chapter_id"));
        JsonObject chapter = req.store().collection(CHAPTERS).get(chapterId);
        if (chapter == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such chapter.");
        }
        JsonArray sections = body.has("sections") && body.get("sections").isJsonArray()
                ? body.getAsJsonArray("sections") : new JsonArray();
        Reply.Errors errors = new Reply.Errors()
                .add(blank(req.str("name")), "name", "The name field is required.")
                .add(blank(req.str("description")), "description", "The description field is required.")
                .add(num(req.str("price")) < 0, "price", "The price must be at least 0.")
                .add(sections.size() == 0, "sections", "Add at least one session.");
        for (JsonElement e : sections) {
            JsonObject s = e.getAsJsonObject();
            errors.add(blank(Json.str(s, "name")), "sections", "Each session needs a name.");
        }
        errors.check();
        JsonObject program = req.store().insert(PROGRAMS, "id", Json.obj("teacher_id", user.get("user_id"),
                "subject_id", chapter.get("subject_id"), "chapter_id", chapterId,
                "name", req.str("name").trim(), "description", req.str("description").trim(),
                "price", num(req.str("price"))));
        int sNo = 0;
        for (JsonElement e : sections) {
            JsonObject s = e.getAsJsonObject();
            sNo++;
            insertSection(req.store(), program, Json.str(s, "name").trim(), text(Json.str(s, "description")),
                    sNo, (int) Json.num(s, "free"));
        }
        return Reply.ok("PROGRAM_ADDED", "Program created.", Json.obj("program_id", program.get("id")));
    }

    private static Reply sections(Request req) {
        JsonObject user = req.user("teacher");
        int programId = num(req.path("program_id"));
        owned(req.store(), PROGRAMS, programId, user, "No such program.");
        JsonArray out = new JsonArray();
        for (JsonObject s : where(req.store(), SECTIONS, o -> id(o, "program_id") == programId)) {
            out.add(sectionJson(req.store(), s));
        }
        return Reply.ok("SECTION_LIST", null, Json.obj("section", out));
    }

    private static Reply addSection(Request req) {
        JsonObject user = req.user("teacher");
        JsonObject program = owned(req.store(), PROGRAMS, num(req.str("program_id")), user, "No such program.");
        new Reply.Errors()
                .add(blank(req.str("name")), "name", "The name field is required.")
                .check();
        int sNo = 0;
        for (JsonObject s : where(req.store(), SECTIONS, o -> id(o, "program_id") == id(program, "id"))) {
            sNo = Math.max(sNo, id(s, "s_no"));
        }
        JsonObject section = insertSection(req.store(), program, req.str("name").trim(), text(req.str("description")),
                sNo + 1, num(req.str("free")));
        return Reply.ok("SECTION_ADDED", "Session added.", section);
    }

    private static Reply deleteSection(Request req) {
        JsonObject user = req.user("teacher");
        Store st = req.store();
        JsonObject section = st.collection(SECTIONS).get(num(req.str("section_id")));
        if (section == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such session.");
        }
        owned(st, PROGRAMS, id(section, "program_id"), user, "No such session.");
        for (JsonObject c : contentsOf(st, id(section, "id"))) {
            for (JsonObject r : resourcesOf(st, id(c, "id"))) {
                st.collection(RESOURCES).remove(id(r, "id"));
            }
            st.collection(CONTENTS).remove(id(c, "id"));
        }
        st.collection(SECTIONS).remove(id(section, "id"));
        return Reply.ok("SECTION_DELETED", "Deleted.", null);
    }

    // ---- uploads

    private static Path uploads;

    /** Where uploaded files are kept (a fresh temporary folder per server). */
    private static synchronized Path uploadDir() throws IOException {
        if (uploads == null) {
            uploads = Files.createTempDirectory("uploads");
        }
        return uploads;
    }

    /** The content of a section the teacher owns, by content_id, else by section_id. */
    private static JsonObject ownContent(Store st, JsonObject user, int contentId, int sectionId) {
        JsonObject content = st.collection(CONTENTS).get(contentId);
        if (content == null) {
            List<JsonObject> contents = contentsOf(st, sectionId);
            content = contents.isEmpty() ? null : contents.get(0);
        }
        if (content == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such session.");
        }
        owned(st, PROGRAMS, id(content, "program_id"), user, "No such session.");
        return content;
    }

    /**
     * A multipart upload of one file (part "upload_content") for a session's content: stored, kept as
     * a content resource "Under review"; a new video replaces the old one.
     */
    private static Reply upload(Request req) throws IOException {
        JsonObject user = req.user("teacher");
        Store st = req.store();
        JsonObject content = ownContent(st, user, num(req.param("content_id")), num(req.param("section_id")));
        byte[] bytes = req.file("upload_content");
        new Reply.Errors().add(bytes == null || bytes.length == 0, "upload_content", "Please choose a file.").check();
        String fileName = Paths.get(req.param("upload_content")).getFileName().toString();
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        String type = blank(req.param("type")) ? "doc" : req.param("type");
        if (type.equals("video")) {
            for (JsonObject r : resourcesOf(st, id(content, "id"))) {
                if ("video".equals(Json.str(r, "type"))) {
                    st.collection(RESOURCES).remove(id(r, "id"));
                }
            }
        }
        JsonObject resource = st.insert(RESOURCES, "id", Json.obj("content_id", content.get("id"), "type", type,
                "title", blank(req.param("title")) ? fileName : req.param("title"), "extension", extension,
                "status", "Under review"));
        Path file = uploadDir().resolve(resource.get("id").getAsInt() + "_" + fileName);
        Files.write(file, bytes);
        resource.addProperty("path", file.toUri().toString());
        approve(st, user, content, resource);
        return Reply.ok("CONTENT_UPLOADED", "Uploaded.", Json.obj("id", resource.get("id")));
    }

    private static Reply deleteResource(Request req) {
        JsonObject user = req.user("teacher");
        Store st = req.store();
        JsonObject resource = st.collection(RESOURCES).get(num(req.str("content_resource_id")));
        if (resource == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such file.");
        }
        ownContent(st, user, id(resource, "content_id"), 0);
        st.collection(RESOURCES).remove(id(resource, "id"));
        return Reply.ok("RESOURCE_DELETED", "Deleted.", null);
    }

    /** The platform's staff review each upload; here it is approved at once and the teacher told. */
    private static void approve(Store st, JsonObject teacher, JsonObject content, JsonObject resource) {
        resource.addProperty("status", "approved");
        if ("video".equals(Json.str(resource, "type"))) {
            resource.addProperty("online_video", Json.str(resource, "path"));
            resource.addProperty("online_video_path", Json.str(resource, "path"));
            resource.addProperty("video_thumbnail", "");
        }
        Hub.notify(st, id(teacher, "user_id"), "CONTENT_APPROVE_NOTIFICATION", Json.obj("content_id", content.get("id")));
    }

    /** Names of a section's category (grade), chapter (subject), program (chapter) and itself (section). */
    private static JsonObject names(Store st, JsonObject section) {
        JsonObject subject = st.collection(SUBJECTS).get(id(section, "subject_id"));
        JsonObject chapter = st.collection(CHAPTERS).get(id(section, "chapter_id"));
        JsonObject program = st.collection(PROGRAMS).get(id(section, "program_id"));
        return Json.obj("grade", subject == null ? null : Json.str(subject, "name"),
                "subject", chapter == null ? null : Json.str(chapter, "name"),
                "chapter", program == null ? null : Json.str(program, "name"),
                "section", Json.str(section, "name"));
    }

    private static String status(List<JsonObject> resources) {
        for (JsonObject r : resources) {
            if ("video".equals(Json.str(r, "type"))) {
                return Json.str(r, "status");
            }
        }
        return resources.isEmpty() ? null : Json.str(resources.get(0), "status");
    }

    private static int views(Store st, int contentId) {
        int n = 0;
        for (JsonObject v : st.collection(Trainee.VIEWS).values()) {
            n += id(v, "content_id") == contentId ? 1 : 0;
        }
        return n;
    }

    private static JsonObject contentSummary(Store st, JsonObject content) {
        JsonObject section = st.collection(SECTIONS).get(id(content, "section_id"));
        List<JsonObject> resources = resourcesOf(st, id(content, "id"));
        List<Integer> ids = new ArrayList<>();
        ids.add(id(content, "id"));
        int rated = 0;
        for (JsonObject r : st.collection(RATINGS).values()) {
            rated += id(r, "content_id") == id(content, "id") ? 1 : 0;
        }
        JsonObject o = names(st, section);
        o.addProperty("id", id(content, "id"));
        o.addProperty("section_description", Json.str(section, "description"));
        o.addProperty("avg_rating", rating(st, ids));
        o.addProperty("no_people_rated", rated);
        o.addProperty("no_people_viewed", views(st, id(content, "id")));
        o.addProperty("status", status(resources));
        o.add("resources", array(resources));
        return o;
    }

    private static Reply sessionDetails(Request req) {
        JsonObject user = req.user("teacher");
        JsonObject content = ownContent(req.store(), user, num(req.param("content_id")), 0);
        JsonArray contents = new JsonArray();
        contents.add(contentSummary(req.store(), content));
        return Reply.ok("CONTENT_DETAILS", null, Json.obj("contents", contents));
    }

    private static boolean mine(Store st, JsonObject user, JsonObject section) {
        JsonObject p = st.collection(PROGRAMS).get(id(section, "program_id"));
        return p != null && id(p, "teacher_id") == id(user, "user_id");
    }

    /** The teacher's uploaded sessions, filtered by status (approved / pending / rejected / all) and chapter. */
    private static Reply uploadedContents(Request req) {
        JsonObject user = req.user("teacher");
        Store st = req.store();
        String wanted = req.param("status");
        int subjectId = num(req.param("subject_id"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : st.collection(CONTENTS).values()) {
            JsonObject section = st.collection(SECTIONS).get(id(c, "section_id"));
            String status = status(resourcesOf(st, id(c, "id")));
            if (section == null || status == null || !mine(st, user, section)
                    || (subjectId > 0 && id(section, "chapter_id") != subjectId)) {
                continue;
            }
            String simple = status.equals("Under review") ? "pending" : status;
            if (blank(wanted) || wanted.equals("all") || wanted.equalsIgnoreCase(simple)) {
                JsonObject o = contentSummary(st, c);
                o.addProperty("rejected_reason", resourcesOf(st, id(c, "id")).isEmpty() ? null
                        : Json.str(resourcesOf(st, id(c, "id")).get(0), "rejected_reason"));
                all.add(o);
            }
        }
        return Reply.ok("CONTENT_LIST", null, Json.obj("contents", array(page(all, req)), "paginate", paginate(all.size())));
    }

    /** The teacher's sessions with nothing uploaded yet. */
    private static Reply pendingSessions(Request req) {
        JsonObject user = req.user("teacher");
        Store st = req.store();
        int subjectId = num(req.param("subject_id"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject s : st.collection(SECTIONS).values()) {
            boolean uploaded = false;
            for (JsonObject c : contentsOf(st, id(s, "id"))) {
                uploaded |= !resourcesOf(st, id(c, "id")).isEmpty();
            }
            if (uploaded || !mine(st, user, s) || (subjectId > 0 && id(s, "chapter_id") != subjectId)) {
                continue;
            }
            JsonObject subject = st.collection(SUBJECTS).get(id(s, "subject_id"));
            JsonObject chapter = st.collection(CHAPTERS).get(id(s, "chapter_id"));
            JsonObject program = st.collection(PROGRAMS).get(id(s, "program_id"));
            all.add(Json.obj("id", s.get("id"), "name", Json.str(s, "name"), "description", Json.str(s, "description"),
                    "grade", Json.obj("id", s.get("subject_id"), "name", subject == null ? null : Json.str(subject, "name")),
                    "subject", Json.obj("id", s.get("chapter_id"), "name", chapter == null ? null : Json.str(chapter, "name")),
                    "chapter", Json.obj("id", s.get("program_id"), "name", program == null ? null : Json.str(program, "name"))));
        }
        return Reply.ok("SECTION_LIST", null, Json.obj("section", array(page(all, req)), "paginate", paginate(all.size())));
    }

    // ---- trainees

    private static List<JsonObject> enrolments(Store st, int programId) {
        return where(st, ENROLMENTS, e -> id(e, "program_id") == programId);
    }

    private static Reply myClass(Request req) {
        JsonObject user = req.user("teacher");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : where(req.store(), PROGRAMS, o -> id(o, "teacher_id") == id(user, "user_id"))) {
            all.add(Json.obj("id", p.get("id"), "name", Json.str(p, "name"),
                    "user_program_count", enrolments(req.store(), id(p, "id")).size()));
        }
        return Reply.ok("PROGRAM_LIST", null, Json.obj("programs", array(page(all, req)),
                "paginate_data", Json.obj("dataPerPage", PER_PAGE, "totalRows", all.size())));
    }

    private static String fullName(JsonObject u) {
        return (text(Json.str(u, "fname")) + " " + text(Json.str(u, "lname"))).trim();
    }

    private static Reply programUsers(Request req) {
        JsonObject user = req.user("teacher");
        Store st = req.store();
        int programId = num(req.path("program_id"));
        owned(st, PROGRAMS, programId, user, "No such program.");
        String query = req.param("name");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : enrolments(st, programId)) {
            JsonObject u = st.user(id(e, "user_id"));
            if (u != null && (blank(query) || fullName(u).toLowerCase().contains(query.trim().toLowerCase()))) {
                all.add(Json.obj("id", e.get("id"), "user", Json.obj("fname", Json.str(u, "fname"),
                        "lname", Json.str(u, "lname"), "photo", Json.str(u, "photo"),
                        "student", Json.obj("id", u.get("user_id")))));
            }
        }
        return Reply.ok("USER_LIST", null, Json.obj("users", array(page(all, req)),
                "paginate_data", Json.obj("dataPerPage", PER_PAGE, "totalRows", all.size())));
    }

    private static String named(Store st, String list, JsonObject profile, String key) {
        String want = Json.str(profile, key);
        if (want != null && st.data.has(list)) {
            for (JsonElement e : st.data.getAsJsonArray(list)) {
                if (want.equals(Json.str(e.getAsJsonObject(), "id"))) {
                    return Json.str(e.getAsJsonObject(), "name");
                }
            }
        }
        return null;
    }

    /** A student's profile (the id is the student's user id), with the linked parent if any. */
    private static Reply viewStudent(Request req) {
        req.user("teacher");
        Store st = req.store();
        JsonObject u = st.user(num(req.path("student_id")));
        if (u == null || !"student".equals(Json.str(u, "role"))) {
            throw Reply.fail(404, "STUDENT_NOT_FOUND", "No such student.");
        }
        JsonObject profile = u.has("profile") ? u.getAsJsonObject("profile") : new JsonObject();
        JsonObject location = profile.has("location") && profile.get("location").isJsonObject()
                ? profile.getAsJsonObject("location") : null;
        JsonObject data = Json.obj("user_id", u.get("user_id"), "name", fullName(u),
                "date_of_birth", Json.str(profile, "dob"),
                "location_name", location != null ? Json.str(location, "name") : Json.str(profile, "location"),
                "mobile_number", Json.str(u, "mobile"), "language_name", named(st, "languages", profile, "language_id"),
                "board_name", named(st, "boards", profile, "board_id"), "grade_name", named(st, "grades", profile, "grade_id"),
                "profile_pic", Json.str(u, "photo"));
        for (JsonObject link : st.collection(Accounts.PARENT_CHILDREN).values()) {
            JsonObject parent = id(link, "student_id") == id(u, "user_id") ? st.user(id(link, "parent_id")) : null;
            if (parent != null) {
                data.add("parent", Json.obj("user_id", parent.get("user_id"), "name", fullName(parent),
                        "profilePhoto", Json.str(parent, "photo")));
            }
        }
        return Reply.ok("STUDENT_PROFILE", null, data);
    }

    /** A note from the teacher to a user (a student, or a fellow teacher from the staff room). */
    private static Reply createNote(Request req) {
        JsonObject teacher = req.user("teacher");
        Store st = req.store();
        JsonObject to = st.user(num(req.str("student_id")));
        String note = req.str("note");
        new Reply.Errors().add(blank(note), "note", "Please write a note.").check();
        if (to == null) {
            throw Reply.fail(404, "NOT_FOUND", "No such user.");
        }
        boolean student = "student".equals(Json.str(to, "role"));
        JsonObject saved = st.insert(Parent.NOTES, "id", Json.obj("from", teacher.get("user_id"), "to", to.get("user_id"),
                "student_id", student ? to.get("user_id") : null, "note", note.trim(), "created_date", Parent.now()));
        Hub.notify(st, id(to, "user_id"), "NEW_NOTE", Json.obj("note_id", saved.get("id")));
        for (JsonObject link : st.collection(Accounts.PARENT_CHILDREN).values()) {
            if (student && id(link, "student_id") == id(to, "user_id")) {
                // the student's parents read the note too
                Hub.notify(st, id(link, "parent_id"), "NEW_NOTE", Json.obj("note_id", saved.get("id")));
            }
        }
        return Reply.ok("NOTE_CREATED", "Your note has been sent.", null);
    }
}
