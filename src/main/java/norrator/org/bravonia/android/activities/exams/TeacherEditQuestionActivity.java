/*
 * Edits one existing exam question across three screens: content, then chapter and difficulty
 * details, then a preview. It then saves the result to the server as a chain of requests. onCreate
 * unpacks the question passed in the intent into plain string fields, and each press of the Next
 * item copies the current fragment's bean back into those same fields and advances step. The final
 * Submit picks an upload chain from type, question_type and option_type: text data goes through
 * Retrofit calls, image data through multipart uploads whose UploadReceiver delegates start the
 * following request. Within a chain each request starts only after the previous one succeeded, and
 * the shared progress dialog dFragment is dismissed by whichever step ends the chain.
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
import norrator.org.bravonia.android.fragments.editquestion.DifficultyEditFragment;
import norrator.org.bravonia.android.fragments.editquestion.EditQuestionFragment;
import norrator.org.bravonia.android.fragments.editquestion.PreviewEditFragment;
import norrator.org.bravonia.android.utils.UploadReceiver;
import norrator.org.bravonia.android.utils.Utils;

/**
 * The activity keeps all question state in separate fields rather than in one bean, so the wizard
 * screens, the Retrofit callbacks and the upload receivers all read and write the same values;
 * whatever a screen last stored in a field is what the next upload sends.
 */
public class TeacherEditQuestionActivity extends BaseActivity {

    /**
     * The tag is 23 characters long, which fits the length limit that Log tags have on older
     * Android releases.
     */
    private static final String TAG = "TeacherEditQuestionActi";
    /**
     * Wizard position: 1 is the edit screen, 2 the details screen, 3 the preview, 4 the edit
     * screen reopened from the preview. It tracks the fragment back stack depth plus one, and
     * onOptionsItemSelected and onBackPressed change it together with a push or pop to keep that
     * relation.
     */
    int step = 1;
    /**
     * Created once in onCreate; the same instance is pushed again when the preview asks to edit,
     * and is read again at step 4.
     */
    private EditQuestionFragment editQuestionFragment;
    private DifficultyEditFragment difficultyFragment;
    private PreviewEditFragment previewEditFragment;
    /**
     * question holds the question text; it stays null for an image-only question, whose image
     * lives in imageQuestion instead.
     */
    private String question;
    private String question_type;
    /**
     * option_type is "text" or "image" and decides whether option1 to option4 hold option text or
     * image locations; onCreate sets it from the first option only.
     */
    private String option_type;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * type selects the upload family at submit, "mcq" or "subjective"; any other value submits
     * nothing.
     */
    private String type;
    /**
     * question_level is the value sent as the difficulty field of every question save.
     */
    private String question_level;
    /**
     * The Next/Submit/Save item, captured in onCreateOptionsMenu; it is null until the menu
     * exists, which is why onBackPressed checks it before relabelling.
     */
    private MenuItem menuItem;
    private ActionBar actionBar;
    private String imageQuestion;
    /**
     * correctAnswer holds the text or image location of the correct option. Option requests mark
     * an option "yes" only when its value equals this string exactly; for subjective questions it
     * is the solution itself.
     */
    private String correctAnswer;
    /**
     * questionId is the server id as a string and is sent with every edit request, for the
     * question and its options alike.
     */
    private String questionId;
    /**
     * Retrofit interface built in onCreate from BaseApi's client; it carries the text question
     * saves and the text option saves.
     */
    private QuestionApiInterface api;

    /**
     * Server ids of the four options, in the order the server listed them. They are set only in
     * onCreate, so on-screen option N always edits the server's option N; the subjective solution
     * reuses optionID1.
     */
    private String optionID1;
    private String optionID2;
    private String optionID3;
    private String optionID4;

    /**
     * The chapter name is passed to the details and preview screens, while the two ids are what
     * the requests send as chapter_id and program_id.
     */
    private String selectedChapter;
    private String selectedChapterId;
    private String selectedSectionId;

    /**
     * Progress dialog shared by all upload chains. The method that starts a chain creates and
     * shows it, and the receivers and callbacks dismiss it on completion or failure, so each later
     * step relies on it having been set.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;

    /**
     * Read once in onCreate and sent as the X-AUTH-TOKEN header on each multipart upload.
     */
    private String authToken;

