/*
 * Shows an exam as swipeable question pages, loads its questions from the server, and submits the
 * chosen answers. On start it reads the exam id, name and status from the intent and calls either
 * the pending-test endpoint (status "partial") or the start-test endpoint. Each server question
 * becomes a Question whose options are kept as a JSON string; prepareDatandUpdateUI then parses
 * that string back into ExamQuestion objects with MCQOption lists and counts stored answers. The
 * same ExamQuestion list backs the pager adapter, the indicator strip and submission, and the
 * student exam id moves between the fetch response, shared preferences and the submit request. A
 * reply saying earlier sessions are unfinished shows a dialog that leads to the session viewer
 * instead of the exam.
 */
package norrator.org.bravonia.android.activities.exams;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.chapterviewing.SessionViewingActivity;
import norrator.org.bravonia.android.adapters.exam.QuestionIndicatorAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.request.StartTestRequestBody;
import norrator.org.bravonia.android.api.request.SubmitTestRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.exams.SessionIncompleteResponse;
import norrator.org.bravonia.android.api.response.exams.StartTestResponseBody;
import norrator.org.bravonia.android.beans.exam.ExamQuestion;
import norrator.org.bravonia.android.beans.exam.MCQOption;
import norrator.org.bravonia.android.beans.exam.Question;
import norrator.org.bravonia.android.customcontrols.ZoomOutPageTransformer;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.ExamSubmitAlertDialog;
import norrator.org.bravonia.android.dialogs.SessionIncompleteDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.fragments.exam.ExamQuestionFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Keeps the exam state that network callbacks, pager events and the question fragments all read
 * and change. The raw `questions` list and the `list` of ExamQuestion objects are kept the same
 * length once prepareDatandUpdateUI has run.
 */
public class ExamActivity extends BaseActivity {

    /**
     * Tag used for every Log call in this class, including those inside the inner adapter.
     */
    private static final String TAG = "ExamActivity";
    /**
     * Holds one page per ExamQuestion, supplied by ExamQuestionAdapter; its current item is the
     * question shown.
     */
    @BindView(R.id.container_pager)
    ViewPager viewPager;

    /**
     * Horizontal strip of question indicators; tapping one moves the pager to that question.
     */
    @BindView(R.id.recyclerIndicator)
    RecyclerView recyclerView;

    /**
     * Shows how many questions are still unanswered; written by prepareDatandUpdateUI and by
     * updateAttemptedCount.
     */
    @BindView(R.id.tvRemainingQuestionCount)
    TextView tvRemainingQuestionCount;

    @BindView(R.id.ibNext)
    Button ibNext;

    @BindView(R.id.ibPrevious)
    Button ibPrevious;

    /**
     * Shows the 1-based position of the current page and the total, updated on every page
     * selection.
     */
    @BindView(R.id.tvQuestionIndex)
    TextView tvQuestionIndex;

    /**
     * Created anew in initViews and notified on every page change so the highlighted indicator
     * follows the pager.
     */
    private QuestionIndicatorAdapter questionIndicatorAdapter;

    /**
     * Number of questions that have an answer; prepareDatandUpdateUI sets it from stored answers,
     * and onAnswerSubmit adds one only the first time a question is answered.
     */
    private int attemptedCount;
    /**
     * Stays -1 when the intent has no exam id, which makes onCreate close the activity.
     */
    private int examId;
    /**
     * Taken from the intent; "partial", in any letter case, selects the pending-test endpoint, and
     * null or empty ends the activity.
     */
    private String status = "";
    /**
     * View-model list that the pager adapter, the indicator adapter and submitAnswers all use by
     * reference, so an answer marked in one place is seen by the others.
     */
    private ArrayList<ExamQuestion> list;
    /**
     * Loaded from shared preferences in onCreate, replaced by the value in each fetch response,
     * sent with the submission and reset to 0 in preferences after a successful submit.
     */
    private int student_exam_id;
    /**
     * Raw questions from the last fetch; its size is the total used for the remaining and index
     * texts. It starts empty, so fetchExamQuestions always goes to the network on first load.
     */
    private ArrayList<Question> questions = new ArrayList<>();
    /**
     * Created in onCreate after the intent checks pass; prepareDatandUpdateUI and the submit error
     * handling use it, while the two fetch methods use their own local Gson.
     */
    private Gson gson;
    /**
     * Last "incomplete exam" alert shown, from either the submit menu item or the submit dialog.
     */
    private StudentAlertDialog instance;
    private ExamSubmitAlertDialog examSubmitAlertDialog;
    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Retrofit service created once in onCreate and used by both fetch methods.
     */
    private StudentApiInterface studentApi;

