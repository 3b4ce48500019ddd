/*
 * Edits an existing exam question in a three-step wizard and then sends the changes to the server.
 * onCreate unpacks the question passed in the start intent into string fields. The wizard
 * fragments, the preview and the upload methods all read and overwrite those fields, and the step
 * field tracks which fragment is showing as the action bar's next item is pressed. On submit,
 * type, question_type and option_type choose a chain of requests: a Retrofit JSON edit or a
 * multipart image upload of the question, then the options one after another, each started from
 * the success callback of the one before. A progress dialog kept in dFragment spans the chain and
 * is dismissed when a step fails or when the last step succeeds, which also finishes the activity.
 */
package norrator.org.bravonia.android.activities.exams;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.QuestionApiInterface;
import norrator.org.bravonia.android.api.request.AddOptionsRequestBody;
import norrator.org.bravonia.android.api.request.AddQuestionRequestBody;
import norrator.org.bravonia.android.api.response.AddOptionResponse;
import norrator.org.bravonia.android.api.response.AddQuestionResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.QuestionListResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.beans.teacherquestion.AddQuestionBean;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.fragments.editquestion.DifficultyFragment;
import norrator.org.bravonia.android.fragments.editquestion.PreviewEditFragment;
import norrator.org.bravonia.android.fragments.editquestion.QuestionFragment;
import norrator.org.bravonia.android.utils.UploadReceiver;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Hosts the wizard fragments in R.id.frame and owns the shared question state that they are built
 * from and that the upload chains send.
 */
public class EditQuestionActivity extends BaseActivity {

    private static final String TAG = "TeacherEditQuestionActi";

    /**
     * onCreate reads this extra back with getSerializable and casts it to the same bean type, so
     * the bean travels as a Serializable under Constants.item; passing another type under that key
     * would fail the cast there.
     */
    public static Intent getStartIntent(Context context, QuestionListResponse.DataBean.QuestionsBean questionInIt) {

        Intent intent = new Intent(context, EditQuestionActivity.class);
        intent.putExtra(Constants.item, questionInIt);
        return intent;
    }

    /**
     * 1 is the difficulty and chapter fragment, 2 the question fragment, 3 the preview, and 4 the
     * question fragment reopened from the preview. onOptionsItemSelected moves it forward, and
     * onBackPressed lowers it by one for each popped back stack entry, so it has to stay in step
     * with the back stack depth.
     */
    private int step = 1;
    private QuestionFragment mQuestionFragment;
    private PreviewEditFragment previewEditFragment;

    /**
     * Holds the last bean taken from a fragment; each step copies the values it cares about from
     * it into the fields below.
     */
    private AddQuestionBean addQuestionBean;
    // store question
    private String selectedChapter, question_level;
    private String selectedChapterId, selectedSectionId;
    /**
     * option1 to option4 hold option text when option_type is "text", or an image URL or local
     * path when it is "image". optionID1 to optionID4 come from the loaded question and are not
     * reassigned by the wizard, so the edit requests update those same four server options.
     */
    private String question, question_type, option_type, option1, option2, option3, option4, optionID1,
            optionID2, optionID3, optionID4;
    /**
     * correctAnswer holds the text or image of the correct option and is compared with equals
     * against option1 to option4 to set each option's yes or no flag; for subjective questions it
     * is the solution sent as the first option.
     */
    private String correctAnswer, type, questionId, imageQuestion;

    private QuestionApiInterface api;
    private String authToken;

    /**
     * fm and dFragment are reassigned when an upload starts, and the network callbacks later in
     * the chain dismiss the same dialog.
     */
    private FragmentManager fm;
    private CustomDialogFragment dFragment;

    private ActionBar actionBar;

