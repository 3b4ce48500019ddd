/*
 * Walks a teacher through creating a question in up to four menu-driven steps, then uploads it. A
 * step counter decides what the single menu item does: read subject and difficulty, read the
 * question details and show a preview, submit the previewed question, or save edits made from the
 * preview. Submitting picks a chain by question type, question format and option format. Each
 * chain first creates the question to get its id, then sends the options or the solution one at a
 * time, and each request is started from the previous one's success callback. Every link reads
 * shared fields holding the question data, the returned ids and one progress dialog, which is
 * closed when the chain ends or fails.
 */
package norrator.org.bravonia.android.activities.exams;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;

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

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.QuestionApiInterface;
import norrator.org.bravonia.android.api.request.AddOptionsRequestBody;
import norrator.org.bravonia.android.api.request.AddQuestionRequestBody;
import norrator.org.bravonia.android.api.response.AddOptionResponse;
import norrator.org.bravonia.android.api.response.AddQuestionResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.beans.teacherquestion.AddQuestionBean;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.fragments.PreviewQuestionFragment;
import norrator.org.bravonia.android.fragments.addquestion.AddQuestionFragment;
import norrator.org.bravonia.android.fragments.addquestion.DifficultySelectionFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.UploadReceiver;
import norrator.org.bravonia.android.utils.Utils;

/**
 * The question values are kept in fields because the upload links run later, in asynchronous
 * callbacks, after the menu handler has returned. Each step overwrites these fields from the bean
 * it reads, so the most recent step decides what gets sent.
 */
public class AddQuestionActivity extends BaseActivity {
    private static final String TAG = "Teacher";

    /**
     * The menu item as it was last tapped. It is kept so that the preview's edit callback and
     * onBackPressed can change its label between next, submit and save. It stays null until the
     * item is first tapped.
     */
    private MenuItem menuItem;
    private QuestionApiInterface api;
    /**
     * Filled from the bean at steps 2, 3 and 4. For text options these hold the option texts; for
     * image options they are handed to addFileToUpload as file paths. correctAnswer is compared
     * with each option using equals, so it must match one option exactly for that option to be
     * flagged as correct.
     */
    private String option1, option2, option3, option4, correctAnswer;
    private String question, question_id, question_type, option_type;
    private String question_level, option_id;
    /**
     * step is 1 on the difficulty screen, 2 on the question details, 3 on the preview and 4 while
     * editing from the preview. questionid holds the integer id read from a multipart question
     * response, which is then copied into question_id as text.
     */
    private int step = 1, questionid;
    /**
     * The step fragments are kept so later steps can call validate on them and read beans from
     * them. mAddQuestionFragment is the same instance pushed again for editing, so the teacher's
     * entries carry over into the editor.
     */
    private AddQuestionFragment mAddQuestionFragment;
    private PreviewQuestionFragment previewQuestionFragment;
    private DifficultySelectionFragment mDifficultySelectionFragment;
    private String selectedSubject, selectedSubjectId, selectedSectionId;
    private String type;
    private String imageQuestion;
    /**
     * Replaced, not merged, each time a step reads a fragment or the preview.
     */
    private AddQuestionBean addQuestionBean;
    /**
     * Read once in onCreate and sent as the X-AUTH-TOKEN header on every multipart upload.
     */
    private String authToken;
    /**
     * The one progress dialog for a whole upload chain. The method that starts a chain shows it,
     * and whichever link ends the chain dismisses it, on success or failure. Links that never show
     * it rely on an earlier link having done so.
     */
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    /**
     * Points at the callback for the option image now uploading. uploadOptionAsImage sets it
     * before each upload, so only one image option may be in flight at a time. The sequential
     * chain provides exactly that.
     */
    private ImageUploadCallback imageUploadCallback;

