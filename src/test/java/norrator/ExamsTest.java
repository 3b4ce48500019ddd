/*
 * Exercises the question bank and the student's exams against the test server. Teachers write
 * questions in the app or through the bank's routes, the server reviews them and gathers them into
 * subject exams, and students list, take and review those exams. setUp makes a new classroom for
 * each test, and signIn adds a user of that classroom and signs the phone in as them, so a second
 * signIn switches the phone's user. Some tests start screens one by one from recorded intents,
 * while others script the whole app through Device. Assertions read the server's collections
 * through the store and last.
 */
package norrator;

import static norrator.ParentTest.settle;
import static norrator.ParentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import net.gotev.uploadservice.UploadService;

import device.Device;
import org.bravonia.norrator.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.exams.AddQuestionActivity;
import norrator.org.bravonia.android.activities.exams.EditQuestionActivity;
import norrator.org.bravonia.android.activities.exams.ExamActivity;
import norrator.org.bravonia.android.activities.exams.QuestionViewActivity;
import norrator.org.bravonia.android.activities.exams.examhall.ExamDetailActivity;
import norrator.org.bravonia.android.activities.exams.examhall.ExamHallActivity;
import norrator.org.bravonia.android.activities.exams.examhall.ExamResultActivity;
import norrator.org.bravonia.android.activities.teacherquestionlisting.QuestionBankActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.fragments.addquestion.AddQuestionFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import server.Accounts;
import device.Device;
import server.Json;
import server.Programs;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExamsTest {

    /**
     * The shared test server, whose store holds the collections the assertions read.
     */
    private Server server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh classroom per test, to which signIn and the tests add students, teachers and
     * parents.
     */
    private Classroom room;

    @Before
    public void setUp() {
        server = TestServer.get();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "school-test-device");
        BaseApi.removeClient();
        room = new Classroom(server.store(), "Sunrise 1A");
    }

    /** A user of the role (a student or a teacher of the class), signed in as the app's sign-in leaves it; returns the token. */
    private String signIn(String role) {
        // Students join the room's class and teachers teach in its town, while any other role gets
        // a bare account. Every user is named Asha, so tests tell them apart by id and token.
        int id = role.equals("student") ? room.student("Asha") : role.equals("teacher") ? room.teacher("Asha")
                : Classroom.account(server.store(), role, "Asha");
        String token = room.token(id);
        // Saving the User and the role replaces whoever was signed in before.
        User.saveToSharedPrefs(new User("Asha", "Rao", null, role, token), context);
        new SharedPreferencesHelper(context).setRole(role);
        return token;
    }

    /** A question a teacher submits to the program through the bank's routes; option `right` (1-4) is right. */
    static int question(String teacher, int programId, String text, int right) {
        // Every question goes on chapter 201, whatever its program.
        int id = TestServer.post(teacher, "question/upload-question", "chapter_id", 201, "program_id", programId, "type", "mcq",
                "text", text, "difficulty", "easy").get("id").getAsInt();
        // Adds four options with texts "text 1" to "text 4", and only option number `right` is
        // marked yes; for example, right 2 gives no, yes, no, no.
        for (int i = 1; i <= 4; i++) {
            TestServer.post(teacher, "question/upload-question-options", "question_id", id, "text", text + " " + i,
                    "correct_answer", i == right ? "yes" : "no");
        }
        return id;
    }

    /**
     * A teacher's questions on the school subject (the second option right) join an exam, which the
     * student takes through the exam routes, answering the first `right` questions with the second
     * option and the others with the first; returns the attempt's {marks, questions}.
     */
    static int[] exam(String teacherToken, String studentToken, int subjectId, int questions, int right) {
        // The question texts carry the student's token, so repeated calls write no repeats that
        // the review would reject.
        int last = 0;
        for (int i = 0; i < questions; i++) {
            last = question(teacherToken, subjectId, "Sum " + i + " for " + studentToken, 2);
        }
        // A copy of last that the lambda can capture, because last changes in the loop and a
        // lambda needs an effectively final variable.
        int question = last;
        // The exam is the one whose question_ids hold the last question's id, passed through
        // Json.tree so that contains compares JSON elements.
        JsonObject exam = TestServer.get().store().collection("exams").values().stream()
                .filter(e -> e.getAsJsonArray("question_ids").contains(Json.tree(question))).findFirst().get();
        JsonObject test = TestServer.post(studentToken, "student/start-test", "exam_id", exam.get("exam_id"));
        JsonArray answers = new JsonArray();
        // answers.size() is the index of the question in hand, so the first `right` questions take
        // option index 1, the right one, and the rest take index 0. With 3 questions and right 2
        // the picks are 1, 1, 0.
        for (com.google.gson.JsonElement q : test.getAsJsonArray("questions")) {
            JsonArray options = q.getAsJsonObject().getAsJsonArray("options");
            answers.add(Json.obj("question_id", q.getAsJsonObject().get("id"),
                    "answer_id", options.get(answers.size() < right ? 1 : 0).getAsJsonObject().get("id")));
        }
        JsonObject result = TestServer.post(studentToken, "student/submit-test", "student_exam_id", test.get("student_exam_id"),
                "question_answers", answers.toString());
        return new int[] {result.get("obtained_marks").getAsInt(), result.get("total_marks").getAsInt()};
    }

    private static void type(Activity a, int id, String text) {
        ((TextInputLayout) a.findViewById(id)).getEditText().setText(text);
    }

    /** The list laid out tall enough to hold all its rows, and its i-th row. */
    private static View row(RecyclerView list, int i) {
        // The explicit measure and layout at an exact 1000 by 5000 give the list room to bind row
        // views for its items. getChildAt returns null past the last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the value the collection yields last when iterated, or null when it is empty.
     */
    private JsonObject last(String collection) {
        JsonObject found = null;
        for (JsonObject o : server.store().collection(collection).values()) {
            found = o;
        }
        return found;
    }

    /** A teacher's easy question on their program's chapter, typed up to its preview; option 2 (4) right when markRight. */
    private Device fillQuestion(boolean markRight) {
        Store store = server.store();
        // A new teacher, plus a chapter of subject 5 and a program that ties that chapter to the
        // teacher, so that the script can pick Sums.
        int teacher = store.userByToken(signIn("teacher")).get("user_id").getAsInt();
        int chapter = store.insert(Programs.CHAPTERS, "id", Json.obj("subject_id", 5, "name", "Sums")).get("id").getAsInt();
        store.insert(Programs.PROGRAMS, "id", Json.obj("teacher_id", teacher, "subject_id", 5, "chapter_id", chapter, "name", "Numbers"));
        Device d = Device.start().menu("Add question").tap("subjectLayout").tap("Sums").tap("btnDone").tap("easy").menu("Next")
                .type("etQuestion", "2 + 2 = ?").type("etOption1", "3").type("etOption2", "4").type("etOption3", "5").type("etOption4", "6");
        // Only radioOption2 marks an answer right, which makes 4 the right one. Without it, the
        // preview step must refuse the question.
        if (markRight) {
            d.tap("radioOption2");
        }
        return d.menu("Next");
    }

    /** A teacher's question form, for an easy Algebra question. */
    private AddQuestionActivity form() {
        // The question's subject and section are put in preferences before the form starts, so the
        // form needs no subject screen.
        signIn("teacher");
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(context);
        prefs.setQuestionSubject("Algebra");
        prefs.setQuestionSubjectID(5);
        prefs.setQuestionSectionID(7);
        AddQuestionActivity a = start(AddQuestionActivity.class, new Intent(context, AddQuestionActivity.class));
        a.findViewById(R.id.easy).performClick();
        shadowOf(a).clickMenuItem(R.id.next);
        return settle(a);
    }

    @Test
    public void questionWithPictureOptionsIsStored() throws Exception {
        AddQuestionActivity a = form();
        type(a, R.id.etQuestion, "Which is a leaf?");
        // After tv_image, each option's picture arrives as an activity result with its own request
        // code, 1003 to 1006 in option order, carrying the file's path.
        a.findViewById(R.id.tv_image).performClick();
        AddQuestionFragment f = (AddQuestionFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof AddQuestionFragment).findFirst().get();
        for (int i = 0; i < 4; i++) {
            // Each option gets its own three-byte temporary file.
            File picture = File.createTempFile("option", ".jpg");
            Files.write(picture.toPath(), new byte[] {1, 2, 3});
            f.onActivityResult(1003 + i, Activity.RESULT_OK, new Intent().putExtra(Constants.path, picture.getPath()));
        }
        ((RadioButton) a.findViewById(R.id.rb2)).setChecked(true);
        // Two Next steps lead to submission.
        shadowOf(a).clickMenuItem(R.id.next);
        shadowOf(settle(a)).clickMenuItem(R.id.next);
        settle(a);
        // the options go one by one through the upload service, which the phone would run
        ServiceController<UploadService> uploads = Robolectric.buildService(UploadService.class).create();
        // Robolectric records started services without running them, so each round hands the next
        // recorded upload intent to the service, settles and waits 5 ms. The loop stops once the
        // question holds four options, or after 2000 rounds, about ten seconds of sleeping.
        for (int i = 0; i < 2000 && last("questions").getAsJsonArray("options").size() < 4; i++) {
            Intent started = shadowOf(a.getApplication()).getNextStartedService();
            if (started != null) {
                // The start id is the round number, so each delivered intent gets a different one.
                uploads.withIntent(started).startCommand(0, i);
            }
            settle(a);
            Thread.sleep(5);
        }
        JsonArray options = last("questions").getAsJsonArray("options");
        assertEquals(4, options.size());
        assertTrue(Json.str(options.get(2).getAsJsonObject(), "image").contains("/photos/question_"));
        assertEquals("yes", Json.str(options.get(2).getAsJsonObject(), "correct_answer"));
    }

    @Test
    public void teacherAddsQuestion() {
        Device d = fillQuestion(true);
        assertTrue(d.screen(), d.screen().contains("tvQuestion text \"2 + 2 = ?\""));
        // Submit sends the question, which joins the program that fillQuestion made, with option
        // index 1, option 2, as the right one.
        d.menu("Submit");
        JsonObject q = last("questions");
        assertEquals("2 + 2 = ?", Json.str(q, "text"));
        assertEquals(Json.num(last(Programs.PROGRAMS), "id"), Json.num(q, "program_id"));
        JsonArray options = q.getAsJsonArray("options");
        assertEquals(4, options.size());
        assertEquals("yes", Json.str(options.get(1).getAsJsonObject(), "correct_answer"));
    }

    @Test
    public void aClassTeachersQuestionOnASchoolChapterReachesTheClassesExamHall() {
        signIn("teacher");
        // Picking Mathematics: Numbers files the question under program 101 and chapter 201, as
        // asserted below.
        Device d = Device.start().menu("Add question").tap("subjectLayout").tap("Mathematics: Numbers").tap("btnDone").tap("easy").menu("Next");
        AddQuestionActivity a = (AddQuestionActivity) d.current();
        // The class id in the text keeps it from repeating a question of another test.
        String text = "How many legs has a cat, class " + room.classId + "?";
        type(a, R.id.etQuestion, text);
        for (int i = 1; i <= 4; i++) {
            // The options read 2, 4, 6 and 8, and radioOption2 marks 4 right.
            type(a, new int[] {R.id.etOption1, R.id.etOption2, R.id.etOption3, R.id.etOption4}[i - 1], String.valueOf(i * 2));
        }
        ((RadioButton) a.findViewById(R.id.radioOption2)).setChecked(true);
        d.menu("Next").menu("Next");
        JsonObject q = last("questions");
        assertEquals(text, Json.str(q, "text"));
        assertEquals(101, q.get("program_id").getAsInt());
        assertEquals(201, q.get("chapter_id").getAsInt());
        // a student of the class signs in on the phone
        int student = room.student("Kiran");
        // Signed out, the Device run goes through sign-in with the password every Classroom
        // account has.
        User.removeUser(context);
        String hall = Device.start().tap("English").type("edPhoneNumber", room.mobile(student)).type("edPassword", "secret123")
                .tap("btnSignIn").menu(context.getString(R.string.school_dashboard)).tap("cardSyllabus").tap("Mathematics").screen();
        assertTrue(hall, hall.contains("Mathematics test"));
    }

    @Test
    public void questionWithoutRightOptionIsRefused() {
        // Counting before and after shows the refused question never reached the server.
        int before = server.store().collection("questions").size();
        Device d = fillQuestion(false);
        assertTrue(d.screen(), d.screen().contains(context.getString(R.string.select_corect_option)));
        assertEquals(before, server.store().collection("questions").size());
    }

    @Test
    public void teacherBrowsesViewsAndEditsQuestion() {
        String teacher = signIn("teacher");
        String text = "Old text " + teacher;
        // The question on program 9 goes through the routes. The bank shows it approved, and an
        // approved question's view offers no edit button.
        question(teacher, 9, text, 1);
        QuestionBankActivity bank = start(QuestionBankActivity.class, new Intent(context, QuestionBankActivity.class));
        View row = row(bank.findViewById(R.id.recycler), 0);
        assertEquals(text, text(row, R.id.tv_question));
        assertEquals(context.getString(R.string.approved), text(row, R.id.tvStatus));
        row.performClick();
        QuestionViewActivity view = start(QuestionViewActivity.class, shadowOf(bank).getNextStartedActivity());
        assertEquals(View.GONE, view.findViewById(R.id.ibEditQuestion).getVisibility());
        // the review rejects a question that repeats another of its chapter, and says why
        int id = question(teacher, 9, " OLD TEXT  " + teacher.toUpperCase(), 1);
        assertEquals("rejected", Json.str(server.store().collection("questions").get(id), "status"));
        assertEquals("This question repeats another question of its chapter.",
                Json.str(server.store().collection("questions").get(id), "rejected_reason"));
        // Reopened, the bank's first row leads to the rejected question, whose view does offer
        // editing.
        bank = start(QuestionBankActivity.class, new Intent(context, QuestionBankActivity.class));
        row(bank.findViewById(R.id.recycler), 0).performClick();
        view = start(QuestionViewActivity.class, shadowOf(bank).getNextStartedActivity());
        view.findViewById(R.id.ibEditQuestion).performClick();
        EditQuestionActivity edit = start(EditQuestionActivity.class, shadowOf(view).getNextStartedActivity());
        // The edit screen steps through Next, takes the new text and submits with two more Next
        // taps. The repeated settle calls give the requests that follow time to finish.
        shadowOf(edit).clickMenuItem(R.id.next);
        type(settle(edit), R.id.etQuestion, "New text");
        shadowOf(edit).clickMenuItem(R.id.next);
        shadowOf(settle(edit)).clickMenuItem(R.id.next);
        for (int i = 0; i < 6; i++) {
            settle(edit);
        }
        JsonObject q = server.store().collection("questions").get(id);
        // The new text no longer repeats the other question, so the review approves it.
        assertEquals("New text", Json.str(q, "text"));
        assertEquals("approved", Json.str(q, "status"));
    }

    @Test
    public void examHallListsSubjectExamsAndFilters() {
        // A teacher's question on program 101 puts a released Mathematics exam in the hall of a
        // student of the class.
        question(signIn("teacher"), 101, "Count to 3 " + room.classId, 2);
        signIn("student");
        Intent intent = new Intent(context, ExamHallActivity.class).putExtra(Constants.subjectId, 101)
                .putExtra(Constants.subjectName, "Mathematics");
        ExamHallActivity hall = start(ExamHallActivity.class, intent);
        View row = row(hall.findViewById(R.id.recycler), 0);
        assertTrue(text(row, R.id.tvTitle).startsWith("Mathematics test"));
        assertEquals(context.getString(R.string.released), text(row, R.id.tvStatus));
        hall.findViewById(R.id.ibFilter).performClick();
        // The filter screen's class name is built from ExamDetailActivity's by swapping one word,
        // so it names ExamFilterActivity in the same package.
        assertEquals(ExamDetailActivity.class.getName().replace("ExamDetail", "ExamFilter"),
                shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
        row.performClick();
        assertEquals(ExamDetailActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
    }

    /** A student starts a two-question Science exam. */
    private ExamActivity startExam(String studentToken) {
        // A second teacher signs in to write the questions, and then the saved User goes back to
        // the student's token.
        String teacherToken = signIn("teacher");
        // Both questions have option 1 right, so option row 0 is the correct answer.
        question(teacherToken, 102, "Leaf colour " + studentToken, 1);
        question(teacherToken, 102, "Root job " + studentToken, 1);
        User.saveToSharedPrefs(new User("Asha", "Rao", null, "student", studentToken), context);
        ExamDetailActivity detail = start(ExamDetailActivity.class,
                ExamDetailActivity.getStartIntent(context, last("exams").get("exam_id").getAsInt(), "released", 0));
        assertEquals(context.getString(R.string.exam_question_count, 2), ((TextView) detail.findViewById(R.id.tvQuestions)).getText().toString());
        detail.findViewById(R.id.btnStart).performClick();
        return start(ExamActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    /** A student takes a two-question Science exam, answering `right` of them right; returns the exam id. */
    private int takeExam(String studentToken, int right) {
        ExamActivity exam = startExam(studentToken);
        View screen = exam.getWindow().getDecorView();
        for (int q = 0; q < 2; q++) {
            // Each page is laid out at 1000 by 3000 and settled before its option rows are read.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1000, 3000);
            settle(exam);
            Fragment page = exam.getSupportFragmentManager().getFragments().get(q);
            // Row 0 is the right option. The first `right` questions get it and the rest get row
            // 1, so right 0 answers both wrong.
            row(page.getView().findViewById(R.id.recyclerOptions), q < right ? 0 : 1).performClick();
            // Advancing the main looper's clock by a second runs any delayed step after the tap
            // before the next page is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        shadowOf(exam).clickMenuItem(R.id.actionSubmit);
        settle(exam);
        return last("exams").get("exam_id").getAsInt();
    }

    @Test
    public void anExamSubmittedWithQuestionsUnansweredSaysSoInADialogThatOkCloses() {
        ExamActivity exam = startExam(signIn("student"));
        // Nothing was answered, so Submit opens the incomplete-exam dialog. OK only closes it, and
        // the exam stays open.
        shadowOf(exam).clickMenuItem(R.id.actionSubmit);
        DialogFragment dialog = ParentTest.dialog(settle(exam));
        assertEquals(context.getString(R.string.incomplete_exam), ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        Button ok = dialog.getView().findViewById(R.id.btnOk);
        assertEquals(context.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        assertNull(ParentTest.dialog(settle(exam)));
        assertFalse(exam.isFinishing());
    }

    @Test
    public void studentTakesExamAndReviewsAnswers() {
        String student = signIn("student");
        // Both questions answered right give a completed attempt with 2 marks and a pass, and the
        // result screen shows the first question.
        int examId = takeExam(student, 2);
        JsonObject attempt = last("student_exams");
        assertEquals("completed", Json.str(attempt, "status"));
        assertEquals(2, attempt.get("obtained_marks").getAsInt());
        assertEquals("pass", Json.str(attempt, "result"));
        ExamResultActivity result = start(ExamResultActivity.class, ExamResultActivity.getStartIntent(context, examId, "Science test"));
        assertEquals("Leaf colour " + student, ((TextView) result.findViewById(R.id.tvQuestion)).getText().toString());
    }

    @Test
    public void failedExamTellsParentAndAllowsRetest() {
        String student = signIn("student");
        int studentId = server.store().userByToken(student).get("user_id").getAsInt();
        // The parent is linked to the student so that the failure notice has a recipient.
        int parentId = room.parent("Mohan", studentId);
        // Both questions answered wrong give a fail, a STUDENT_FAILED notice for the parent and a
        // retest button in the Science hall.
        takeExam(student, 0);
        assertEquals("fail", Json.str(last("student_exams"), "result"));
        JsonObject notification = last("notifications");
        assertEquals("STUDENT_FAILED", Json.str(notification, "type"));
        assertEquals(parentId, notification.get("user_id").getAsInt());
        ExamHallActivity hall = start(ExamHallActivity.class, new Intent(context, ExamHallActivity.class)
                .putExtra(Constants.subjectId, 102).putExtra(Constants.subjectName, "Science"));
        RecyclerView list = hall.findViewById(R.id.recycler);
        // The list is laid out once, and then every row is checked, since any of them may carry
        // the visible retest button.
        row(list, 0);
        boolean retest = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            retest |= list.getChildAt(i).findViewById(R.id.btnRetest).getVisibility() == View.VISIBLE;
        }
        assertTrue(retest);
    }
}