    /**
     * The "next" menu item, stored in onCreateOptionsMenu so the preview callback and
     * onBackPressed can relabel it; it is null until the menu has been created.
     */
    private MenuItem menuItem;
    private DifficultyFragment mDifficultyFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_question);
        // Runs after setContentView because ButterKnife binds against the views of the layout that
        // was just inflated.
        ButterKnife.bind(this);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.edit_question);
        }

        // Read once here; the multipart uploads send it in the X-AUTH-TOKEN header, while the
        // Retrofit calls go through the client built on the next line.
        authToken = User.getLoggedInUserInstance(this).getAuthToken();
        api = BaseApi.getClient(this).create(QuestionApiInterface.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without the extra, or with a null bean, onCreate ends here with no fragment added
            // and mDifficultyFragment still null, so pressing next at step 1 falls into the
            // please-correct-errors toast.
            QuestionListResponse.DataBean.QuestionsBean questionInIt = (QuestionListResponse.DataBean.QuestionsBean) extras.getSerializable(Constants.item);
            if (questionInIt != null) {
                questionId = String.valueOf(questionInIt.getId());
                String text = questionInIt.getText();
                imageQuestion = questionInIt.getImage();
                List<QuestionListResponse.DataBean.QuestionsBean.OptionsBean> option = questionInIt.getOptions();
                // A question with no options stops here with the frame left empty, the same as a
                // missing extra.
                if (option == null || option.isEmpty()) {
                    return;
                }
                // Exactly four options are required to continue; for example, a question with 3
                // options goes to the else branch, which shows an error toast and finishes the
                // activity.
                if (option.size() == 4) {
                    for (QuestionListResponse.DataBean.QuestionsBean.OptionsBean optionsBean : option) {
                        // Takes the first option flagged "yes" (case-insensitive) that has either
                        // text or an image, preferring its text; a flagged option with neither
                        // does not stop the loop, so a later flagged option can still supply
                        // correctAnswer.
                        if (optionsBean.getCorrect_answer().equalsIgnoreCase("yes")) {
                            if (!TextUtils.isEmpty(optionsBean.getText())) {
                                correctAnswer = optionsBean.getText();
                                break;
                            } else if (!TextUtils.isEmpty(optionsBean.getImage())) {
                                correctAnswer = optionsBean.getImage();
                                break;
                            }
                        }
                    }
                    // The option type is decided from the first option alone: non-empty text gives
                    // "text", otherwise a non-empty image gives "image". If neither holds,
                    // option_type and the four IDs stay null. Both branches copy the IDs in the
                    // same order as the values, so optionIDn always belongs to optionn.
                    if (option.get(0).getText() != null && !TextUtils.isEmpty(option.get(0).getText())) {
                        option_type = "text";

                        option1 = option.get(0).getText();
                        option2 = option.get(1).getText();
                        option3 = option.get(2).getText();
                        option4 = option.get(3).getText();

                        optionID1 = String.valueOf(option.get(0).getId());
                        optionID2 = String.valueOf(option.get(1).getId());
                        optionID3 = String.valueOf(option.get(2).getId());
                        optionID4 = String.valueOf(option.get(3).getId());
                    } else if (option.get(0).getImage() != null && !TextUtils.isEmpty(option.get(0).getImage())) {
                        option_type = "image";
                        option1 = option.get(0).getImage();
                        option2 = option.get(1).getImage();
                        option3 = option.get(2).getImage();
                        option4 = option.get(3).getImage();

                        optionID1 = String.valueOf(option.get(0).getId());
                        optionID2 = String.valueOf(option.get(1).getId());
                        optionID3 = String.valueOf(option.get(2).getId());
                        optionID4 = String.valueOf(option.get(3).getId());
                    }

                    // Question text takes priority over the image. imageQuestion was already set
                    // from the bean above, so it is kept even when the question is treated as
                    // text.
                    if (!TextUtils.isEmpty(text)) {
                        question = text;
                        question_type = "text";
                    } else if (!TextUtils.isEmpty(imageQuestion)) {
                        question_type = "image";
                    }
                    // type is later matched against "mcq" and "subjective" when the user submits.
                    type = questionInIt.getType();
                    selectedChapter = questionInIt.getChapter_name();
                    question_level = questionInIt.getDifficulty();
                    // The numeric chapter and program ids are turned into strings because the
                    // request bodies and multipart parameters take strings. The program id is kept
                    // under the section name from here on.
                    selectedChapterId = String.valueOf(questionInIt.getChapter_id());
                    selectedSectionId = String.valueOf(questionInIt.getProgram_id());
                    // Step 1 starts with the loaded level and chapter. This fragment is added
                    // without the back stack, so back at step 1 finds no entries and leaves the
                    // activity.
                    mDifficultyFragment = DifficultyFragment.getInstance(question_level, selectedChapter,
                            selectedChapterId, selectedSectionId);
                    addFragment(mDifficultyFragment, false, "");
                } else {
                    Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

            }
        }
    }

    /**
     * Replaces whatever fragment is in R.id.frame. When addToBackStack is true the transaction can
     * be undone by popBackStack, which onBackPressed and step 4 rely on to return to the previous
     * fragment.
     */
    private void addFragment(Fragment fragment, boolean addToBackStack, String title) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.getTag());
        }
        // If there is a chance that the fragment is added in an activity-result callback, using commit() here can cause an
        // Illegal state exceptions (because the activity's state was already
        // saved), use commitAllowingStateLoss() instead.
        fragmentTransaction.commitAllowingStateLoss();
        // An empty title leaves the action bar title as it is; onCreate passes "" so the
        // edit_question title set earlier stays.
        if (!title.isEmpty()) {
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.teacher_question, menu);
        // Stored here because later steps relabel this same item between next, submit and save.
        menuItem = menu.findItem(R.id.next);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The next item drives the wizard. The press is always consumed by returning true,
        // whatever step ran and whether validation passed.
        if (id == R.id.next) {

            if (step == 1) {
                // Moves on only if the difficulty fragment exists and validates. Otherwise a toast
                // is shown and step stays at 1.
                if (mDifficultyFragment != null && mDifficultyFragment.validate()) {
                    // Only the chapter, section and level come from this step; the question and
                    // option fields keep the values loaded in onCreate or saved by an earlier
                    // pass.
                    addQuestionBean = mDifficultyFragment.getQuestionBean();
                    selectedChapter = addQuestionBean.getChapter();
                    question_level = addQuestionBean.getLevel();
                    selectedChapterId = addQuestionBean.getChapterId();
                    selectedSectionId = addQuestionBean.getSectionId();

                    ++step;
                    item.setTitle(R.string.next);
                    // Builds a new question fragment from the current fields each time step 1 is
                    // passed, so values typed earlier reach it only if they were saved back into
                    // the fields at step 2 or 4.
                    mQuestionFragment = QuestionFragment.getInstance(question, question_type, option_type,
                            option1, option2, option3, option4, correctAnswer, type, imageQuestion,
                            question_level, selectedChapter, selectedChapterId,selectedSectionId);
                    // Put on the back stack so back returns to the difficulty fragment, with
                    // onBackPressed bringing step back to 1.
                    addFragment(mQuestionFragment, true, getString(R.string.question_details));
                } else {
                    Toast.makeText(this, R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
                }
            } else if (step == 2) {
                // mQuestionFragment was created when step 1 was passed, so it exists whenever step
                // is 2.
                if (mQuestionFragment.validate()) {

                    // Copies the question and option fields from the bean; the chapter values from
                    // step 1 are kept as they are.
                    addQuestionBean = mQuestionFragment.getQuestionBean();
                    question = addQuestionBean.getQuestion();
                    question_type = addQuestionBean.getQuestion_type();
                    option_type = addQuestionBean.getOption_type();
                    option1 = addQuestionBean.getOption1();
                    option2 = addQuestionBean.getOption2();
                    option3 = addQuestionBean.getOption3();
                    option4 = addQuestionBean.getOption4();
                    correctAnswer = addQuestionBean.getCorrectAnswer();
                    type = addQuestionBean.getType();
                    imageQuestion = addQuestionBean.getQuestionImage();

                    ++step;
                    // At step 3 the next press submits, so the label changes to submit before the
                    // preview appears.
                    item.setTitle(R.string.submit);
                    // The preview gets the questionId loaded in onCreate together with the current
                    // values, and step 3 reads everything back from it before uploading.
                    previewEditFragment = PreviewEditFragment.getInstance(questionId,
                            question, question_type, option_type, option1, option2, option3, option4,
                            correctAnswer, type, imageQuestion, selectedChapter, selectedChapterId,
                            question_level, selectedSectionId);
                    // The preview's edit action pushes the existing mQuestionFragment instance
                    // again and jumps straight to step 4, where the next press saves back into the
                    // preview rather than building a new one.
                    previewEditFragment.setCallback(new PreviewEditFragment.Callback() {
                        @Override
                        public void onQuestionEdit() {
                            step = 4;
                            addFragment(mQuestionFragment, true, getString(R.string.edit_question));
                            menuItem.setTitle(R.string.save);
                        }
                    });
                    addFragment(previewEditFragment, true, getString(R.string.preview));
                } else {
                    Toast.makeText(this, R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
                }
            } else if (step == 3) {
                // Step 3 takes its final values from the preview rather than the fields and
                // overwrites every shared field, questionId included, because the upload methods
                // read only the fields.
                addQuestionBean = previewEditFragment.getQuestionBoard();
                questionId = addQuestionBean.getQuestionId();
                question = addQuestionBean.getQuestion();
                question_type = addQuestionBean.getQuestion_type();
                option_type = addQuestionBean.getOption_type();
                option1 = addQuestionBean.getOption1();
                option2 = addQuestionBean.getOption2();
                option3 = addQuestionBean.getOption3();
                option4 = addQuestionBean.getOption4();
                selectedChapter = addQuestionBean.getChapter();
                question_level = addQuestionBean.getLevel();
                selectedChapterId = addQuestionBean.getChapterId();
                selectedSectionId = addQuestionBean.getSectionId();

                correctAnswer = addQuestionBean.getCorrectAnswer();
                question_level = addQuestionBean.getLevel();
                type = addQuestionBean.getType();
                imageQuestion = addQuestionBean.getQuestionImage();

                // type, question_type and option_type pick the request chain. For example, "mcq"
                // with a "text" question and "image" options goes to uploadImageOption, which
                // edits the question as JSON and then uploads the four option images. An "image"
                // mcq question goes to uploadImageQuestion whatever its option type, and any type
                // other than "mcq" or "subjective" starts no request.
                if (type.equals("mcq")) {
                    if (question_type.equals("text")) {
                        if (option_type.equals("text")) {
                            uploadQuestion();
                        } else if (option_type.equals("image")) {
                            uploadImageOption();
                        }
                    } else if (question_type.equals("image")) {
                        uploadImageQuestion();
                    }
                } else if (type.equals("subjective")) {
                    if (question_type.equals("text")) {
                        uploadSubjectiveQuestion();
                    } else if (question_type.equals("image")) {
                        uploadSubjectiveImageQuestion();
                    }
                }
            } else if (step == 4) {
                // Saving from step 4 needs a valid question fragment. If validation fails nothing
                // changes and the fragment stays on screen.
                if (mQuestionFragment.validate()) {
                    // Unlike step 2, this also copies the chapter, level and section back from the
                    // question fragment's bean.
                    addQuestionBean = mQuestionFragment.getQuestionBean();
                    question = addQuestionBean.getQuestion();
                    question_type = addQuestionBean.getQuestion_type();
                    option_type = addQuestionBean.getOption_type();
                    option1 = addQuestionBean.getOption1();
                    option2 = addQuestionBean.getOption2();
                    option3 = addQuestionBean.getOption3();
                    option4 = addQuestionBean.getOption4();
                    correctAnswer = addQuestionBean.getCorrectAnswer();
                    type = addQuestionBean.getType();
                    imageQuestion = addQuestionBean.getQuestionImage();

                    selectedChapter = addQuestionBean.getChapter();
                    question_level = addQuestionBean.getLevel();
                    selectedChapterId = addQuestionBean.getChapterId();
                    selectedSectionId = addQuestionBean.getSectionId();

                    type = addQuestionBean.getType();
                    // The argument order here is not the same as in
                    // PreviewEditFragment.getInstance (chapter comes before level, and type and
                    // image come after chapterId), so check the signature when adding or moving a
                    // value.
                    previewEditFragment.setValueInArguments(question, question_type, option_type, option1, option2, option3, option4,
                            correctAnswer, selectedChapter, question_level, selectedChapterId, type, imageQuestion,
                            selectedSectionId);
                    // Lowering step to 3 and popping the reopened question fragment returns to the
                    // preview, the same state onBackPressed's step 3 branch restores.
                    --step;
                    getSupportFragmentManager().popBackStack();
                    menuItem.setTitle(R.string.submit);
                    setTitle(R.string.preview);
                }
            }
            return true;
        }
        // Up is routed through onBackPressed so step is lowered together with the popped fragment;
        // the call then still reaches the superclass handler.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With back stack entries, step is lowered and the top fragment popped. For example, back
        // from step 4 gives step 3, the preview title and submit; back from step 3 gives step 2,
        // the edit_question title and next. With no entries, as at step 1, the activity handles
        // back normally and closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            --step;
            getSupportFragmentManager().popBackStack();
            if (step == 3) {
                // menuItem may still be null if the menu has not been created yet, so relabeling
                // is skipped then.
                if (menuItem != null) {
                    menuItem.setTitle(R.string.submit);
                    setTitle(R.string.preview);
                }
            } else {
                if (menuItem != null) {
                    setTitle(R.string.edit_question);
                    menuItem.setTitle(R.string.next);
                }
            }
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Also pushes the title into the support action bar, which is what shows it here. A null title
     * updates the activity but leaves the bar's current title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (title != null) {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Used for a text mcq question with text options. It posts the question fields to
     * postEditQuestion and, on success, continues with uploadOptions1 through uploadOptions4 in
     * order. The dialog shown here stays open across that whole chain.
     */
    private void uploadQuestion() {
        AddQuestionRequestBody mAddQuestionRequestBody = new AddQuestionRequestBody();
        mAddQuestionRequestBody.setQuestion_id(questionId);
        mAddQuestionRequestBody.setChapter_id(selectedChapterId);
        mAddQuestionRequestBody.setProgram_id(selectedSectionId);
        mAddQuestionRequestBody.setType(type);
        mAddQuestionRequestBody.setText(question);
        mAddQuestionRequestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        // The dialog is created as not cancelable (the false argument) and shown under the tag
        // "TAG"; later callbacks dismiss it through dFragment.
        dFragment.show(fm, "TAG");

        Call<AddQuestionResponse> addQuestionResponseCall = api.postEditQuestion(mAddQuestionRequestBody);
        addQuestionResponseCall.enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                // A non-2xx reply has its error body parsed by Gson into ErrorResponse, and its
                // message is shown. A missing body, bad JSON or a null parse result throws inside
                // the try, and the catch shows the generic error instead.
                if (!response.isSuccessful()) {
                    dFragment.dismiss();
                    try {
                        String jsonOb = response.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponse errorMessage = g.fromJson(jsonOb, ErrorResponse.class);
                        Toast.makeText(EditQuestionActivity.this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception v) {
                        Toast.makeText(EditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        v.printStackTrace();
                    }
                } else {
                    // The dialog stays open because the option requests continue under it.
                    uploadOptions1();
                }
            }

            @Override
            public void onFailure(Call<AddQuestionResponse> call, Throwable e) {
                // Called for network or conversion failures, when no HTTP response was processed.
                dFragment.dismiss();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the same question fields as uploadQuestion, but on success continues with the
     * multipart image option chain instead of the JSON option edits.
     */
    private void uploadImageOption() {
        AddQuestionRequestBody mAddQuestionRequestBody = new AddQuestionRequestBody();
        mAddQuestionRequestBody.setQuestion_id(questionId);
        mAddQuestionRequestBody.setChapter_id(selectedChapterId);
        mAddQuestionRequestBody.setProgram_id(selectedSectionId);
        mAddQuestionRequestBody.setType(type);
        mAddQuestionRequestBody.setText(question);
        mAddQuestionRequestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        Call<AddQuestionResponse> addQuestionResponseCall = api.postEditQuestion(mAddQuestionRequestBody);
        addQuestionResponseCall.enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                if (!response.isSuccessful()) {
                    dFragment.dismiss();
                    try {
                        String jsonOb = response.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponse errorMessage = g.fromJson(jsonOb, ErrorResponse.class);
                        Toast.makeText(EditQuestionActivity.this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception v) {
                        Toast.makeText(EditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        v.printStackTrace();
                    }
                } else {
                    uploadImageOptions1();
                }
            }

            @Override
            public void onFailure(Call<AddQuestionResponse> call, Throwable e) {
                dFragment.dismiss();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The flag uses exact, case-sensitive equals with correctAnswer. For example, option1 "Paris"
     * with correctAnswer "Paris" sends "yes", while "paris" sends "no". If more than one option
     * matches, each of them is sent as "yes".
     */
    private void uploadOptions1() {
        String optionState;
        if (option1.equals(correctAnswer)) {
            optionState = "yes";
        } else {
            optionState = "no";
        }

        AddOptionsRequestBody mAddOptionsRequestBody = new AddOptionsRequestBody();
        mAddOptionsRequestBody.setOption_id(optionID1);
        mAddOptionsRequestBody.setQuestion_id(questionId);
        mAddOptionsRequestBody.setText(option1);
        mAddOptionsRequestBody.setCorrect_answer(optionState);

        // The request keeps optionID1 so the server updates the existing first option. A failure
        // here ends the chain, leaving the question edit already applied and options 2 to 4
        // unsent.
        api.postEditOptions(mAddOptionsRequestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (!response.isSuccessful()) {
                    dFragment.dismiss();
                    try {
                        String jsonOb = response.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponse errorMessage = g.fromJson(jsonOb, ErrorResponse.class);
                        Toast.makeText(EditQuestionActivity.this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception v) {
                        Toast.makeText(EditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        v.printStackTrace();
                    }
                } else {
                    uploadOptions2();
                }
            }

            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable e) {
                dFragment.dismiss();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Second link of the text option chain, started only after option 1 succeeded; same flag rule
     * against correctAnswer.
     */
    private void uploadOptions2() {
        String optionState;
        if (option2.equals(correctAnswer)) {
            optionState = "yes";
        } else {
            optionState = "no";
        }

        AddOptionsRequestBody mAddOptionsRequestBody = new AddOptionsRequestBody();
        mAddOptionsRequestBody.setQuestion_id(questionId);
        mAddOptionsRequestBody.setText(option2);
        mAddOptionsRequestBody.setOption_id(optionID2);
        mAddOptionsRequestBody.setCorrect_answer(optionState);

        api.postEditOptions(mAddOptionsRequestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (!response.isSuccessful()) {
                    dFragment.dismiss();
                    try {
                        String jsonOb = response.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponse errorMessage = g.fromJson(jsonOb, ErrorResponse.class);
                        Toast.makeText(EditQuestionActivity.this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception v) {
                        Toast.makeText(EditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        v.printStackTrace();
                    }
                } else {
                    uploadOptions3();
                }
            }

            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable e) {
                dFragment.dismiss();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Third link of the text option chain, started after option 2 succeeded.
     */
    private void uploadOptions3() {
        String optionState;
        if (option3.equals(correctAnswer)) {
            optionState = "yes";
        } else {
            optionState = "no";
        }

        AddOptionsRequestBody mAddOptionsRequestBody = new AddOptionsRequestBody();
        mAddOptionsRequestBody.setQuestion_id(questionId);
        mAddOptionsRequestBody.setText(option3);
        mAddOptionsRequestBody.setOption_id(optionID3);
        mAddOptionsRequestBody.setCorrect_answer(optionState);

        api.postEditOptions(mAddOptionsRequestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (!response.isSuccessful()) {
                    dFragment.dismiss();
                    try {
                        String jsonOb = response.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponse errorMessage = g.fromJson(jsonOb, ErrorResponse.class);
                        Toast.makeText(EditQuestionActivity.this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception v) {
                        Toast.makeText(EditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        v.printStackTrace();
                    }
                } else {
                    uploadOptions4();
                }
            }

            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable e) {
                dFragment.dismiss();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last link of the text option chain. Its success closes the dialog, reports the edit and
     * finishes the activity.
     */
    private void uploadOptions4() {
        String optionState;
        if (option4.equals(correctAnswer)) {
            optionState = "yes";
        } else {
            optionState = "no";
        }

        AddOptionsRequestBody mAddOptionsRequestBody = new AddOptionsRequestBody();
        mAddOptionsRequestBody.setQuestion_id(questionId);
        mAddOptionsRequestBody.setText(option4);
        mAddOptionsRequestBody.setOption_id(optionID4);
        mAddOptionsRequestBody.setCorrect_answer(optionState);

        api.postEditOptions(mAddOptionsRequestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (!response.isSuccessful()) {
                    dFragment.dismiss();
                    try {
                        String jsonOb = response.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponse errorMessage = g.fromJson(jsonOb, ErrorResponse.class);
                        Toast.makeText(EditQuestionActivity.this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception v) {
                        Toast.makeText(EditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        v.printStackTrace();
                    }
                } else {
                    // This is where the dialog from uploadQuestion or from the question image
                    // upload is dismissed on success.
                    dFragment.dismiss();
                    Toast.makeText(EditQuestionActivity.this, R.string.question_edited_successfully, Toast.LENGTH_SHORT).show();
                    finish();

                }
            }

            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable e) {
                dFragment.dismiss();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One shared slot for the current image option's continuation. uploadOptionAsImage overwrites
     * it on every call, and the receiver below reports to whatever it holds. This works because
     * the next option upload starts only from the previous one's onSuccess.
     */
    private ImageUploadCallback imageUploadCallback;

    /**
     * Delegate for the option image uploads. It turns the upload service's outcome into a call on
     * imageUploadCallback so the chain can move to the next option.
     */
    private UploadReceiver uploadOptionAsImage = new UploadReceiver() {
        @Override
        public void onProgress(final Context context, final UploadInfo uploadInfo) {
            Log.d(TAG, "progress:" + uploadInfo.getProgressPercent());
        }

        @Override
        public void onError(final Context context, final UploadInfo uploadInfo,
                            final ServerResponse serverResponse, final Exception exception) {
            // The dialog is dismissed and a toast shown before onError runs, so the option
            // continuations do not need to clean up.
            dFragment.dismiss();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT)
                    .show();
            Log.d(TAG, "onError: called for option");
            if (imageUploadCallback != null) {
                imageUploadCallback.onError();
            }
        }

        @Override
        public void onCompleted(final Context context, final UploadInfo uploadInfo,
                                final ServerResponse serverResponse) {

            Log.d(TAG, "(" + serverResponse.getHttpCode() + "):" + serverResponse.getBodyAsString());
            String respBody = serverResponse.getBodyAsString();
            // Only HTTP 200 counts as success. onSuccess is called before the body is parsed, so a
            // body without data.id only logs the exception and the next option upload has already
            // started.
            if (serverResponse.getHttpCode() == 200) {
                if (imageUploadCallback != null) {
                    imageUploadCallback.onSuccess();
                }
                try {
                    JSONObject param = new JSONObject(respBody);
                    JSONObject data = param.getJSONObject("data");
                    String optionId = data.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A completed upload with any other status code, for example 500, is treated like
                // an error: the dialog closes and the chain stops.
                dFragment.dismiss();
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT)
                        .show();
                imageUploadCallback.onError();
            }
        }

        @Override
        public void onCancelled(final Context context, final UploadInfo uploadInfo) {
            // A cancelled upload closes the dialog and calls no continuation, so the chain stops.
            dFragment.dismiss();
        }
    };

    private void uploadOptionAsImage(String imageUrl, String optionId,
                                     ImageUploadCallback callback) {
        Log.d(TAG, "uploadOptionAsImage: called");
        imageUploadCallback = callback;
        // Same exact equals rule as the text options, applied to the image URL or path, so the
        // flag is "yes" only when this option's string equals correctAnswer.
        boolean isCorrectAnswer = imageUrl.equals(correctAnswer);
        String correctFlag = isCorrectAnswer ? "yes" : "no";
        UploadRequest request;

        // a remote URL is sent as a parameter, a local path is uploaded as a file
        if (imageUrl.startsWith("http://")
                || imageUrl.startsWith("https://")) {
            try {
                // Throws MalformedURLException if the joined URL is not valid; the catch turns
                // that into a null request handled at the end of this method.
                request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.questionbank.example/") + "api/question/edit-question-option")
                        .addParameter("image", imageUrl)
                        .addParameter("option_id", optionId)
                        .addParameter("question_id", questionId)
                        .addParameter("correct_answer", correctFlag)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadOptionAsImage);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                request = null;
            }
        } else {
            try {
                // addFileToUpload throws FileNotFoundException when the local path does not exist,
                // for example if the picked file was removed before submitting.
                request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.questionbank.example/") + "api/question/edit-question-option")
                        .addFileToUpload(imageUrl, "image")
                        .addParameter("option_id", optionId)
                        .addParameter("question_id", questionId)
                        .addParameter("correct_answer", correctFlag)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadOptionAsImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                request = null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                request = null;
            }
        }
        // startUpload hands the request to the upload service and returns its upload id. An
        // exception here also nulls request so the single failure branch below handles it.
        if (request != null) {
            try {
                String uploadId = request.startUpload();
                Log.d(TAG, "uploadOptionAsImage: upload started, upload Id:" + uploadId);
            } catch (Exception e) {
                e.printStackTrace();
                request = null;
            }
        }
        if (request == null) {
            dFragment.dismiss();
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First link of the image option chain. Each onSuccess starts the next option only after the
     * upload service reported HTTP 200 for this one.
     */
    private void uploadImageOptions1() {
        uploadOptionAsImage(option1, optionID1, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                uploadImageOptions2();
            }

            // The receiver has already dismissed the dialog and shown a toast before calling
            // onError, so the chain simply stops here.
            @Override
            public void onError() {
                // something went wrong
            }
        });
    }

    /**
     * Second link of the image option chain, for option2 and optionID2.
     */
    private void uploadImageOptions2() {
        uploadOptionAsImage(option2, optionID2, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                uploadImageOptions3();
            }

            @Override
            public void onError() {
                // something went wrong
            }
        });
    }

    /**
     * Third link of the image option chain, for option3 and optionID3.
     */
    private void uploadImageOptions3() {
        uploadOptionAsImage(option3, optionID3, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                uploadImageOptions4();
            }

            @Override
            public void onError() {
                // something went wrong
            }
        });
    }

    /**
     * Last link of the image option chain. Its success dismisses the dialog, shows the uploaded
     * message and finishes the activity.
     */
    private void uploadImageOptions4() {
        uploadOptionAsImage(option4, optionID4, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: all four options uploaded");
                if (dFragment != null) {
                    dFragment.dismiss();
                }
                Toast.makeText(EditQuestionActivity.this, R.string.uploaded, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError() {
                // something went wrong
            }
        });
    }

    /**
     * Delegate for the mcq question image upload. On HTTP 200 with a data.id in the body, it
     * continues with the text or image option chain chosen by option_type.
     */
    private UploadReceiver uploadImageQuestion = new UploadReceiver() {

        @Override
        public void onProgress(final Context context, final UploadInfo uploadInfo) {
            Log.d(TAG, "question: onProgress: " + uploadInfo.getProgressPercent());
        }

        @Override
        public void onError(final Context context, final UploadInfo uploadInfo,
                            final ServerResponse serverResponse, final Exception exception) {
            // Upload service errors close the dialog and start no option requests.
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT)
                    .show();
            Log.d(TAG, "onError: called");
            dFragment.dismiss();
        }

        @Override
        public void onCompleted(final Context context, final UploadInfo uploadInfo,
                                final ServerResponse serverResponse) {
            Log.d(TAG, "onCompleted: called for question");

            Log.d(TAG, "(" + serverResponse.getHttpCode() + "):" + serverResponse.getBodyAsString());
            String respBody = serverResponse.getBodyAsString();
            // A 200 reply whose body has no data object or no integer id throws JSONException, and
            // the catch closes the dialog and shows an error before any option request starts.
            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject param = new JSONObject(respBody);
                    JSONObject dataObj = param.getJSONObject("data");
                    int id = dataObj.getInt("id");
                    String questionId = String.valueOf(id);

                    // The option chain reuses the dialog that uploadImageQuestion opened. An
                    // option_type other than "text" or "image" starts no further request.
                    if (option_type.equals("text")) {
                        uploadOptions1();
                    } else if (option_type.equals("image")) {
                        uploadImageOptions1();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dFragment.dismiss();
                    Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            } else {
                dFragment.dismiss();
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled(final Context context, final UploadInfo uploadInfo) {
            dFragment.dismiss();
        }
    };

    /**
     * Sends the question to the edit-question endpoint as multipart so the image can go with it,
     * plus the chapter, program, type, text and difficulty fields. A URL already on the server
     * goes as the "image" parameter, and a local path goes as the "image" file part, following the
     * same rule as the option uploads.
     */
    private void uploadImageQuestion() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");
        UploadRequest request;
        if (imageQuestion.startsWith("http://")
                || imageQuestion.startsWith("https://")) {

            try {
                request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.questionbank.example/") + "api/question/edit-question")
                        .addParameter("image", imageQuestion)
                        .addParameter("question_id", questionId)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .addParameter("chapter_id", selectedChapterId)
                        .addParameter("program_id", selectedSectionId)
                        .addParameter("type", type)
                        .addParameter("text", question)
                        .addParameter("difficulty", question_level)

                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadImageQuestion);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                request = null;
            }

        } else {
            try {
                request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.questionbank.example/") + "api/question/edit-question")
                        .addFileToUpload(imageQuestion, "image")
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .addParameter("chapter_id", selectedChapterId)
                        .addParameter("program_id", selectedSectionId)
                        .addParameter("question_id", questionId)
                        .addParameter("type", type)
                        .addParameter("text", question)
                        .addParameter("difficulty", question_level)
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadImageQuestion);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                request = null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                request = null;
            }

        }
        // If building the request failed, request is null here and the call throws. The catch then
        // closes the dialog and shows an error, the same as a failure in startUpload.
        try {
            request.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
            dFragment.dismiss();
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for a subjective question with a text question. It sends the question fields as JSON
     * and, on success, sends the solution as text or as an image depending on option_type.
     */
    private void uploadSubjectiveQuestion() {

        AddQuestionRequestBody mAddQuestionRequestBody = new AddQuestionRequestBody();
        mAddQuestionRequestBody.setQuestion_id(questionId);
        mAddQuestionRequestBody.setChapter_id(selectedChapterId);
        mAddQuestionRequestBody.setProgram_id(selectedSectionId);
        mAddQuestionRequestBody.setType(type);
        mAddQuestionRequestBody.setText(question);
        mAddQuestionRequestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        Call<AddQuestionResponse> addQuestionResponseCall = api.postEditQuestion(mAddQuestionRequestBody);
        addQuestionResponseCall.enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                if (!response.isSuccessful()) {
                    dFragment.dismiss();
                    try {
                        String jsonOb = response.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponse errorMessage = g.fromJson(jsonOb, ErrorResponse.class);
                        Toast.makeText(EditQuestionActivity.this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception v) {
                        Toast.makeText(EditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        v.printStackTrace();
                    }
                } else {
                    // question edited successfully, now upload the solution
                    if (option_type.equals("text")) {
                        uploadSubjectiveSolution();
                    } else {
                        // Every option_type other than "text" sends correctAnswer through the
                        // image upload, which reuses the dialog opened above.
                        uploadSubjectiveOptionImage();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddQuestionResponse> call, Throwable e) {
                dFragment.dismiss();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends correctAnswer as the text of the first option slot, optionID1, marked "yes". onCreate
     * finishes unless the loaded question has exactly four options, so optionID1 is always the
     * first option's id when this runs.
     */
    private void uploadSubjectiveSolution() {

        AddOptionsRequestBody mAddOptionsRequestBody = new AddOptionsRequestBody();
        mAddOptionsRequestBody.setQuestion_id(questionId);
        mAddOptionsRequestBody.setOption_id(optionID1);
        mAddOptionsRequestBody.setText(correctAnswer);
        mAddOptionsRequestBody.setCorrect_answer("yes");

        api.postEditOptions(mAddOptionsRequestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (!response.isSuccessful()) {
                    dFragment.dismiss();
                    try {
                        String jsonOb = response.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponse errorMessage = g.fromJson(jsonOb, ErrorResponse.class);
                        Toast.makeText(EditQuestionActivity.this, errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception v) {
                        Toast.makeText(EditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        v.printStackTrace();
                    }
                } else {
                    // Success of the solution ends the subjective text chain: the dialog is
                    // dismissed and the activity finished.
                    dFragment.dismiss();
                    Toast.makeText(EditQuestionActivity.this, getString(R.string.question_edited_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable e) {
                dFragment.dismiss();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Delegate for the subjective question image upload. On HTTP 200 with a data.id in the body,
     * it sends the solution as text or as an image.
     */
    private UploadReceiver uploadSubjectiveImageQuestion = new UploadReceiver() {
        @Override
        public void onProgress(final Context context, final UploadInfo uploadInfo) {
        }

        @Override
        public void onError(final Context context, final UploadInfo uploadInfo,
                            final ServerResponse serverResponse, final Exception exception) {
            dFragment.dismiss();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onCompleted(final Context context, final UploadInfo uploadInfo,
                                final ServerResponse serverResponse) {
            String respBody = serverResponse.getBodyAsString();
            // Any status other than 200, or a body without data.id, closes the dialog and shows an
            // error without sending the solution.
            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject param = new JSONObject(respBody);
                    JSONObject dataObj = param.getJSONObject("data");
                    int id = dataObj.getInt("id");
                    String questionId = String.valueOf(id);
                    // An option_type other than "text" or "image" sends no solution here.
                    if (option_type.equals("text")) {
                        uploadSubjectiveSolution();
                    } else if (option_type.equals("image")) {
                        uploadSubjectiveOptionImage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dFragment.dismiss();
                    Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            } else {
                dFragment.dismiss();
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled(final Context context, final UploadInfo uploadInfo) {
            dFragment.dismiss();
        }
    };

    /**
     * Same multipart question edit as uploadImageQuestion, but its delegate continues with the
     * subjective solution instead of the four options.
     */
    private void uploadSubjectiveImageQuestion() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");
        UploadRequest request;
        if (imageQuestion.startsWith("http://")
                || imageQuestion.startsWith("https://")) {
            try {
                request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.questionbank.example/") + "api/question/edit-question")
                        .addParameter("image", imageQuestion)
                        .addParameter("question_id", questionId)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .addParameter("chapter_id", selectedChapterId)
                        .addParameter("program_id", selectedSectionId)
                        .addParameter("type", type)
                        .addParameter("text", question)
                        .addParameter("difficulty", question_level)

                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadSubjectiveImageQuestion);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                request = null;
            }
        } else {
            try {
                request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.questionbank.example/") + "api/question/edit-question")
                        .addFileToUpload(imageQuestion, "image")
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .addParameter("chapter_id", selectedChapterId)
                        .addParameter("program_id", selectedSectionId)
                        .addParameter("type", type)
                        .addParameter("text", question)
                        .addParameter("difficulty", question_level)
                        .addParameter("question_id", questionId)

                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadSubjectiveImageQuestion);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                request = null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                request = null;
            }
        }
        // As in uploadImageQuestion, a request that failed to build is null here, and the
        // resulting exception goes to the catch, which closes the dialog and shows an error.
        try {
            request.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
            dFragment.dismiss();
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Delegate for the subjective solution image, the last request of both subjective chains.
     * Success requires HTTP 200 and a data.id string before the success toast and finish.
     */
    private UploadReceiver uploadSubjectiveOptionImage = new UploadReceiver() {
        @Override
        public void onProgress(final Context context, final UploadInfo uploadInfo) {
        }

        @Override
        public void onError(final Context context, final UploadInfo uploadInfo,
                            final ServerResponse serverResponse, final Exception exception) {
            dFragment.dismiss();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onCompleted(final Context context, final UploadInfo uploadInfo,
                                final ServerResponse serverResponse) {
            // The dialog is dismissed as soon as the upload completes, before the status code is
            // checked.
            dFragment.dismiss();
            String respBody = serverResponse.getBodyAsString();
            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject param = new JSONObject(respBody);
                    JSONObject dataObj = param.getJSONObject("data");
                    dataObj.getString("id");
                    Toast.makeText(context, getString(R.string.question_edited_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Gson returns null for an empty body, which falls back to the generic message,
                // and a body that is not valid JSON throws JsonSyntaxException, which also shows
                // the generic message.
                dFragment.dismiss();
                try {
                    Gson g = new Gson();
                    ErrorResponse errorMessage = g.fromJson(respBody, ErrorResponse.class);
                    Toast.makeText(context, errorMessage != null ? errorMessage.getMessage() : getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancelled(final Context context, final UploadInfo uploadInfo) {
            dFragment.dismiss();
        }
    };

    /**
     * Uploads the subjective solution image as option optionID1 flagged "yes". A URL already on
     * the server is sent as a parameter and a local path as a file. No dialog is created here; it
     * closes the one opened by the subjective question step that ran before.
     */
    private void uploadSubjectiveOptionImage() {
        UploadRequest request;
        if (correctAnswer.startsWith("http://")
                || correctAnswer.startsWith("https://")) {
            try {
                request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.questionbank.example/") + "api/question/edit-question-option")
                        .addParameter("image", correctAnswer)
                        .addParameter("option_id", optionID1)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .addParameter("question_id", questionId)
                        .addParameter("correct_answer", "yes")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadSubjectiveOptionImage);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                request = null;
            }
        } else {
            try {
                request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.questionbank.example/") + "api/question/edit-question-option")
                        .addFileToUpload(correctAnswer, "image")
                        .addParameter("option_id", optionID1)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .addParameter("question_id", questionId)
                        .addParameter("correct_answer", "yes")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadSubjectiveOptionImage);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                request = null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                request = null;
            }
        }
        // A request that failed to build is null here, and the exception it raises goes to the
        // same catch as a failed startUpload.
        try {
            request.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
            dFragment.dismiss();
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Continuation that the shared option image receiver calls: onSuccess after a completed upload
     * with HTTP 200, onError after an error or any other status.
     */
    private interface ImageUploadCallback {
        void onSuccess();

        void onError();
    }
}