    private ActionBar actionBar;
    private SharedPreferencesHelper mSharedPreferencesHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_question);

        authToken = User.getLoggedInUserInstance(this).getAuthToken();

        // Retrofit service for the JSON question and option requests. The image routes do not use
        // it; they build multipart requests directly.
        api = BaseApi.getClient(this).create(QuestionApiInterface.class);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_question);
        }

        // Step 1 is added without a back-stack entry and with an empty title. Back from it
        // therefore leaves the activity, and the title set above stays in place.
        addFragment(mDifficultySelectionFragment = new DifficultySelectionFragment(), false, "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.teacher_question, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.next) {
            // Saved on every tap so that code running outside this method, such as the preview's
            // edit callback, can relabel the item later.
            menuItem = item;
            Log.d(TAG, "onOptionsItemSelected: step:" + step);
            // Each branch acts on the screen shown now, then advances or rewinds step. The counter
            // must stay in line with the back stack, because onBackPressed lowers it by one for
            // every pop.
            switch (step) {
                case 1:
                    if (mDifficultySelectionFragment.validate()) {
                        addQuestionBean = mDifficultySelectionFragment.getQuestionBean();
                        selectedSubject = addQuestionBean.getSubject();
                        mSharedPreferencesHelper.setQuestionSubject(selectedSubject);
                        question_level = addQuestionBean.getLevel();
                        selectedSubjectId = addQuestionBean.getSubjectId();
                        selectedSectionId = addQuestionBean.getSectionId();
                        // Subject and section ids must be numeric strings. Otherwise
                        // Integer.parseInt throws NumberFormatException, and it does so before
                        // step is incremented.
                        mSharedPreferencesHelper.setQuestionSubjectID(Integer.parseInt(selectedSubjectId));
                        mSharedPreferencesHelper.setQuestionSectionID(Integer.parseInt(selectedSectionId));
                        step++;
                        // The label stays next after step 1; only leaving step 2 switches it to
                        // submit.
                        item.setTitle(R.string.next);
                        // Added to the back stack, so back from the details screen returns to the
                        // difficulty selection.
                        addFragment(mAddQuestionFragment = AddQuestionFragment.newInstance(selectedSubject, question_level, selectedSubjectId, selectedSectionId), true, getString(R.string.question_details));
                    } else {
                        Toast.makeText(this, R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (mAddQuestionFragment.validate()) {
                        //noinspection ConstantConditions
                        addQuestionBean = mAddQuestionFragment.getQuestionBean();
                        // Every field the preview and the upload chain read is copied out of the
                        // bean here. Both work on these fields rather than on the bean itself.
                        question = addQuestionBean.getQuestion();
                        question_type = addQuestionBean.getQuestion_type();
                        option_type = addQuestionBean.getOption_type();
                        option1 = addQuestionBean.getOption1();
                        option2 = addQuestionBean.getOption2();
                        option3 = addQuestionBean.getOption3();
                        option4 = addQuestionBean.getOption4();
                        correctAnswer = addQuestionBean.getCorrectAnswer();
                        Log.d(TAG, "onOptionsItemSelected: correct answer:" + correctAnswer);
                        selectedSubject = addQuestionBean.getSubject();
                        mSharedPreferencesHelper.setQuestionSubject(selectedSubject);
                        question_level = addQuestionBean.getLevel();
                        selectedSubjectId = addQuestionBean.getSubjectId();
                        selectedSectionId = addQuestionBean.getSectionId();
                        mSharedPreferencesHelper.setQuestionSubjectID(Integer.parseInt(selectedSubjectId));
                        mSharedPreferencesHelper.setQuestionSectionID(Integer.parseInt(selectedSectionId));
                        type = addQuestionBean.getType();
                        imageQuestion = addQuestionBean.getQuestionImage();
                        step++;
                        item.setTitle(R.string.submit);
                        // The preview gets all values as arguments. step is already 3 when it
                        // appears, so the next tap submits.
                        previewQuestionFragment = PreviewQuestionFragment.newInstance(question, question_type, option_type, option1, option2, option3, option4, correctAnswer, selectedSubject, question_level, selectedSubjectId, selectedSectionId, type, imageQuestion);
                        previewQuestionFragment.setCallback(new PreviewQuestionFragment.Callback() {
                            @Override
                            public void onQuestionEdit() {
                                // Step 4 makes the next tap save the edits instead of submitting.
                                // The details fragment is pushed on top of the preview with a
                                // back-stack entry, so back from it goes through onBackPressed,
                                // which lowers step to 3 again.
                                step = 4;
                                addFragment(mAddQuestionFragment, true, getString(R.string.edit_question));
                                menuItem.setTitle(R.string.save);
                            }
                        });
                        addFragment(previewQuestionFragment, true, getString(R.string.preview));

                    } else {
                        Toast.makeText(this, R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // the same button submits the previewed question
                    addQuestionBean = previewQuestionFragment.getQuestionBoard();

                    // At submit the values come from the preview, not from the details fragment,
                    // so edits saved through step 4 are the ones sent. No validate call is made at
                    // this step.
                    question = addQuestionBean.getQuestion();
                    question_type = addQuestionBean.getQuestion_type();
                    option_type = addQuestionBean.getOption_type();
                    option1 = addQuestionBean.getOption1();
                    option2 = addQuestionBean.getOption2();
                    option3 = addQuestionBean.getOption3();
                    option4 = addQuestionBean.getOption4();
                    correctAnswer = addQuestionBean.getCorrectAnswer();

                    selectedSubject = addQuestionBean.getSubject();
                    question_level = addQuestionBean.getLevel();
                    selectedSubjectId = addQuestionBean.getSubjectId();
                    selectedSectionId = addQuestionBean.getSectionId();

                    type = addQuestionBean.getType();
                    imageQuestion = addQuestionBean.getQuestionImage();

                    // When TextUtils.isEmpty reports the type as empty, it falls back to mcq, and
                    // the mcq dispatch below applies.
                    if (TextUtils.isEmpty(type)) {
                        type = "mcq";
                    }

                    // For mcq with a text question, text options go fully through JSON and image
                    // options are uploaded after a JSON question request. An mcq image question is
                    // sent as multipart, and its receiver picks the option route. Subjective
                    // questions are split by question format, and the solution route is chosen
                    // once the question exists. Any combination none of these branches matches
                    // starts no upload, and step stays 3.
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
                    break;
                case 4:
                    // Saving the edits needs a valid form. If validation fails, step stays 4 and
                    // the editor remains on screen.
                    if (mAddQuestionFragment.validate()) {
                        //noinspection ConstantConditions
                        addQuestionBean = mAddQuestionFragment.getQuestionBean();

                        Log.d("ImageTest", "onOptionsItemSelected: " + mAddQuestionFragment);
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

                        selectedSubject = addQuestionBean.getSubject();
                        question_level = addQuestionBean.getLevel();
                        selectedSubjectId = addQuestionBean.getSubjectId();
                        selectedSectionId = addQuestionBean.getSectionId();
                        type = addQuestionBean.getType();
                        // Writes the edited values into the preview's arguments before returning
                        // to it. Step 3 then reads the edited question from the preview.
                        previewQuestionFragment.setValueInArguments(question, question_type, option_type, option1, option2, option3, option4, correctAnswer, selectedSubject, question_level, selectedSubjectId, selectedSectionId, type, imageQuestion);

                        // step is lowered here and the stack is popped directly, not through
                        // onBackPressed, which would lower it a second time.
                        step--;

                        getSupportFragmentManager().popBackStack();
                        menuItem.setTitle(R.string.submit);
                        setTitle(R.string.preview);

                    }
                    break;

            }

            return true;
        } else if (id == android.R.id.home) {
            // The up arrow takes the same path as the back key, so step and the item label stay in
            // line with the back stack.
            onBackPressed();
        }

        // After handling home, control still falls through to the superclass handler, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also writes the title to the support action bar. Activity.setTitle(int) passes through this
     * overload, so the resource-id calls in this class update the action bar too.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        // A null title leaves the action bar title as it was.
        if (actionBar != null && title != null)
            actionBar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        //back pressed will simply pop the stack
        // it has to have this logic to change the menu item text accordingly

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Each pop moves back one step. From the preview (3), back gives 2 and the details
            // screen. From editing (4), back gives 3 and the preview. From details (2), back gives
            // 1. With an empty back stack, at step 1, the default back behaviour ends the
            // activity.
            step -= 1;
            getSupportFragmentManager().popBackStack();
            // Only a return to step 3 needs the submit label and the preview title. Every other
            // step reached by back uses next and the add-question title.
            if (step == 3) {
                if (menuItem != null) {
                    menuItem.setTitle(R.string.submit);
                    setTitle(R.string.preview);
                }
            } else {
                if (menuItem != null) {
                    setTitle(R.string.add_question);
                    menuItem.setTitle(R.string.next);
                }
            }
        } else super.onBackPressed();
    }

    /**
     * Puts the fragment into the single frame container, replacing whatever is there. An empty
     * title leaves the action bar title unchanged.
     */
    private void addFragment(Fragment fragment, boolean addToBackStack, String title) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment);

        if (addToBackStack) {
            // Each step after the first adds exactly one entry here, and the step counter relies
            // on that one-to-one count when back pops it.
            fragmentTransaction.addToBackStack(fragment.getTag());
        }

        // commitAllowingStateLoss lets the change go through even after the activity state has
        // been saved. In that case the change can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();

        if (!title.isEmpty() && actionBar != null) {
            actionBar.setTitle(title);
        }
    }


    /**
     * Starts the text-question, text-option chain. It creates the question by JSON, stores the
     * returned id in question_id, then calls uploadOptions1, which runs on through option 4.
     * chapter_id is filled from the subject id and program_id from the section id.
     */
    private void uploadQuestion() {
        AddQuestionRequestBody body = new AddQuestionRequestBody();
        body.setChapter_id(selectedSubjectId);
        body.setProgram_id(selectedSectionId);
        body.setType(type);
        body.setText(question);
        body.setDifficulty(question_level);

        // The dialog shown here stays up across all four option requests. One of them, or a
        // failure, closes it.
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");
        api.postAddQuestion(body).enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                if (response.isSuccessful()) {
                    // The id is kept as a string because the option request bodies take it as one.
                    question_id = String.valueOf(response.body().getData().getId());
                    uploadOptions1();
                } else {
                    dFragment.dismiss();
                    // errorBody().string() reads the error body once. A missing or unparsable
                    // body, or a null parse result, lands in the catch block and shows the generic
                    // message.
                    try {
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(AddQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<AddQuestionResponse> call, Throwable t) {
                // Reached on a network failure or a response that could not be read. The dialog
                // closes and no later link runs.
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the same question request as uploadQuestion. On success the chain goes on with image
     * options, each sent as a multipart upload.
     */
    private void uploadImageOption() {
        AddQuestionRequestBody body = new AddQuestionRequestBody();
        body.setChapter_id(selectedSubjectId);
        body.setProgram_id(selectedSectionId);
        body.setType(type);
        body.setText(question);
        body.setDifficulty(question_level);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");
        api.postAddQuestion(body).enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                if (response.isSuccessful()) {
                    question_id = String.valueOf(response.body().getData().getId());
                    uploadImageOptions1();
                } else {
                    dFragment.dismiss();
                    try {
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(AddQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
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
     * First of four chained option requests. A flag is yes only when the option text equals
     * correctAnswer; for options A, B, C, D with correctAnswer B, the flags sent are no, yes, no,
     * no. Each request links to the question through question_id and starts the next only from its
     * success callback, so options arrive in order 1 to 4.
     */
    private void uploadOptions1() {
        String t;
        if (option1.equals(correctAnswer)) t = "yes";
        else t = "no";


        AddOptionsRequestBody body = new AddOptionsRequestBody();
        body.setQuestion_id(question_id);
        body.setText(option1);
        body.setCorrect_answer(t);

        api.postAddOptions(body).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (response.isSuccessful()) {
                    // Each option response overwrites option_id, so after the chain it holds the
                    // last option's id.
                    option_id = String.valueOf(response.body().getData().getId());
                    uploadOptions2();
                } else {
                    dFragment.dismiss();
                    try {
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(AddQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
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
     * Second link; it runs only after option 1 was stored.
     */
    private void uploadOptions2() {
        String t;
        if (option2.equals(correctAnswer)) t = "yes";
        else t = "no";

        AddOptionsRequestBody body = new AddOptionsRequestBody();
        body.setQuestion_id(question_id);
        body.setText(option2);
        body.setCorrect_answer(t);

        api.postAddOptions(body).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (response.isSuccessful()) {
                    option_id = String.valueOf(response.body().getData().getId());
                    uploadOptions3();
                } else {
                    dFragment.dismiss();
                    try {
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(AddQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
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
     * Third link. If it fails, options 1 and 2 are already stored on the server, and nothing in
     * this class removes them.
     */
    private void uploadOptions3() {
        String t;
        if (option3.equals(correctAnswer)) t = "yes";
        else t = "no";

        AddOptionsRequestBody body = new AddOptionsRequestBody();
        body.setQuestion_id(question_id);
        body.setText(option3);
        body.setCorrect_answer(t);

        api.postAddOptions(body).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (response.isSuccessful()) {
                    option_id = String.valueOf(response.body().getData().getId());
                    uploadOptions4();
                } else {
                    dFragment.dismiss();
                    try {
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(AddQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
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
     * Last link. On success it closes the dialog, reports success and finishes the activity, which
     * discards the step state.
     */
    private void uploadOptions4() {
        String t;
        if (option4.equals(correctAnswer)) t = "yes";
        else t = "no";

        final AddOptionsRequestBody body = new AddOptionsRequestBody();
        body.setQuestion_id(question_id);
        body.setText(option4);
        body.setCorrect_answer(t);
        api.postAddOptions(body).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (response.isSuccessful()) {
                    dFragment.dismiss();
                    option_id = String.valueOf(response.body().getData().getId());
                    Toast.makeText(AddQuestionActivity.this, R.string.question_uploaded_successfully, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    dFragment.dismiss();
                    try {
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(AddQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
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
     * Shared by all four image option uploads. It reports back through imageUploadCallback, which
     * uploadOptionAsImage points at the callback of the option just started, so the success of one
     * upload starts the next.
     */
    private UploadReceiver uploadOptionAsImage = new UploadReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            Log.d(TAG, "progress:" + uploadInfo.getProgressPercent());
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            dFragment.dismiss();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "onError: called for option");
            if (imageUploadCallback != null) imageUploadCallback.onError();
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            Log.d(TAG, "(" + serverResponse.getHttpCode() + "):" + serverResponse.getBodyAsString());
            String bodyString = serverResponse.getBodyAsString();

            // Only HTTP 200 counts as success. An upload that completes with any other code is
            // handled like an error.
            if (serverResponse.getHttpCode() == 200) {
                // The next option upload starts before option_id is parsed from this response, so
                // the id is written after the next request has already begun.
                if (imageUploadCallback != null)
                    imageUploadCallback.onSuccess();

                // If the body is not JSON or lacks data.id, only the stack trace is printed; by
                // then the chain has already moved on.
                try {
                    JSONObject response = new JSONObject(bodyString);
                    JSONObject option = response.getJSONObject("data");
                    option_id = option.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                dFragment.dismiss();
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                imageUploadCallback.onError();
            }
        }

        // A cancelled upload only closes the dialog; the option callback is not called.
        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            dFragment.dismiss();
        }
    };

    /**
     * Lets each image option link decide what follows its upload; onSuccess carries the chain
     * forward.
     */
    private interface ImageUploadCallback {
        void onSuccess();

        void onError();
    }


    private void uploadOptionAsImage(final String image, ImageUploadCallback callback) {
        // Sends one option image as multipart, tied to the question by question_id. The file path
        // is also compared with correctAnswer, so for image options correctAnswer must hold the
        // same path as the correct option. If option3 and correctAnswer name the same file, only
        // the third upload sends yes.
        imageUploadCallback = callback;
        //check for correct option
        String correctFlag = image.equals(correctAnswer) ? "yes" : "no";
        Log.d(TAG, "uploadOptionAsImage: called");
        UploadRequest request = null;

        try {
            // The base address comes from the server.url system property, falling back to the
            // built-in default, with the option endpoint appended. The headers carry the user's
            // token, mark the call as an XMLHttpRequest and set the for header to skill.
            request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizhost.example/") + "api/question/upload-question-options")
                    .addFileToUpload(image, "image")
                    .addParameter("question_id", this.question_id)
                    .addParameter("correct_answer", correctFlag)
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

        // If building the request threw, request is still null and no upload starts.
        if (request != null) try {
            // startUpload hands the work to the upload service and returns the upload id, which is
            // logged.
            Log.d(TAG, "uploadOptionAsImage: upload started, upload Id:" + request.startUpload());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four image links mirror uploadOptions1 to 4. Each one passes a callback whose onSuccess
     * starts the next link.
     */
    private void uploadImageOptions1() {
        uploadOptionAsImage(option1, new ImageUploadCallback() {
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
     * Reached only after the first image option completed with HTTP 200.
     */
    private void uploadImageOptions2() {
        uploadOptionAsImage(option2, new ImageUploadCallback() {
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
     * Reached only after the second image option completed with HTTP 200.
     */
    private void uploadImageOptions3() {
        uploadOptionAsImage(option3, new ImageUploadCallback() {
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
     * Final image link. It closes the dialog if one exists, reports success and finishes the
     * activity.
     */
    private void uploadImageOptions4() {
        uploadOptionAsImage(option4, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: all four options uploaded");
                if (dFragment != null) dFragment.dismiss();
                Toast.makeText(AddQuestionActivity.this, R.string.uploaded, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * Receiver for an mcq question uploaded with an image. On HTTP 200 it reads data.id as an int,
     * stores it as question_id, then continues with text or image options according to
     * option_type.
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
            String bodyString = serverResponse.getBodyAsString();

            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject response = new JSONObject(bodyString);
                    JSONObject updatedQuestion = response.getJSONObject("data");
                    questionid = updatedQuestion.getInt("id");
                    question_id = String.valueOf(questionid);

                    // Option uploads start only here, after the id is stored, because every option
                    // request sends question_id.
                    if (option_type.equals("text")) uploadOptions1();
                    else if (option_type.equals("image")) uploadImageOptions1();

                } catch (JSONException e) {
                    // A response without a readable integer data.id stops the chain at this point
                    // and closes the dialog.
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
     * Shows the dialog, then sends the question image with the same fields the JSON question
     * request uses, as multipart parameters. The receiver above takes over when the upload
     * finishes.
     */
    private void uploadImageQuestion() {
        UploadRequest request = null;


        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");
        try {
            // Same base address rule as the option upload, pointed at the question endpoint. The
            // request reports to the mcq question receiver.
            request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizhost.example/") + "api/question/upload-question")
                    .addFileToUpload(imageQuestion, "image")
                    .addHeader("X-AUTH-TOKEN", authToken)
                    .addHeader("x-requested-with", "XMLHttpRequest")
                    .addHeader("for", "skill")
                    .addParameter("chapter_id", selectedSubjectId)
                    .addParameter("program_id", selectedSectionId)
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

        try {
            // The upload runs in the upload service; its progress and results arrive later at the
            // delegate, not here.
            request.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Creates a subjective question by JSON. On success the solution is sent as text when
     * option_type is text, and as an image upload for any other value.
     */
    private void uploadSubjectiveQuestion() {
        AddQuestionRequestBody body = new AddQuestionRequestBody();
        body.setChapter_id(selectedSubjectId);
        body.setProgram_id(selectedSectionId);
        body.setType(type);
        body.setText(question);
        body.setDifficulty(question_level);

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");
        api.postAddQuestion(body).enqueue(new Callback<AddQuestionResponse>() {
            @Override
            public void onResponse(Call<AddQuestionResponse> call, Response<AddQuestionResponse> response) {
                if (response.isSuccessful()) {
                    question_id = String.valueOf(response.body().getData().getId());
                    if (option_type.equals("text")) uploadSubjectiveSolution();
                    else uploadSubjectiveOptionImage();
                } else {
                    dFragment.dismiss();
                    try {
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(AddQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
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

    private void uploadSubjectiveSolution() {
        // the solution is uploaded as the single correct option

        final AddOptionsRequestBody body = new AddOptionsRequestBody();
        // On success it closes the dialog, reports success and finishes the activity. Failures
        // close the dialog and show the server message or a generic one.
        body.setQuestion_id(question_id);
        body.setText(correctAnswer);
        body.setCorrect_answer("yes");
        api.postAddOptions(body).enqueue(new Callback<AddOptionResponse>() {
            @Override
            public void onResponse(Call<AddOptionResponse> call, Response<AddOptionResponse> response) {
                if (response.isSuccessful()) {
                    dFragment.dismiss();
                    option_id = String.valueOf(response.body().getData().getId());
                    Toast.makeText(AddQuestionActivity.this, getString(R.string.question_uploaded_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    dFragment.dismiss();
                    try {
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(AddQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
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
     * Receiver for a subjective question uploaded with an image. On HTTP 200 it stores the new id,
     * then sends the solution as text or as an image according to option_type.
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
            String bodyString = serverResponse.getBodyAsString();

            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject response = new JSONObject(bodyString);
                    JSONObject updatedQuestion = response.getJSONObject("data");
                    questionid = updatedQuestion.getInt("id");
                    question_id = String.valueOf(questionid);

                    if (option_type.equals("text")) uploadSubjectiveSolution();
                    else if (option_type.equals("image")) uploadSubjectiveOptionImage();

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
     * Builds the same multipart request as uploadImageQuestion, but hands the result to the
     * subjective receiver, which chooses the solution route.
     */
    private void uploadSubjectiveImageQuestion() {
        UploadRequest request = null;

        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");
        try {
            request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizhost.example/") + "api/question/upload-question")
                    .addFileToUpload(imageQuestion, "image")
                    .addHeader("X-AUTH-TOKEN", authToken)
                    .addHeader("x-requested-with", "XMLHttpRequest")
                    .addHeader("for", "skill")
                    .addParameter("chapter_id", selectedSubjectId)
                    .addParameter("program_id", selectedSectionId)
                    .addParameter("type", type)
                    .addParameter("text", question)
                    .addParameter("difficulty", question_level)
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setDelegate(uploadSubjectiveImageQuestion);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            request.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receiver for the subjective solution image, the last link of that chain. On HTTP 200 with a
     * readable data.id, it closes the dialog and finishes the activity.
     */
    private UploadReceiver uploadSubjectiveOptionImage = new UploadReceiver() {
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
            String bodyString = serverResponse.getBodyAsString();

            if (serverResponse.getHttpCode() == 200) {
                try {
                    JSONObject response = new JSONObject(bodyString);
                    JSONObject option = response.getJSONObject("data");
                    option_id = option.getString("id");
                    dFragment.dismiss();
                    Toast.makeText(context, getString(R.string.question_uploaded_successfully), Toast.LENGTH_SHORT).show();
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 body is parsed as an ErrorResponse. A null result falls back to the
                // generic message, and malformed JSON throws JsonSyntaxException, which leads to
                // the generic message as well.
                dFragment.dismiss();
                try {
                    ErrorResponse errorResponse = new Gson().fromJson(bodyString, ErrorResponse.class);
                    Toast.makeText(context, errorResponse != null ? errorResponse.getMessage() : getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                } catch (JsonSyntaxException e) {
                    Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            dFragment.dismiss();
        }
    };

    /**
     * Uploads the file named by correctAnswer as the only option, marked yes and linked to
     * question_id. It opens no dialog itself and relies on the one shown when the question upload
     * started.
     */
    private void uploadSubjectiveOptionImage() {
        UploadRequest request = null;


        try {
            // Same base address and headers as the other option uploads. The result goes to the
            // subjective solution receiver.
            request = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.quizhost.example/") + "api/question/upload-question-options")
                    .addFileToUpload(correctAnswer, "image")
                    .addHeader("X-AUTH-TOKEN", authToken)
                    .addHeader("x-requested-with", "XMLHttpRequest")
                    .addHeader("for", "skill")
                    .addParameter("question_id", question_id)
                    .addParameter("correct_answer", "yes")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setDelegate(uploadSubjectiveOptionImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            request.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
