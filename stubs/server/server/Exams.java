// Part of the stand-in for the app's REST server: the question bank and students' exams.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Collections: "questions" {question_id, teacher_id, chapter_id, program_id, type (mcq|subjective), text,
 * image, difficulty, status (approved|pending|rejected), rejected_reason, options [{id, text, image,
 * correct_answer yes|no}]}; "exams" {exam_id, program_id, title, question_ids}; "student_exams"
 * {student_exam_id, exam_id, student_id, retest, status (partial|completed), answers {question id: option id},
 * obtained_marks, total_marks, result (pass|fail)}.
 * Each question of an exam is worth one mark; an attempt passes with at least PASS_PERCENT of the marks.
 * A failed first attempt may be taken once more (the retest).
 */
public final class Exams {

    static final String QUESTIONS = "questions";
    static final String EXAMS = "exams";
    static final String STUDENT_EXAMS = "student_exams";
    private static final String OPTIONS = "question_options";
    private static final int PASS_PERCENT = 40;

    private Exams() {
    }

    static void register(Server s) {
        s.post("question/upload-question", Exams::uploadQuestion);
        s.post("question/upload-question-options", Exams::uploadOption);
        s.post("question/edit-question", Exams::editQuestion);
        s.post("question/edit-question-option", Exams::editOption);
        s.get("question-list", Exams::questionList);
        s.get("student/list-exams", Exams::listExams);
        s.get("student/exam-details", Exams::examDetails);
        s.post("student/start-test", Exams::startTest);
        s.get("student/get-test-questions", Exams::pendingTest);
        s.post("student/submit-test", Exams::submitTest);
        s.get("student/exam-result-details", Exams::resultDetails);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s, String field) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw Reply.fail(422, "VALIDATION_FAILED", "The " + field + " is missing or not a number.");
        }
    }

    private static JsonObject ownQuestion(Request req, JsonObject teacher) {
        JsonObject q = req.store().collection(QUESTIONS).get(num(req.str("question_id"), "question_id"));
        if (q == null || Json.num(q, "teacher_id") != Json.num(teacher, "user_id")) {
            throw Reply.fail(404, "QUESTION_NOT_FOUND", "No such question.");
        }
        return q;
    }

    /** A multipart call's picture (part "image"), kept with the photos and served at /photos/; else what was sent. */
    private static String picture(Request req) throws IOException {
        byte[] bytes = req.file("image");
        if (bytes == null || bytes.length == 0) {
            return req.str("image");
        }
        String name = "question_" + req.store().newKey().substring(0, 8) + ".jpg";
        Files.write(Parent.photoDir().resolve(name), bytes);
        return req.base() + "photos/" + name;
    }

    /** Text or a picture; a question needs one of them. */
    private static void fillQuestion(Request req, JsonObject q) throws IOException {
        String type = req.str("type");
        new Reply.Errors()
                .add(blank(req.str("text")) && blank(req.str("image")), "text", "Please write the question.")
                .add(!"mcq".equals(type) && !"subjective".equals(type), "type", "The question type must be mcq or subjective.")
                .add(blank(req.str("program_id")), "program_id", "Please choose a program.")
                .check();
        q.addProperty("chapter_id", num(req.str("chapter_id"), "chapter_id"));
        q.addProperty("program_id", num(req.str("program_id"), "program_id"));
        q.addProperty("type", type);
        q.addProperty("text", req.str("text"));
        q.addProperty("image", picture(req));
        q.addProperty("difficulty", req.str("difficulty"));
        // As the platform's staff review a question, at once: one that repeats the text of another question
        // of its chapter is rejected, with that reason; any other is approved.
        boolean repeats = repeats(req.store(), q);
        q.addProperty("status", repeats ? "rejected" : "approved");
        q.addProperty("rejected_reason", repeats ? "This question repeats another question of its chapter." : null);
    }

    /** True when another question of the same chapter has the same text (case and spacing aside). */
    private static boolean repeats(Store store, JsonObject q) {
        String text = words(Json.str(q, "text"));
        for (JsonObject other : store.collection(QUESTIONS).values()) {
            if (other != q && !text.isEmpty() && Json.num(other, "chapter_id") == Json.num(q, "chapter_id")
                    && text.equalsIgnoreCase(words(Json.str(other, "text")))) {
                return true;
            }
        }
        return false;
    }

    private static String words(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    private static Reply uploadQuestion(Request req) throws IOException {
        JsonObject teacher = req.user("teacher");
        JsonObject q = Json.obj("teacher_id", teacher.get("user_id"), "options", new JsonArray());
        fillQuestion(req, q);
        req.store().insert(QUESTIONS, "question_id", q);
        placeInExam(req.store(), q);
        return Reply.ok("QUESTION_UPLOADED", "Question uploaded.", Json.obj("id", q.get("question_id")));
    }

    private static JsonObject fillOption(Request req, JsonObject option) throws IOException {
        String correct = req.str("correct_answer");
        new Reply.Errors()
                .add(blank(req.str("text")) && blank(req.str("image")), "text", "Please write the option.")
                .add(!"yes".equals(correct) && !"no".equals(correct), "correct_answer", "Say whether the option is right.")
                .check();
        option.addProperty("text", req.str("text"));
        option.addProperty("image", picture(req));
        option.addProperty("correct_answer", correct);
        return option;
    }

    private static Reply uploadOption(Request req) throws IOException {
        JsonObject q = ownQuestion(req, req.user("teacher"));
        JsonObject option = req.store().insert(OPTIONS, "id", fillOption(req, new JsonObject()));
        q.getAsJsonArray("options").add(option);
        return Reply.ok("OPTION_UPLOADED", "Option uploaded.", Json.obj("id", option.get("id")));
    }

    private static Reply editQuestion(Request req) throws IOException {
        JsonObject q = ownQuestion(req, req.user("teacher"));
        fillQuestion(req, q);
        placeInExam(req.store(), q);
        return Reply.ok("QUESTION_EDITED", "Question edited.", Json.obj("id", q.get("question_id")));
    }

    private static Reply editOption(Request req) throws IOException {
        JsonObject q = ownQuestion(req, req.user("teacher"));
        int optionId = num(req.str("option_id"), "option_id");
        for (JsonElement e : q.getAsJsonArray("options")) {
            if (e.getAsJsonObject().get("id").getAsInt() == optionId) {
                fillOption(req, e.getAsJsonObject());
                return Reply.ok("OPTION_EDITED", "Option edited.", Json.obj("id", optionId));
            }
        }
        throw Reply.fail(404, "OPTION_NOT_FOUND", "No such option.");
    }

    /** The teacher's questions, newest first, narrowed by any of chapter_id / program_id / status given. */
    private static Reply questionList(Request req) {
        JsonObject teacher = req.user("teacher");
        JsonArray list = new JsonArray();
        List<JsonObject> all = new ArrayList<>(req.store().collection(QUESTIONS).values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject q = all.get(i);
            if (Json.num(q, "teacher_id") != Json.num(teacher, "user_id")
                    || !matches(req, q, "chapter_id") || !matches(req, q, "program_id") || !matches(req, q, "status")) {
                continue;
            }
            JsonObject item = q.deepCopy();
            item.add("id", q.get("question_id"));
            item.addProperty("subject_name", School.programName(req.store(), (int) Json.num(q, "program_id")));
            item.addProperty("chapter_name", School.chapterName(req.store(), (int) Json.num(q, "chapter_id")));
            list.add(item);
        }
        return Reply.ok("QUESTION_LIST", null, Json.obj("questions", list));
    }

    private static boolean matches(Request req, JsonObject q, String key) {
        String want = req.param(key);
        return blank(want) || want.equals(Json.str(q, key));
    }

    /**
     * As the platform's staff would: an approved multiple-choice question joins its program's newest exam
     * that nobody has attempted yet, or a new exam of that program. Attempted exams stay as they were.
     */
    private static void placeInExam(Store store, JsonObject q) {
        int questionId = (int) Json.num(q, "question_id");
        for (JsonObject exam : store.collection(EXAMS).values()) {
            if (!attempted(store, exam)) {
                remove(exam.getAsJsonArray("question_ids"), questionId);
            }
        }
        if (!"approved".equals(Json.str(q, "status")) || !"mcq".equals(Json.str(q, "type"))) {
            return;
        }
        int programId = (int) Json.num(q, "program_id");
        JsonObject open = null;
        int count = 0;
        for (JsonObject exam : store.collection(EXAMS).values()) {
            if (Json.num(exam, "program_id") == programId) {
                count++;
                open = attempted(store, exam) ? null : exam;
            }
        }
        if (open == null) {
            open = store.insert(EXAMS, "exam_id", Json.obj("program_id", programId,
                    "title", School.programName(store, programId) + " test " + (count + 1), "question_ids", new JsonArray()));
        }
        open.getAsJsonArray("question_ids").add(questionId);
    }

    private static void remove(JsonArray ids, int id) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsInt() == id) {
                ids.remove(i);
            }
        }
    }

    private static boolean attempted(Store store, JsonObject exam) {
        return store.find(STUDENT_EXAMS, "exam_id", Json.str(exam, "exam_id")) != null;
    }

    private static JsonObject exam(Request req) {
        JsonObject exam = req.store().collection(EXAMS).get(num(req.str("exam_id"), "exam_id"));
        if (exam == null || exam.getAsJsonArray("question_ids").size() == 0) {
            throw Reply.fail(404, "EXAM_NOT_FOUND", "No such exam.");
        }
        return exam;
    }

    /** The student's attempts at the exam: [first, retest], either may be null. */
    private static JsonObject[] attempts(Store store, JsonObject exam, JsonObject student) {
        JsonObject[] found = new JsonObject[2];
        for (JsonObject a : store.collection(STUDENT_EXAMS).values()) {
            if (Json.num(a, "exam_id") == Json.num(exam, "exam_id") && Json.num(a, "student_id") == Json.num(student, "user_id")) {
                found[Json.bool(a, "retest") ? 1 : 0] = a;
            }
        }
        return found;
    }

    /** released (not started), partial, completed (passed) or retake (failed, retest allowed). */
    private static String status(JsonObject attempt) {
        if (attempt == null) {
            return "released";
        } else if (!"completed".equals(Json.str(attempt, "status"))) {
            return "partial";
        }
        return "fail".equals(Json.str(attempt, "result")) ? "retake" : "completed";
    }

    private static JsonObject examJson(Store store, JsonObject exam, JsonObject student) {
        JsonObject[] a = attempts(store, exam, student);
        int questions = exam.getAsJsonArray("question_ids").size();
        JsonObject item = Json.obj("id", exam.get("exam_id"), "title", Json.str(exam, "title"),
                "status", status(a[0]), "obtained_marks", a[0] == null ? 0 : Json.num(a[0], "obtained_marks"),
                "totalMarks", questions, "total_marks", questions, "noOfQuestions", questions, "no_of_question", questions,
                "exam_syllabus", Json.obj("program", Json.obj("id", exam.get("program_id"),
                        "name", School.programName(store, (int) Json.num(exam, "program_id")))));
        if (a[0] != null) {
            item.addProperty("result", Json.str(a[0], "result"));
        }
        if (a[1] != null) {
            boolean done = "completed".equals(Json.str(a[1], "status"));
            item.add("retest", Json.obj("status", done ? "completed" : "partial",
                    "obtained_marks", Json.num(a[1], "obtained_marks"), "result", done ? Json.str(a[1], "result") : null));
        }
        return item;
    }

    private static Reply listExams(Request req) {
        JsonObject student = req.user("student");
        String program = req.param("program_id");
        List<Integer> programs = School.subjectIds(req.store(), student);
        JsonArray list = new JsonArray();
        for (JsonObject exam : req.store().collection(EXAMS).values()) {
            int programId = (int) Json.num(exam, "program_id");
            boolean wanted = blank(program) ? programs.contains(programId) : program.equals(String.valueOf(programId));
            if (wanted && exam.getAsJsonArray("question_ids").size() > 0) {
                list.add(examJson(req.store(), exam, student));
            }
        }
        return Reply.ok(Json.obj("success", "EXAM_LIST", "data", list));
    }

    private static Reply examDetails(Request req) {
        JsonObject student = req.user("student");
        return Reply.ok("EXAM_DETAILS", null, examJson(req.store(), exam(req), student));
    }

    /** The questions of an attempt as the exam screen reads them: options without their right answers. */
    private static Reply questions(Store store, JsonObject exam, JsonObject attempt) {
        JsonArray questions = new JsonArray();
        for (JsonElement id : exam.getAsJsonArray("question_ids")) {
            JsonObject q = store.collection(QUESTIONS).get(id.getAsInt());
            JsonArray options = new JsonArray();
            for (JsonElement o : q.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                options.add(Json.obj("id", option.get("id"), "text", Json.str(option, "text"), "image", Json.str(option, "image")));
            }
            questions.add(Json.obj("id", id, "text", Json.str(q, "text"), "image", Json.str(q, "image"),
                    "type", Json.str(q, "type"), "options", options));
        }
        return Reply.ok("TEST_STARTED", null, Json.obj("student_exam_id", attempt.get("student_exam_id"),
                "exam_id", exam.get("exam_id"), "questions", questions));
    }

    private static Reply startTest(Request req) {
        JsonObject student = req.user("student");
        JsonObject exam = exam(req);
        JsonObject[] a = attempts(req.store(), exam, student);
        JsonObject current = a[1] != null ? a[1] : a[0];
        if (current != null && !"completed".equals(Json.str(current, "status"))) {
            return questions(req.store(), exam, current);
        }
        if (a[1] != null || (a[0] != null && !"fail".equals(Json.str(a[0], "result")))) {
            throw Reply.fail(400, "EXAM_ALREADY_TAKEN", "You have already taken this exam.");
        }
        JsonObject attempt = req.store().insert(STUDENT_EXAMS, "student_exam_id", Json.obj("exam_id", exam.get("exam_id"),
                "student_id", student.get("user_id"), "retest", a[0] != null, "status", "partial", "answers", new JsonObject()));
        return questions(req.store(), exam, attempt);
    }

    private static Reply pendingTest(Request req) {
        JsonObject student = req.user("student");
        JsonObject exam = exam(req);
        JsonObject[] a = attempts(req.store(), exam, student);
        JsonObject current = a[1] != null ? a[1] : a[0];
        if (current == null || "completed".equals(Json.str(current, "status"))) {
            throw Reply.fail(400, "NO_TEST_IN_PROGRESS", "This exam is not in progress.");
        }
        return questions(req.store(), exam, current);
    }

    private static Reply submitTest(Request req) {
        JsonObject student = req.user("student");
        Store store = req.store();
        JsonObject attempt = store.collection(STUDENT_EXAMS).get(num(req.str("student_exam_id"), "student_exam_id"));
        if (attempt == null || Json.num(attempt, "student_id") != Json.num(student, "user_id")) {
            throw Reply.fail(404, "TEST_NOT_FOUND", "No such test.");
        }
        if ("completed".equals(Json.str(attempt, "status"))) {
            throw Reply.fail(400, "TEST_ALREADY_SUBMITTED", "This test has already been submitted.");
        }
        JsonObject exam = store.collection(EXAMS).get((int) Json.num(attempt, "exam_id"));
        JsonObject answers = new JsonObject();
        String text = req.str("question_answers");
        JsonElement given = blank(text) ? new JsonArray() : JsonParser.parseString(text);
        for (JsonElement e : given.isJsonArray() ? given.getAsJsonArray() : new JsonArray()) {
            JsonObject answer = e.getAsJsonObject();
            answers.addProperty(Json.str(answer, "question_id"), Json.str(answer, "answer_id"));
        }
        int obtained = 0;
        JsonArray ids = exam.getAsJsonArray("question_ids");
        for (JsonElement id : ids) {
            String chosen = Json.str(answers, id.getAsString());
            for (JsonElement o : store.collection(QUESTIONS).get(id.getAsInt()).getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                if ("yes".equals(Json.str(option, "correct_answer")) && option.get("id").getAsString().equals(chosen)) {
                    obtained++;
                }
            }
        }
        boolean pass = obtained * 100 >= PASS_PERCENT * ids.size();
        attempt.add("answers", answers);
        attempt.addProperty("status", "completed");
        attempt.addProperty("obtained_marks", obtained);
        attempt.addProperty("total_marks", ids.size());
        attempt.addProperty("result", pass ? "pass" : "fail");
        recordResult(store, student, exam);
        if (!pass) {
            notifyParents(store, student, "STUDENT_FAILED", Json.str(student, "fname") + " failed the exam "
                    + Json.str(exam, "title") + " with " + obtained + " of " + ids.size() + " marks.");
        }
        return Reply.ok("TEST_SUBMITTED", "Your answers have been submitted.",
                Json.obj("obtained_marks", obtained, "total_marks", ids.size(), "result", pass ? "pass" : "fail"));
    }

    /** Keeps the report cards' marks ("exam_results", one per student and exam) in step with the best attempt. */
    private static void recordResult(Store store, JsonObject student, JsonObject exam) {
        JsonObject[] a = attempts(store, exam, student);
        JsonObject best = a[1] != null && "completed".equals(Json.str(a[1], "status"))
                && Json.num(a[1], "obtained_marks") > Json.num(a[0], "obtained_marks") ? a[1] : a[0];
        JsonObject result = null;
        for (JsonObject r : store.collection("exam_results").values()) {
            if (Json.num(r, "student_id") == Json.num(student, "user_id") && Json.num(r, "exam_id") == Json.num(exam, "exam_id")) {
                result = r;
            }
        }
        if (result == null) {
            result = store.insert("exam_results", "id", Json.obj("student_id", student.get("user_id"), "exam_id", exam.get("exam_id"),
                    "subject_id", exam.get("program_id")));
        }
        result.add("total_marks", best.get("total_marks"));
        result.add("obtained_marks", best.get("obtained_marks"));
    }

    /** Tells each parent linked to the student (Hub's notifications). */
    private static void notifyParents(Store store, JsonObject student, String type, String title) {
        for (JsonObject link : store.collection(Accounts.PARENT_CHILDREN).values()) {
            if (Json.num(link, "student_id") == Json.num(student, "user_id")) {
                Hub.notify(store, link.get("parent_id").getAsInt(), type, Json.obj("student_id", student.get("user_id")), title);
            }
        }
    }

    /** The student's last finished attempt: each question with the option chosen and the right ones. */
    private static Reply resultDetails(Request req) {
        JsonObject student = req.user("student");
        Store store = req.store();
        JsonObject exam = exam(req);
        JsonObject[] a = attempts(store, exam, student);
        JsonObject done = a[1] != null && "completed".equals(Json.str(a[1], "status")) ? a[1] : a[0];
        if (done == null || !"completed".equals(Json.str(done, "status"))) {
            throw Reply.fail(400, "RESULT_NOT_AVAILABLE", "Finish the exam to see its result.");
        }
        JsonArray questions = new JsonArray();
        for (JsonElement id : exam.getAsJsonArray("question_ids")) {
            JsonObject q = store.collection(QUESTIONS).get(id.getAsInt());
            String chosen = Json.str(done.getAsJsonObject("answers"), id.getAsString());
            questions.add(Json.obj("id", id, "text", Json.str(q, "text"), "image", Json.str(q, "image"),
                    "answer_id", chosen == null ? 0 : Integer.parseInt(chosen), "options", q.get("options")));
        }
        return Reply.ok("EXAM_RESULT", null, Json.obj("obtained_marks", done.get("obtained_marks"),
                "total_marks", done.get("total_marks"), "questions", questions));
    }
}