    /**
     * Holds the bean last read from whichever fragment was current; its values are copied out into
     * the fields straight away.
     */
    private AddQuestionBean addQuestionBean;

    /**
     * Continuation for the option image upload in flight. uploadOptionAsImage replaces it before
     * each upload and the uploadOptionAsImage receiver calls it, so only one option image upload
     * may run at a time, which the one-after-another chain ensures.
     */
    private ImageUploadCallback imageUploadCallback;
    /**
     * Receiver for each single option image upload. It does not move the chain itself; on success
     * it hands control to imageUploadCallback, whose onSuccess starts the next option or finishes
     * the activity.
     */
    private UploadReceiver uploadOptionAsImage = new UploadReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            Log.d(TAG, "progress:" + uploadInfo.getProgressPercent());
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            // The dialog is dismissed and the error shown here, so the callbacks' onError methods
            // have nothing left to do and the chain simply stops at the failed option.
            dFragment.dismiss();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "onError: called for option");
            if (imageUploadCallback != null)
                imageUploadCallback.onError();
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            // Status code and body are logged before any check, so rejected responses also show up
            // in the log.
            Log.d(TAG, "(" + serverResponse.getHttpCode() + "):" + serverResponse.getBodyAsString());
            String resonseS = serverResponse.getBodyAsString();
            // Only an exact 200 counts as success; a 201 or any other code takes the error branch,
            // unlike the Retrofit paths where any 2xx passes.
            if (serverResponse.getHttpCode() == 200) {
                if (imageUploadCallback != null)
                    imageUploadCallback.onSuccess();
                // onSuccess has already run by now, so a body that lacks the expected data object
                // with an id is only logged and does not stop the chain.
                try {
                    JSONObject jsonObject = new JSONObject(resonseS);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String optionId = dataObj.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                dFragment.dismiss();
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                imageUploadCallback.onError();
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            // A cancelled upload only closes the dialog; the callback is not told, so the chain
            // ends there without a message.
            dFragment.dismiss();
        }
    };
    /**
     * Receiver for the multipart question save in the mcq chain; once the question is stored it
     * starts the option chain that matches option_type.
     */
    private UploadReceiver uploadImageQuestion = new UploadReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            Log.d(TAG, "question: onProgress: " + uploadInfo.getProgressPercent());
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "onError: called");
            dFragment.dismiss();
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            Log.d(TAG, "onCompleted: called for question");
            Log.d(TAG, "(" + serverResponse.getHttpCode() + "):" + serverResponse.getBodyAsString());
            String resonseS = serverResponse.getBodyAsString();

            // Again only an exact 200 is success. The body must contain a data object with an id
            // readable as an int; without it the JSONException branch stops the chain with an
            // error toast.
            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(resonseS);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    int questionId = dataObj.getInt("id");

                    // "text" options continue through Retrofit calls, "image" options through
                    // multipart uploads; any other option_type starts nothing further.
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
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            dFragment.dismiss();
        }
    };

    /**
     * Receiver for the multipart question save in the subjective chain; on success it saves the
     * single solution, as text or as an image depending on option_type.
     */
    private UploadReceiver uploadSubjectiveImageQuestion = new UploadReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            dFragment.dismiss();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            // Same response handling as the mcq question receiver: exact 200 and a data.id
            // readable as an int, otherwise the chain stops with the generic error toast.
            String responseS = serverResponse.getBodyAsString();

            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(responseS);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    int questionId = dataObj.getInt("id");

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
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            dFragment.dismiss();
        }
    };

    /**
     * Receiver for the last step of the subjective chain, the solution image; it ends the chain on
     * either outcome.
     */
    private UploadReceiver uploadSubjectiveOptionImage = new UploadReceiver() {

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            dFragment.dismiss();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            // Dismissing before the status check closes the dialog for every completed response; a
            // 200 body without data.id only logs the exception and leaves the activity open.
            dFragment.dismiss();
            String responseS = serverResponse.getBodyAsString();

            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(responseS);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String optionId = dataObj.getString("id");
                    Toast.makeText(context, getString(R.string.question_edited_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 body is read as an ErrorResponse to show the server's message. An empty
                // body or one Gson cannot parse falls back to the generic error text.
                dFragment.dismiss();
                try {
                    ErrorResponse errorResponse = new Gson().fromJson(responseS, ErrorResponse.class);
                    Toast.makeText(context, errorResponse != null ? errorResponse.getMessage() : getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            dFragment.dismiss();
        }

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {

        }
    };

    /**
     * Builds the intent that opens this screen for one question. The bean goes in under
     * Constants.item and onCreate reads it back with getSerializable under the same key, so both
     * sides must agree on that key and type.
     */
    public static Intent getStartIntent(Context context, QuestionListResponse.DataBean.QuestionsBean question) {
        Intent intent = new Intent(context, TeacherEditQuestionActivity.class);
        intent.putExtra(Constants.item, question);
        return intent;
    }

    /**
     * Unpacks the question bean into the fields and shows the first screen. Only a question with
     * exactly four options opens the editor; any other count shows an error and finishes. Missing
     * extras, a missing bean, or a null or empty option list leave the screen with no fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_question);
        ButterKnife.bind(this);

        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, hence the check
        // before configuring it.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.edit_question);
        }

        // The token is read once here; every multipart upload below sends this copy.
        authToken = User.getLoggedInUserInstance(this).getAuthToken();
        api = BaseApi.getClient(this).create(QuestionApiInterface.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            QuestionListResponse.DataBean.QuestionsBean questionBean = (QuestionListResponse.DataBean.QuestionsBean) extras.getSerializable(Constants.item);
            if (questionBean != null) {
                questionId = String.valueOf(questionBean.getId());
                String textQuestion = questionBean.getText();
                imageQuestion = questionBean.getImage();
                List<QuestionListResponse.DataBean.QuestionsBean.OptionsBean> optionList = questionBean.getOptions();
                if (optionList != null && !optionList.isEmpty()) {
                    // The four-option rule applies to subjective questions too, since type is not
                    // checked here; their solution is later saved through optionID1.
                    if (optionList.size() == 4) {

                        // Picks the first option whose correct_answer equals "yes" ignoring case,
                        // preferring its text over its image. A "yes" option with neither text nor
                        // image is skipped and the search goes on; with no match correctAnswer
                        // stays null.
                        for (QuestionListResponse.DataBean.QuestionsBean.OptionsBean optionsBean : optionList) {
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

                        // The kind of every option is decided by option 0 alone. Example: option 0
                        // with text "Paris" gives option_type "text" and option1 to option4 from
                        // getText. Option 0 with only an image gives "image" and the four getImage
                        // values. If option 0 has neither, option_type, the options and their ids
                        // all stay null.
                        String firstTextOption = optionList.get(0).getText();
                        String firstImageOption = optionList.get(0).getImage();

                        if (firstTextOption != null && !TextUtils.isEmpty(firstTextOption)) {
                            option_type = "text";

                            option1 = optionList.get(0).getText();
                            option2 = optionList.get(1).getText();
                            option3 = optionList.get(2).getText();
                            option4 = optionList.get(3).getText();

                            // Ids are kept as strings because the request bodies and the multipart
                            // parameters both take strings.
                            optionID1 = String.valueOf(optionList.get(0).getId());
                            optionID2 = String.valueOf(optionList.get(1).getId());
                            optionID3 = String.valueOf(optionList.get(2).getId());
                            optionID4 = String.valueOf(optionList.get(3).getId());

                        } else if (firstImageOption != null && !TextUtils.isEmpty(firstImageOption)) {
                            option_type = "image";

                            option1 = optionList.get(0).getImage();
                            option2 = optionList.get(1).getImage();
                            option3 = optionList.get(2).getImage();
                            option4 = optionList.get(3).getImage();

                            optionID1 = String.valueOf(optionList.get(0).getId());
                            optionID2 = String.valueOf(optionList.get(1).getId());
                            optionID3 = String.valueOf(optionList.get(2).getId());
                            optionID4 = String.valueOf(optionList.get(3).getId());
                        }

                        // Text wins over image for the question. A question with only an image
                        // leaves question null and question_type "image"; one with neither leaves
                        // question_type null.
                        if (!TextUtils.isEmpty(textQuestion)) {
                            question = textQuestion;
                            question_type = "text";
                        } else if (!TextUtils.isEmpty(imageQuestion)) {
                            question_type = "image";
                        }

                        // selectedSectionId is filled from program_id and is sent back under that
                        // same program_id name in every save.
                        type = questionBean.getType();
                        selectedChapter = questionBean.getChapter_name();
                        question_level = questionBean.getDifficulty();
                        selectedChapterId = String.valueOf(questionBean.getChapter_id());
                        selectedSectionId = String.valueOf(questionBean.getProgram_id());

                        // The edit screen is seeded with every value it edits, plus the current
                        // level.
                        editQuestionFragment = EditQuestionFragment.getInstance(question,
                                question_type, option_type, option1, option2, option3, option4,
                                correctAnswer, type, imageQuestion, question_level);
                        // Added without a back stack entry, so back on this first screen reaches
                        // super.onBackPressed and closes the activity.
                        addFragment(editQuestionFragment, false, "");
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    } else {
                        Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    }


    /**
     * Swaps the given fragment into R.id.frame. The back stack entry name comes from
     * fragment.getTag(), which is null here because no fragment is added with a tag, so entries
     * are popped by order only.
     */
    private void addFragment(Fragment fragment, boolean addToBackStack, String title) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getTag());
        }
        // commitAllowingStateLoss does not throw once the state has been saved, as commit would,
        // at the cost of the change being dropped if the activity is later restored.
        transaction.commitAllowingStateLoss();

        // An empty title leaves the action bar title untouched; onCreate passes "" to keep the
        // edit_question title set earlier.
        if (!title.isEmpty() && actionBar != null) {
            actionBar.setTitle(title);
        }
    }


    /**
     * The Next item is captured so that the preview callback and onBackPressed can relabel it
     * later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.teacher_question, menu);
        menuItem = menu.findItem(R.id.next);
        return true;
    }

    /**
     * Drives the wizard from the Next item, whose meaning depends on step. Steps 1 and 2 move
     * forward and push a screen, step 3 submits, and step 4 saves the re-edited content into the
     * preview and pops back to it. Returning true marks the press as handled; the home button
     * instead goes through onBackPressed and then super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.next:
                // Nothing moves unless the edit screen validates; on success the whole edit bean
                // replaces the content fields.
                if (step == 1) {
                    if (editQuestionFragment.validate()) {
                        addQuestionBean = editQuestionFragment.getQuestionBean();
                        question = addQuestionBean.getQuestion();
                        question_type = addQuestionBean.getQuestion_type();
                        option_type = addQuestionBean.getOption_type();
                        option1 = addQuestionBean.getOption1();
                        option2 = addQuestionBean.getOption2();
                        option3 = addQuestionBean.getOption3();
                        option4 = addQuestionBean.getOption4();
                        correctAnswer = addQuestionBean.getCorrectAnswer();
                        Log.d(TAG, "onOptionsItemSelected: correct answer:" + correctAnswer);
                        type = addQuestionBean.getType();
                        imageQuestion = addQuestionBean.getQuestionImage();
                        question_level = addQuestionBean.getLevel();

                        // The label stays Next because the details screen moves on again rather
                        // than submitting.
                        step++;
                        item.setTitle(R.string.next);
                        difficultyFragment = DifficultyEditFragment.getInstance(
                                question, question_type, option_type, option1, option2, option3, option4,
                                correctAnswer, type, imageQuestion, question_level, selectedChapter, selectedChapterId, selectedSectionId);
                        addFragment(difficultyFragment, true, getString(R.string.question_details));
                    }
                } else if (step == 2) {
                    // The details screen is not validated, and only chapter, level and the two ids
                    // are taken from it; the content fields from step 1 stay as they were.
                    addQuestionBean = difficultyFragment.getQuestionBean();

                    selectedChapter = addQuestionBean.getChapter();
                    question_level = addQuestionBean.getLevel();
                    selectedChapterId = addQuestionBean.getChapterId();
                    selectedSectionId = addQuestionBean.getSectionId();
                    step++;
                    // From here the item reads Submit, since the next press on the preview
                    // uploads.
                    item.setTitle(R.string.submit);

                    previewEditFragment = PreviewEditFragment.getInstance(questionId, question, question_type,
                            option_type, option1, option2, option3, option4, correctAnswer, type, imageQuestion, selectedChapter, selectedChapterId, question_level,selectedSectionId);
                    // Asking to edit from the preview pushes the same editQuestionFragment
                    // instance again with step set to 4, where Next saves back into the preview
                    // instead of moving on.
                    previewEditFragment.setCallback(new PreviewEditFragment.Callback() {
                        @Override
                        public void onQuestionEdit() {
                            step = 4;
                            addFragment(editQuestionFragment, true, getString(R.string.edit_question));
                            // While re-editing, the item reads Save, since its next press returns
                            // the values to the preview.
                            menuItem.setTitle(R.string.save);
                        }
                    });
                    addFragment(previewEditFragment, true, getString(R.string.preview));
                } else if (step == 3) {
                    // At submit the preview's bean is the source for everything sent, questionId
                    // included, so edits made through step 4 reach the upload.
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

                    // Chooses the upload chain. mcq with a text question and text options:
                    // Retrofit question, then four Retrofit options. mcq with a text question and
                    // image options: Retrofit question, then four option image uploads. mcq with
                    // an image question: one multipart question upload, then options by
                    // option_type. subjective with a text or image question: the question, then
                    // one solution. Any other combination sends nothing, and step stays 3.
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
                    // Step 4 validates the reopened edit screen and refreshes the content fields
                    // from it. It then re-reads chapter, level, ids and type from the details
                    // fragment instance still held in difficultyFragment.
                    if (editQuestionFragment.validate()) {
                        addQuestionBean = editQuestionFragment.getQuestionBean();
                        Log.d("ImageTest", "onOptionsItemSelected: " + editQuestionFragment);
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

                        AddQuestionBean questionBean = difficultyFragment.getQuestionBean();
                        selectedChapter = questionBean.getChapter();
                        question_level = questionBean.getLevel();
                        selectedChapterId = questionBean.getChapterId();
                        selectedSectionId = questionBean.getSectionId();
                        // type from the details bean overwrites the value just read from the edit
                        // screen, so the details screen has the final say on type.
                        type = questionBean.getType();

                        // The existing preview instance only gets new arguments, rather than a new
                        // preview fragment being created and pushed.
                        previewEditFragment.setValueInArguments(question, question_type,
                                option_type, option1, option2, option3, option4,
                                correctAnswer, selectedChapter, question_level, selectedChapterId, type, imageQuestion, selectedSectionId);
                        // step and the back stack drop together, keeping step equal to depth plus
                        // one. From step 4 at depth 3, this returns to the preview at step 3,
                        // depth 2.
                        step--;
                        getSupportFragmentManager().popBackStack();
                        // Back on the preview, the item reads Submit again.
                        menuItem.setTitle(R.string.submit);
                        setTitle(R.string.preview);
                    }

                }
                return true;

            // Up behaves like the back key, stepping back one screen before leaving the activity.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Steps back one wizard screen while the back stack has entries, keeping step equal to depth
     * plus one; with an empty stack the activity closes. Example: on the preview (step 3, depth
     * 2), back gives step 2, the details screen and the Next label. From the reopened editor (step
     * 4, depth 3), back gives step 3 and the Submit label again.
     */
    @Override
    public void onBackPressed() {
        // The count is read before popping; popBackStack runs asynchronously, so the labels change
        // before the screen itself does.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            step--;
            getSupportFragmentManager().popBackStack();
            if (step == 3 && menuItem != null) {
                menuItem.setTitle(R.string.submit);
                setTitle(R.string.preview);
            } else if (menuItem != null) {
                setTitle(R.string.edit_question);
                menuItem.setTitle(R.string.next);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Also pushes the title to the support action bar. Activity.setTitle(int) resolves the string
     * and calls this method, so the setTitle(R.string...) calls here reach the action bar too; a
     * null text goes only to super.
     */
    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && text != null) {
            actionBar.setTitle(text);
        }
    }

    /**
     * Saves the question fields through Retrofit, then on success starts the text option chain at
     * option 1. The progress dialog shown here stays up until the last option or a failure closes
     * it.
     */
    private void uploadQuestion() {
        AddQuestionRequestBody requestBody = new AddQuestionRequestBody();
        requestBody.setQuestion_id(questionId);
        requestBody.setChapter_id(selectedChapterId);
        requestBody.setProgram_id(selectedSectionId);
        requestBody.setType(type);
        requestBody.setText(question);
        requestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        // isSuccessful accepts any 2xx code, whereas the multipart receivers accept only 200.
        api.postEditQuestion(requestBody).enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                //if request is successful(status code 200, 201)
                if (response.isSuccessful()) {
                    uploadOptions1();
                } else {
                    dFragment.dismiss();
                    try {
                        // Any failure while reading or parsing the error body, including a null
                        // body or one that parses to null, lands in the catch and shows the
                        // generic message.
                        String errResponse = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errResponse, ErrorResponse.class);
                        Toast.makeText(TeacherEditQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddQuestionResponse> call, Throwable t) {
                // onFailure covers transport problems such as no connection, and shows a different
                // message from the server-rejection branch.
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same question save as uploadQuestion, with the question still sent as text, but success
     * continues with the option image chain instead of the text options.
     */
    private void uploadImageOption() {
        AddQuestionRequestBody requestBody = new AddQuestionRequestBody();
        requestBody.setQuestion_id(questionId);
        requestBody.setChapter_id(selectedChapterId);
        requestBody.setProgram_id(selectedSectionId);
        requestBody.setType(type);
        requestBody.setText(question);
        requestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        api.postEditQuestion(requestBody).enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                //if request is successful(status code 200, 201)
                if (response.isSuccessful()) {
                    uploadImageOptions1();
                } else {
                    dFragment.dismiss();
                    try {
                        String errResponse = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errResponse, ErrorResponse.class);
                        Toast.makeText(TeacherEditQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddQuestionResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Saves option 1 and marks it correct by exact string equality. Example: option1 "12" with
     * correctAnswer "12" sends "yes", while "12 " or "Twelve" sends "no". Two options with the
     * same text as the answer would both be sent as "yes".
     */
    private void uploadOptions1() {
        String correctAns;
        if (option1.equals(correctAnswer)) {
            correctAns = "yes";
        } else {
            correctAns = "no";
        }
        AddOptionsRequestBody requestBody = new AddOptionsRequestBody();
        requestBody.setOption_id(optionID1);
        requestBody.setQuestion_id(questionId);
        requestBody.setText(option1);
        requestBody.setCorrect_answer(correctAns);

        api.postEditOptions(requestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (response.isSuccessful()) {
                    // Options go one at a time; a failure at option N leaves options 1 to N-1
                    // already saved and the later ones unsent.
                    uploadOptions2();
                } else {
                    dFragment.dismiss();
                    try {
                        String errResponse = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errResponse, ErrorResponse.class);
                        Toast.makeText(TeacherEditQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as option 1 for option 2; success moves on to option 3.
     */
    private void uploadOptions2() {
        String correctAns;
        if (option2.equals(correctAnswer)) {
            correctAns = "yes";
        } else {
            correctAns = "no";
        }

        AddOptionsRequestBody requestBody = new AddOptionsRequestBody();
        requestBody.setQuestion_id(questionId);
        requestBody.setText(option2);
        requestBody.setOption_id(optionID2);
        requestBody.setCorrect_answer(correctAns);

        api.postEditOptions(requestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (response.isSuccessful()) {
                    uploadOptions3();
                } else {
                    dFragment.dismiss();
                    try {
                        String errResponse = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errResponse, ErrorResponse.class);
                        Toast.makeText(TeacherEditQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same for option 3; success moves on to option 4.
     */
    private void uploadOptions3() {
        String correctAns;
        if (option3.equals(correctAnswer)) {
            correctAns = "yes";
        } else {
            correctAns = "no";
        }

        AddOptionsRequestBody requestBody = new AddOptionsRequestBody();
        requestBody.setQuestion_id(questionId);
        requestBody.setText(option3);
        requestBody.setOption_id(optionID3);
        requestBody.setCorrect_answer(correctAns);

        api.postEditOptions(requestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                //if request is successful(status code 200, 201)
                if (response.isSuccessful()) {
                    uploadOptions4();
                } else {
                    dFragment.dismiss();
                    try {
                        String errResponse = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errResponse, ErrorResponse.class);
                        Toast.makeText(TeacherEditQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last text option; its success ends the whole mcq chain by closing the dialog, showing the
     * success message and finishing.
     */
    private void uploadOptions4() {
        String correctAns;
        if (option4.equals(correctAnswer)) {
            correctAns = "yes";
        } else {
            correctAns = "no";
        }

        AddOptionsRequestBody requestBody = new AddOptionsRequestBody();
        requestBody.setQuestion_id(questionId);
        requestBody.setText(option4);
        requestBody.setOption_id(optionID4);
        requestBody.setCorrect_answer(correctAns);

        api.postEditOptions(requestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                //if request is successful(status code 200, 201)
                if (response.isSuccessful()) {
                    dFragment.dismiss();
                    Toast.makeText(TeacherEditQuestionActivity.this, R.string.question_edited_successfully, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    dFragment.dismiss();
                    try {
                        String errResponse = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errResponse, ErrorResponse.class);
                        Toast.makeText(TeacherEditQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void uploadOptionAsImage(String option, String optionID, ImageUploadCallback imageUploadCallback) {
        Log.d(TAG, "uploadOptionAsImage: called");
        this.imageUploadCallback = imageUploadCallback;
        String correctAns;
        if (option.equals(correctAnswer)) {
            correctAns = "yes";
        } else {
            correctAns = "no";
        }

        UploadRequest uploadRequest = null;
        // An option that is already a URL is sent as a parameter, a local file is uploaded
        if ((option.startsWith("http://") || option.startsWith("https://"))) {
            try {
                uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizapp.example/") + "api/question/edit-question-option")
                        .addParameter("image", option)
                        .addParameter("option_id", optionID)
                        .addParameter("question_id", questionId)
                        .addParameter("correct_answer", correctAns)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadOptionAsImage);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // A request that could not be built leaves uploadRequest null; nothing is sent and no
            // receiver method runs.
            if (uploadRequest != null) {
                try {
                    // startUpload hands the request to the upload service and returns its id,
                    // which is only logged; progress and results arrive later on the receiver.
                    Log.d(TAG, "uploadOptionAsImage: " + "upload started, upload Id:" + uploadRequest.startUpload());
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

        } else {
            // addFileToUpload throws FileNotFoundException when no file exists at the path, so a
            // missing file also ends with nothing sent.
            try {
                uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizapp.example/") + "api/question/edit-question-option")
                        .addFileToUpload(option, "image")
                        .addParameter("option_id", optionID)
                        .addParameter("question_id", questionId)
                        .addParameter("correct_answer", correctAns)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadOptionAsImage);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (uploadRequest != null) {
                try {
                    Log.d(TAG, "uploadOptionAsImage: upload started, upload Id:" + uploadRequest.startUpload());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Starts the option image chain at option 1, and each onSuccess starts the next option.
     * onError is empty because the receiver has already closed the dialog and shown the error.
     */
    private void uploadImageOptions1() {
        uploadOptionAsImage(option1, optionID1, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                uploadImageOptions2();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Option 2 of the image chain; success continues with option 3.
     */
    private void uploadImageOptions2() {
        uploadOptionAsImage(option2, optionID2, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                uploadImageOptions3();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Option 3 of the image chain; success continues with option 4.
     */
    private void uploadImageOptions3() {
        uploadOptionAsImage(option3, optionID3, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                uploadImageOptions4();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Last option image; its success closes the dialog, shows the uploaded message and finishes
     * the activity.
     */
    private void uploadImageOptions4() {
        uploadOptionAsImage(option4, optionID4, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: all four options uploaded");
                if (dFragment != null)
                    dFragment.dismiss();
                Toast.makeText(TeacherEditQuestionActivity.this, R.string.uploaded, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Saves an image question as one multipart request to edit-question, carrying the other
     * question fields alongside the image, so no separate Retrofit save runs first. The
     * uploadImageQuestion receiver then starts the options.
     */
    private void uploadImageQuestion() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        UploadRequest uploadRequest = null;
        // An existing server image goes by URL as a parameter; a local path is uploaded as the
        // "image" file part. imageQuestion must be non-null here.
        if ((imageQuestion.startsWith("http://") || imageQuestion.startsWith("https://"))) {
            try {
                uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizapp.example/") + "api/question/edit-question")
                        .addParameter("image", imageQuestion)
                        .addParameter("question_id", questionId)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .addParameter("chapter_id",selectedChapterId)
                        .addParameter("program_id", selectedSectionId)
                        .addParameter("type", type)
                        .addParameter("text", question)
                        .addParameter("difficulty", question_level)
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadImageQuestion);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (uploadRequest != null) {
                try {
                    uploadRequest.startUpload();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

        } else {
            try {
                uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizapp.example/") + "api/question/edit-question")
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
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (uploadRequest != null) {
                try {
                    uploadRequest.startUpload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Saves a subjective question's text through Retrofit, then saves the solution. Unlike the mcq
     * question receivers, every option_type other than "text" takes the image solution path.
     */
    private void uploadSubjectiveQuestion() {
        AddQuestionRequestBody requestBody = new AddQuestionRequestBody();
        requestBody.setQuestion_id(questionId);
        requestBody.setChapter_id(selectedChapterId);
        requestBody.setProgram_id(selectedSectionId);
        requestBody.setType(type);
        requestBody.setText(question);
        requestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        api.postEditQuestion(requestBody).enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                //if request is successful(status code 200, 201)
                if (response.isSuccessful()) {
                    if (option_type.equals("text")) uploadSubjectiveSolution();
                    else uploadSubjectiveOptionImage();
                } else {
                    dFragment.dismiss();
                    try {
                        String errResponse = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errResponse, ErrorResponse.class);
                        Toast.makeText(TeacherEditQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddQuestionResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A subjective question keeps its solution as the first option: optionID1 is edited with
     * correctAnswer as its text and is always marked "yes". Success ends the chain and closes the
     * activity.
     */
    private void uploadSubjectiveSolution() {
        AddOptionsRequestBody requestBody = new AddOptionsRequestBody();
        requestBody.setQuestion_id(questionId);
        requestBody.setOption_id(optionID1);
        requestBody.setText(correctAnswer);
        requestBody.setCorrect_answer("yes");

        api.postEditOptions(requestBody).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                //if request is successful(status code 200, 201)
                if (response.isSuccessful()) {
                    dFragment.dismiss();
                    Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.question_edited_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    dFragment.dismiss();
                    try {
                        String errResponse = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errResponse, ErrorResponse.class);
                        Toast.makeText(TeacherEditQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(TeacherEditQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddOptionResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Subjective counterpart of uploadImageQuestion; its receiver saves the solution, as text or
     * image, once the question image is stored.
     */
    private void uploadSubjectiveImageQuestion() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        UploadRequest uploadRequest = null;
        if ((imageQuestion.startsWith("http://") || imageQuestion.startsWith("https://"))) {
            try {
                uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizapp.example/") + "api/question/edit-question")
                        .addParameter("image", imageQuestion)
                        .addParameter("question_id", questionId)
                        .addHeader("X-AUTH-TOKEN", authToken)
                        .addHeader("x-requested-with", "XMLHttpRequest")
                        .addHeader("for", "skill")
                        .addParameter("chapter_id",selectedChapterId)
                        .addParameter("program_id", selectedSectionId)
                        .addParameter("type", type)
                        .addParameter("text", question)
                        .addParameter("difficulty", question_level)
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setDelegate(uploadSubjectiveImageQuestion);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (uploadRequest != null) {
                try {
                    uploadRequest.startUpload();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

        } else {
            try {
                uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizapp.example/") + "api/question/edit-question")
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
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (uploadRequest != null) {
                try {
                    uploadRequest.startUpload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the solution image under optionID1 with correct_answer "yes". It shows no dialog of
     * its own; it relies on the one opened at the start of the chain, which stays up because the
     * preceding success paths do not dismiss it.
     */
    private void uploadSubjectiveOptionImage() {
        UploadRequest uploadRequest = null;

        if ((correctAnswer.startsWith("http://") || correctAnswer.startsWith("https://"))) {
            try {
                uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizapp.example/") + "api/question/edit-question-option")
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
            }
            if (uploadRequest != null) {
                try {
                    uploadRequest.startUpload();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

        } else {
            try {
                uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizapp.example/") + "api/question/edit-question-option")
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
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (uploadRequest != null) {
                try {
                    uploadRequest.startUpload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Continuation passed into uploadOptionAsImage so that one receiver can serve all four option
     * uploads. onSuccess runs on an exact 200, and onError on an upload error or on any other
     * status code.
     */
    private interface ImageUploadCallback {
        void onSuccess();

        void onError();
    }

}