    /**
     * @param status "partial" resumes a pending exam
     */
    public static Intent getStartIntent(Context context, int examId, String examName, String status) {
        // These extra keys are the ones onCreate reads back; a missing id or name makes the
        // activity finish at once.
        Intent intent = new Intent(context, ExamActivity.class);
        intent.putExtra(Constants.exam_id, examId);
        intent.putExtra(Constants.examName, examName);
        intent.putExtra(Constants.status, status);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // The stored id is read first so a value exists even before a fetch response supplies a
        // newer one.
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        student_exam_id = sharedPreferencesHelper.getStudentExamId();

        Intent intent = getIntent();

        // -1 is the default returned when the extra is missing and is tested right below.
        examId = intent.getIntExtra(Constants.exam_id, -1);
        String examName = intent.getStringExtra(Constants.examName);
        status = intent.getStringExtra(Constants.status);

        // Both id and name are required here; status is checked later in fetchExamQuestions.
        if (examId != -1 && examName != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(examName);
            }
        } else {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
            // Returning stops binding and fetching from running on an activity that is already
            // finishing.
            return;
        }

        gson = new Gson();
        // Binding must happen before fetchExamQuestions, because prepareDatandUpdateUI and the
        // callbacks write to the bound views.
        ButterKnife.bind(this);

        studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);

        fetchExamQuestions();

    }

    /**
     * Picks the load path: an empty or null status shows an error and finishes; no questions yet
     * with status "partial" resumes through fetchPendingExamQuestion; no questions with any other
     * status calls startTest; questions already present only rebuild the UI.
     */
    private void fetchExamQuestions() {
        if (!TextUtils.isEmpty(status)) {
            if (questions.isEmpty() && status.equalsIgnoreCase("partial")) {
                // if status is partial fetch pending question
                fetchPendingExamQuestion();
            } else if (questions.isEmpty()) {
                // otherwise start the test

                //progress dialog
                Gson gson = new Gson();

                // The progress dialog is dismissed in both onResponse and onFailure, so it is
                // never left on screen after the request ends.
                final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.fetching_exam_details), false);
                dialog.show(getSupportFragmentManager(), dialog.getTag());

                // Starts a new attempt for examId; the raw JsonElement body is parsed by hand
                // because its shape depends on the "success" field.
                studentApi.startTest(new StartTestRequestBody(examId))
                        .enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                // Dismissing first keeps the progress dialog from staying over the
                                // session dialog, a toast or the loaded questions.
                                dialog.dismiss();

                                if (response.isSuccessful()) {

                                    JsonElement json = response.body();

                                    // The "success" string picks how the same body is read: one
                                    // value means earlier weekly sessions are unfinished, and any
                                    // other value is treated as a question payload.
                                    String success = json.getAsJsonObject().get("success").getAsString();
                                    switch (success) {
                                        case "COMPLETE_PREVIOUS_WEEKS_SESSIONS":
                                            // The same JsonElement is parsed a second time into
                                            // the typed session-incomplete response.
                                            SessionIncompleteResponse sessionIncompleteResponse = gson.fromJson(json, SessionIncompleteResponse.class);
                                            if (sessionIncompleteResponse != null) {
                                                final SessionIncompleteResponse.DataBean data = sessionIncompleteResponse.getData();
                                                if (data != null) {

                                                    final SessionIncompleteResponse.DataBean.ContentBean content = data.getContent();

                                                    if (content != null) {
                                                        // The dialog shows which session is unfinished
                                                        // (grade, subject, session number, chapter,
                                                        // thumbnail) and offers to open it.
                                                        SessionIncompleteDialogFragment.showDialog(ExamActivity.this, sessionIncompleteResponse.getMessage(),
                                                                data.getGrade_name(), data.getSubject_name(),
                                                                data.getSession_no(), data.getChapter_name(),

                                                                content.getVideo_thumbnail(), false, new SessionIncompleteDialogFragment.Callback() {
                                                                    @Override
                                                                    public void onPositiveButtonClick() {

                                                                        // The content id, section id and session number are
                                                                        // exactly what SessionViewingActivity.getStartIntent
                                                                        // needs to open the unfinished session.
                                                                        int sessionId = content.getId();
                                                                        int sectionId = data.getSection_id();
                                                                        int sessionNo = data.getSession_no();

                                                                        Intent intent1 = SessionViewingActivity.getStartIntent(ExamActivity.this, sessionId, sectionId, sessionNo);
                                                                        startActivity(intent1);
                                                                        // Finishing closes the exam, so going back from the
                                                                        // session does not land on an exam that never
                                                                        // loaded.
                                                                        finish();


                                                                    }

                                                                    @Override
                                                                    public void onCancel() {
                                                                        // Cancelling also closes the exam, because no
                                                                        // questions were loaded.
                                                                        Toast.makeText(ExamActivity.this, R.string.please_finish_previous_session_before_taking_the_exam, Toast.LENGTH_SHORT).show();
                                                                        finish();
                                                                    }
                                                                });
                                                    } else {
                                                        Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }

                                                }
                                            } else {
                                                Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                            break;
                                        default:

                                            // Any other "success" value is read as a start-test
                                            // payload with the question list.
                                            StartTestResponseBody body = gson.fromJson(json, StartTestResponseBody.class);

                                            if (body != null) {

                                                StartTestResponseBody.DataBean data = body.getData();
                                                if (data != null) {

                                                    ArrayList<Question> temp = new ArrayList<>();

                                                    List<StartTestResponseBody.DataBean.QuestionsBean> questionsBeans = data.getQuestions();
                                                    if (questionsBeans != null) {
                                                        // Questions are gathered into a temporary list, and
                                                        // the field is replaced only after the loop
                                                        // finishes.
                                                        for (int i = 0; i < questionsBeans.size(); i++) {

                                                            StartTestResponseBody.DataBean.QuestionsBean questionsBean = questionsBeans.get(i);

                                                            List<StartTestResponseBody.DataBean.QuestionsBean.OptionsBean> optionsBeans = questionsBean.getOptions();
                                                            // fetch student's exam id and store it

                                                            student_exam_id = data.getStudent_exam_id();

                                                            sharedPreferencesHelper.setStudentExamId(student_exam_id);

                                                            //prepare options converted string which will be stored
                                                            String optionsString = "";

                                                            // With null or no options the string stays empty;
                                                            // Gson returns null for empty input, so
                                                            // prepareDatandUpdateUI then gives that question an
                                                            // empty option list.
                                                            if (optionsBeans != null && !optionsBeans.isEmpty()) {
                                                                optionsString = gson.toJson(optionsBeans);
                                                            }

                                                            Log.d(TAG, "onResponse: options string:" + optionsString);


                                                            // The options are kept as a JSON string so one
                                                            // Question shape can carry them, and
                                                            // prepareDatandUpdateUI turns them back into
                                                            // MCQOption objects.
                                                            Question question = new Question(questionsBean.getId(),
                                                                    examId,
                                                                    questionsBean.getText(),
                                                                    questionsBean.getImage(),
                                                                    optionsString,
                                                                    questionsBean.getType(),
                                                                    "");

                                                            Log.d(TAG, "onResponse: question is:" + question.toString());

                                                            temp.add(question);
                                                        }

                                                        // The field is replaced rather than appended to, so
                                                        // a repeated fetch cannot duplicate questions.
                                                        questions = new ArrayList<>();
                                                        questions.addAll(temp);

                                                        prepareDatandUpdateUI();

                                                    } else {
                                                        Log.d(TAG, "onResponse: questions is null");
                                                        Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }


                                                } else {
                                                    Log.d(TAG, "onResponse: data is null");
                                                    Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            } else {
                                                Log.d(TAG, "onResponse: body is null");
                                                Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }

                                            break;
                                    }
                                } else {
                                    try {
                                        // Any failure while reading or parsing the error body,
                                        // including a missing body, falls into the catch block and
                                        // shows the generic error toast.
                                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);

                                        errorResponse.getError();
                                        Toast.makeText(ExamActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        finish();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        Toast.makeText(ExamActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }


                                }

                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                // Network or conversion failures end the activity, since the exam
                                // cannot be shown without questions.
                                t.printStackTrace();
                                Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                finish();

                            }
                        });

            } else {
                // questions already fetched
                prepareDatandUpdateUI();
            }

        } else {

            // A missing status is treated like a missing exam id: show an error and close.
            Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Rebuilds `list` and `attemptedCount` from `questions`, then updates the texts and calls
     * initViews. For example, 10 questions where 3 have a stored answer matching one of their
     * options show 7 remaining and "1 of 10".
     */
    private void prepareDatandUpdateUI() {

        list = new ArrayList<>();
        attemptedCount = 0; // already attempted questions counter

        //temp list of options parsed
        List<MCQOption> mcqOptionList;

        for (int i = 0; i < questions.size(); i++) {

            Question question = questions.get(i);

            ExamQuestion examQuestion = new ExamQuestion();

            // Turns the stored JSON string back into options; an empty string gives null, which
            // the next line replaces with an empty list.
            MCQOption[] parsedOptions = gson.fromJson(question.getOptions(), MCQOption[].class);
            // Arrays.asList gives a fixed-size list, which is enough here because the options are
            // only flagged and never added or removed.
            mcqOptionList = parsedOptions != null ? Arrays.asList(parsedOptions) : new ArrayList<MCQOption>();

            // attempted only if the stored answer matches one of the options
            boolean answered = false;

            // The option whose id matches the stored answer is flagged with
            // setCorrectAnswer(true); in this class that flag marks the chosen option, and
            // submitAnswers reads it back as the answer to send.
            for (int j = 0; j < mcqOptionList.size(); j++) {

                MCQOption mcqOption = mcqOptionList.get(j);
                if (question.getAnswer_id() != null) {
                    // Ids are compared as strings, so a stored answer "42" matches an option whose
                    // id is 42.
                    if (question.getAnswer_id().equals(String.valueOf(mcqOption.getId()))) {
                        mcqOptionList.get(j).setCorrectAnswer(true);
                        answered = true;
                        break;
                    }
                }
                Log.d(TAG, "prepareDatandUpdateUI: " + mcqOption.toString());
            }

            examQuestion.setAttempted(answered);
            examQuestion.setId(question.getQuestion_id());
            examQuestion.setImage(question.getImage());
            examQuestion.setText(question.getText());
            examQuestion.setType(question.getType());
            examQuestion.setOptions(mcqOptionList);

            list.add(examQuestion);

            if (examQuestion.isAttempted()) {
                attemptedCount++;
            }

        }
        int remaining = 0;

        // Remaining is the total minus the answered ones, for example 10 - 3 = 7.
        remaining = questions.size() - attemptedCount; // remaining question count

        tvRemainingQuestionCount.setText(getString(R.string.x_question_remaining, remaining));
        // The index label starts at question 1 because the pager opens at page 0.
        tvQuestionIndex.setText(getString(R.string.question_index_string, 1, questions.size()));

        // initViews creates new adapters each time it runs, so the pager and strip show the newly
        // built list.
        initViews();
    }

    /**
     * Connects the pager and the indicator strip in both directions: tapping an indicator moves
     * the pager, and selecting a page moves the highlight, the index label and the strip scroll.
     */
    private void initViews() {

        ExamQuestionAdapter adapter = new ExamQuestionAdapter(getSupportFragmentManager(), list);
        // The first argument asks the ViewPager to draw its pages in reverse order while
        // ZoomOutPageTransformer animates them.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        questionIndicatorAdapter = new QuestionIndicatorAdapter(list, this);

        // The current indicator is set through a static method and reset to 0 so it matches the
        // pager's first page.
        QuestionIndicatorAdapter.setCurrentQuestion(0);
        questionIndicatorAdapter.setCallback(new QuestionIndicatorAdapter.Callback() {
            @Override
            public void onClick(int position) {
                setCurrentItem(position);
            }
        });

        recyclerView.setAdapter(questionIndicatorAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                ExamQuestion question = list.get(position);

                // The adapter is notified after the static position changes so the highlight moves
                // to the new indicator.
                QuestionIndicatorAdapter.setCurrentQuestion(position);
                questionIndicatorAdapter.notifyDataSetChanged();

                // position is 0-based, so page 0 is shown as question 1.
                tvQuestionIndex.setText(getString(R.string.question_index_string, position + 1, questions.size()));

                // Scrolls the strip so the indicator for the current question stays visible.
                recyclerView.scrollToPosition(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick(R.id.ibPrevious)
    void showPreviousQuestion() {
        // Does nothing on the first page.
        int currentItem = viewPager.getCurrentItem();
        if (!(currentItem == 0))
            setCurrentItem(currentItem - 1);

    }

    @OnClick(R.id.ibNext)
    void showNextQuestion() {
        int currentItem = viewPager.getCurrentItem();
        // Does nothing on the last page; questions and list have the same size once
        // prepareDatandUpdateUI has run.
        if (!(currentItem == questions.size() - 1))
            setCurrentItem(currentItem + 1);
    }


    /**
     * Single place where every navigation source moves the pager: the buttons, indicator taps and
     * the auto-advance after an answer.
     */
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exam_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes back. Submit first counts unanswered questions: with none it submits,
        // otherwise it shows an alert with the count, for example "you have" + 2 + "unattempted
        // question".
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.actionSubmit:

                // The list is null or empty until a fetch has finished, and submitting then ends
                // the activity with an error.
                if (list != null && !list.isEmpty()) {
                    int size = list.size();

                    int unattemptedCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        ExamQuestion examQuestion = list.get(i);
                        if (!examQuestion.isAttempted()) {
                            unattemptedCount++;
                        }
                    }

                    if (unattemptedCount == 0) {
                        // JSONException can come from building the answer objects in
                        // submitAnswers.
                        try {
                            submitAnswers();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        // The alert's click listener does nothing, so the dialog only informs and
                        // the user stays on the exam.
                        instance = StudentAlertDialog.getInstance(
                                getString(R.string.incomplete_exam),
                                getString(R.string.you_have) + unattemptedCount + getString(R.string.unattempted_question),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });

                        instance.setCancelable(true);
                        instance.show(getSupportFragmentManager(), instance.getTag());
                    }


                } else {
                    Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
        // The superclass result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * When online, builds one {"question_id","answer_id"} object per question from the flagged
     * option and sends the array as a string together with student_exam_id. For example, question
     * 5 with option 12 flagged adds {"question_id":"5","answer_id":"12"}. When offline it only
     * shows a toast, and the activity stays open.
     */
    private void submitAnswers() throws JSONException {

        //network check
        if (Utils.isNetworkAvailable(this)) {
            //progress dialog
            FragmentManager ft = getSupportFragmentManager();
            // This progress dialog is dismissed in both callbacks before anything else runs.
            final CustomDialogFragment dFragment = Utils.getCustomProgressDialog(getString(R.string.submit_exam), false);
            dFragment.show(ft, dFragment.getTag());

            //json string for answers
            JSONArray answerList = new JSONArray();

            //create json object for each answer
            for (int i = 0; i < list.size(); i++) {
                ExamQuestion examQuestion = list.get(i);
                String questionId = String.valueOf(examQuestion.getId());

                String answerId = "";


                List<MCQOption> mcqOptionList = examQuestion.getOptions();

                // There is no break, so if more than one option were flagged, the last one would
                // be sent.
                for (int j = 0; j < mcqOptionList.size(); j++) {
                    MCQOption mcqOption = mcqOptionList.get(j);
                    if (mcqOption.isCorrectAnswer()) {
                        answerId = String.valueOf(mcqOption.getId());
                    }
                }
                // Questions with no flagged option are logged and left out of the array rather
                // than sent with an empty answer.
                if (!questionId.isEmpty() && !answerId.isEmpty()) {
                    JSONObject object = new JSONObject();
                    object.put("question_id", questionId);
                    object.put("answer_id", answerId);
                    answerList.put(object);
                } else {
                    Log.e(TAG, "submitAnswers: answer is empty:" + examQuestion.getText());
                }
            }

            StudentApiInterface studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);
            // The array goes to the server as a JSON string inside the request body, not as a
            // nested JSON array.
            studentApi.submitTest(new SubmitTestRequestBody(answerList.toString(), student_exam_id))
                    .enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            dFragment.dismiss();
                            if (response.isSuccessful()) {
                                // After a successful submit the stored student exam id is reset to
                                // 0.
                                sharedPreferencesHelper.setStudentExamId(0);
                                Toast.makeText(ExamActivity.this, R.string.submitted_succesfully, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                try {
                                    // Unreadable or missing error bodies end up in the catch block
                                    // and show the generic error message.
                                    ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                    Toast.makeText(ExamActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            dFragment.dismiss();
                            t.printStackTrace();
                            Toast.makeText(ExamActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        } else {
            // No progress dialog is shown on this path, so the user can retry once connected.
            Toast.makeText(this, getString(R.string.you_are_offline), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the pager adapter each time a question is answered for the first time. It updates
     * the remaining text, and when nothing remains (10 questions with 10 answered gives 0) it also
     * offers a submit dialog.
     */
    public void updateAttemptedCount(int attempted) {

        int remaining;

        remaining = questions.size() - attempted; // remaining question count
        // The view can still be null if this runs before binding, and then nothing is shown.
        if (tvRemainingQuestionCount != null) {
            if (remaining > 0) {

                tvRemainingQuestionCount.setText(getString(R.string.x_question_remaining, remaining));
                Log.d(TAG, "onCreateView: question count:" + questions.size() + ", attempted:" + attempted + ", remaining:" + remaining);
            } else {

                tvRemainingQuestionCount.setText(getString(R.string.x_question_remaining, remaining));
                Log.d(TAG, "onCreateView: question count:" + questions.size() + ", attempted:" + attempted + ", remaining:" + remaining);
                // The confirm listener repeats the submit-menu check, so submission still needs
                // every question in `list` to be marked attempted.
                examSubmitAlertDialog = ExamSubmitAlertDialog.getInstance(getString(R.string.submit_exam),
                        getString(R.string.submit_exam_warning),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int size = list.size();

                                int unattemptedCount = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    ExamQuestion examQuestion = list.get(i);
                                    if (!examQuestion.isAttempted()) {
                                        unattemptedCount++;
                                    }
                                }
                                if (unattemptedCount == 0) {
                                    try {
                                        submitAnswers();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    instance = StudentAlertDialog.getInstance(
                                            getString(R.string.incomplete_exam),
                                            getString(R.string.you_have) + unattemptedCount + getString(R.string.unattempted_question),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });

                                    instance.setCancelable(true);
                                    instance.show(getSupportFragmentManager(), instance.getTag());
                                }


                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                examSubmitAlertDialog.setCancelable(true);
                examSubmitAlertDialog.show(getSupportFragmentManager(), examSubmitAlertDialog.getTag());
            }
        }
    }

    /**
     * fetch exam questions using pending test call
     */
    void fetchPendingExamQuestion() {

        //progress dialog
        Gson gson = new Gson();

        // This method handles the response the same way as the start-test callback in
        // fetchExamQuestions, so a change to the response shape must be made in both.
        final CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.fetching_exam_details), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());

        // Resumes an attempt that is already under way for examId; it has no request body, unlike
        // startTest.
        studentApi.pendingStartTest(examId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {

                    JsonElement json = response.body();

                    String success = json.getAsJsonObject().get("success").getAsString();
                    switch (success) {
                        case "COMPLETE_PREVIOUS_WEEKS_SESSIONS":

                            // As in the start-test path, this value makes the exam close in favour
                            // of the unfinished session.
                            SessionIncompleteResponse sessionIncompleteResponse = gson.fromJson(json, SessionIncompleteResponse.class);
                            if (sessionIncompleteResponse != null) {
                                final SessionIncompleteResponse.DataBean data = sessionIncompleteResponse.getData();
                                if (data != null) {

                                    final SessionIncompleteResponse.DataBean.ContentBean content = data.getContent();

                                    if (content != null) {
                                        SessionIncompleteDialogFragment.showDialog(ExamActivity.this, sessionIncompleteResponse.getMessage(),
                                                data.getGrade_name(), data.getSubject_name(),
                                                data.getSession_no(), data.getChapter_name(),

                                                content.getVideo_thumbnail(), false, new SessionIncompleteDialogFragment.Callback() {
                                                    @Override
                                                    public void onPositiveButtonClick() {

                                                        int sessionId = content.getId();
                                                        int sectionId = data.getSection_id();
                                                        int sessionNo = data.getSession_no();

                                                        // Opens the unfinished session with the ids from the
                                                        // response, then closes the exam.
                                                        Intent intent1 = SessionViewingActivity.getStartIntent(ExamActivity.this, sessionId, sectionId, sessionNo);
                                                        startActivity(intent1);
                                                        finish();


                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        Toast.makeText(ExamActivity.this, R.string.please_finish_previous_session_before_taking_the_exam, Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }

                                }
                            } else {
                                Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            break;
                        default:

                            StartTestResponseBody body = gson.fromJson(json, StartTestResponseBody.class);

                            if (body != null) {

                                StartTestResponseBody.DataBean data = body.getData();
                                if (data != null) {

                                    ArrayList<Question> temp = new ArrayList<>();

                                    List<StartTestResponseBody.DataBean.QuestionsBean> questionsBeans = data.getQuestions();
                                    if (questionsBeans != null) {
                                        for (int i = 0; i < questionsBeans.size(); i++) {

                                            StartTestResponseBody.DataBean.QuestionsBean questionsBean = questionsBeans.get(i);

                                            List<StartTestResponseBody.DataBean.QuestionsBean.OptionsBean> optionsBeans = questionsBean.getOptions();
                                            // fetch student's exam id and store it

                                            student_exam_id = data.getStudent_exam_id();

                                            sharedPreferencesHelper.setStudentExamId(student_exam_id);

                                            //prepare options converted string which will be stored
                                            String optionsString = "";

                                            if (optionsBeans != null && !optionsBeans.isEmpty()) {
                                                optionsString = gson.toJson(optionsBeans);
                                            }

                                            Log.d(TAG, "onResponse: options string:" + optionsString);


                                            // Question objects are built the same way as for a new
                                            // test, so prepareDatandUpdateUI treats both paths
                                            // alike.
                                            Question question = new Question(questionsBean.getId(),
                                                    examId,
                                                    questionsBean.getText(),
                                                    questionsBean.getImage(),
                                                    optionsString,
                                                    questionsBean.getType(),
                                                    "");

                                            Log.d(TAG, "onResponse: question is:" + question.toString());

                                            temp.add(question);
                                        }

                                        // Replacing the whole list keeps `questions` and the
                                        // rebuilt `list` the same length.
                                        questions = new ArrayList<>();
                                        questions.addAll(temp);

                                        prepareDatandUpdateUI();

                                    } else {
                                        Log.d(TAG, "onResponse: questions is null");
                                        Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }


                                } else {
                                    Log.d(TAG, "onResponse: data is null");
                                    Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                Log.d(TAG, "onResponse: body is null");
                                Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            break;
                    }
                } else {
                    try {
                        // Server errors are shown with the server's message when it can be parsed,
                        // and the activity then closes.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);

                        errorResponse.getError();
                        Toast.makeText(ExamActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(ExamActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        finish();
                    }


                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                // The progress dialog is dismissed before the toast, and the activity closes
                // because no questions could be loaded.
                dialog.dismiss();
                Toast.makeText(ExamActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();

            }
        });


    }

    /**
     * A non-static inner class, so the fragment callbacks can change attemptedCount and call
     * updateAttemptedCount and setCurrentItem on the activity.
     */
    public class ExamQuestionAdapter extends FragmentStatePagerAdapter {

        /**
         * This is the activity's `list`, passed in initViews, even though it has the same name as
         * the activity's raw `questions` field.
         */
        private final ArrayList<ExamQuestion> questions;

        public ExamQuestionAdapter(FragmentManager fm, ArrayList<ExamQuestion> questions) {
            super(fm);
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Fragment getItem(final int position) {

            // Each page gets a new fragment holding its ExamQuestion and its position, and that
            // position comes back as finalIndex when an answer is given.
            return ExamQuestionFragment.getInstance(questions.get(position), position, new ExamQuestionFragment.Callback() {

                @Override
                public void onPageResumed(int position) {

                }

                // Only the first answer to a question raises the attempted count; choosing again
                // on an answered question leaves the count unchanged. For example, the first
                // answer on a question when 3 are already answered sets the count to 4.
                @Override
                public void onAnswerSubmit(final ExamQuestion question, final int finalIndex) {
                    // onSelection of an option

                    if (!question.isAttempted()) {

                        question.setAttempted(true);

                        attemptedCount++;

                        updateAttemptedCount(attemptedCount);
                        Log.d(TAG, "onAnswerSubmit: attempted count:" + attemptedCount);
                    }

                    // Removing and re-adding at the same index keeps the order and puts the object
                    // returned by the fragment at that position.
                    questions.remove(finalIndex);
                    questions.add(finalIndex, question);

                    int questionId = question.getId();

                    List<MCQOption> options = question.getOptions();

                    for (int i = 0; i < options.size(); i++) {
                        MCQOption mcqOption = options.get(i);

                        if (mcqOption.isCorrectAnswer()) {
                            break;
                        }


                    }

                    // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                    // its fragments from the updated list.
                    notifyDataSetChanged();

                    // move to the next question after a short delay
                    new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setCurrentItem(finalIndex + 1);

                        }
                    }.start();
                }

            });
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every fragment count as changed, so each notifyDataSetChanged
            // recreates the pages.
            return POSITION_NONE;
        }
    }



}
