/*
 * Walks a teacher through building one exam question in a series of fragments, then sends it to
 * the server as a chain of asynchronous requests. The menu's Next item drives an integer step: the
 * add form, a details form, a preview that submits, and an edit pass that returns to the preview.
 * onBackPressed moves step back in line with the fragment back stack. Each accepted form's
 * AddQuestionBean is copied into activity fields, which the upload methods read later. Submission
 * picks one of five paths by type, question format and option format; each posts the question
 * first, then its options or solution one request at a time, under one progress dialog that the
 * final outcome dismisses.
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
import norrator.org.bravonia.android.fragments.AddQuestionFragment;
import norrator.org.bravonia.android.fragments.PreviewQuestionFragment;
import norrator.org.bravonia.android.fragments.UploadQuestionFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.UploadReceiver;
import norrator.org.bravonia.android.utils.Utils;

public class TeacherQuestionActivity extends BaseActivity {

    private static final String TAG = "Teacher";
    /**
     * Wizard position: 1 is the add form, 2 the details form, 3 the preview where Next submits, 4
     * the add form reopened from the preview for editing. It starts at 1 and changes only in the
     * Next handler, the preview's edit callback and onBackPressed.
     */
    int step = 1;
    /**
     * The fragments are kept so later steps can read their beans, and the add form instance is
     * reused for the edit pass at step 4.
     */
    private AddQuestionFragment addQuestionFragment;
    private UploadQuestionFragment uploadQuestionFragment;
    private PreviewQuestionFragment previewQuestionFragment;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Holds the bean from whichever form the current step accepted; its values are copied into the
     * fields declared further down.
     */
    private AddQuestionBean addQuestionBean;
    private QuestionApiInterface api;
    private ActionBar actionBar;
    /**
     * Read once in onCreate and sent as the X-AUTH-TOKEN header on every multipart upload.
     */
    private String authToken;
    private FragmentManager fm;
    /**
     * Progress dialog of the current submission. The method that starts a path creates it, and
     * whichever callback ends the chain dismisses it, so option and solution uploads reuse it
     * without opening their own.
     */
    private CustomDialogFragment dFragment;
    /**
     * The Next item, captured on the first click so the edit callback and onBackPressed can
     * relabel it; it stays null until Next has been pressed once.
     */
    private MenuItem menuItem;
    /**
     * Either mcq or subjective; an empty value is treated as mcq at submit time.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_question);
        // The token, API client and preferences are set up before the first fragment is shown,
        // because every later step uses them.
        authToken = User.getLoggedInUserInstance(this).getAuthToken();
        api = BaseApi.getClient(TeacherQuestionActivity.this).create(QuestionApiInterface.class);
        mSharedPreferencesHelper = new SharedPreferencesHelper(TeacherQuestionActivity.this);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_question);
        }
        // The add form is committed without a back-stack entry, so the back stack is empty at step
        // 1 and Back then leaves the activity. The empty title keeps the add-question title set
        // just above.
        addFragment(addQuestionFragment = new AddQuestionFragment(), false, "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the Next item whose id onOptionsItemSelected checks.
        getMenuInflater().inflate(R.menu.teacher_question, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Next means advance, submit or save depending on step. The item is kept so the edit
        // callback and onBackPressed can change its label later.
        if (id == R.id.next) {
            menuItem = item;

            Log.d(TAG, "onOptionsItemSelected: step:" + step);

            // Step 1: only a valid add form moves on. An invalid one leaves step at 1 and shows no
            // toast here.
            if (step == 1) {
                if (addQuestionFragment.validate()) {
                    addQuestionBean = addQuestionFragment.getQuestionBean();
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
                    // step is raised only after the bean is copied, so it always matches the
                    // fragment about to be shown.
                    step++;
                    item.setTitle(R.string.next);
                    // The details form is pushed with the values gathered so far. Because it is on
                    // the back stack, Back from step 2 returns to the add form and onBackPressed
                    // lowers step to 1.
                    addFragment(uploadQuestionFragment = UploadQuestionFragment.newInstance(question, question_type,
                            option_type, option1, option2, option3, option4, correctAnswer, type, imageQuestion), true,
                            getString(R.string.question_details));
                }
            } else if (step == 2) {
                // Step 2 reads the full bean from the details form, which also carries the
                // subject, level and the subject and section ids.
                if (uploadQuestionFragment.validate()) {
                    addQuestionBean = uploadQuestionFragment.getQuestionBean();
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
                    // The subject and its numeric ids are also stored in preferences when this
                    // step is accepted, so they are saved even if the upload never runs.
                    mSharedPreferencesHelper.setQuestionSubject(selectedSubject);
                    question_level = addQuestionBean.getLevel();
                    selectedSubjectId = addQuestionBean.getSubjectId();
                    selectedSectionId = addQuestionBean.getSectionId();
                    // The ids come as strings and must parse as integers: "12" becomes 12 for the
                    // preferences, while the string form stays in the fields for the requests. A
                    // non-numeric value throws NumberFormatException here, before step advances.
                    int subjectId = Integer.parseInt(selectedSubjectId);
                    int sectionId = Integer.parseInt(selectedSectionId);
                    mSharedPreferencesHelper.setQuestionSubjectID(subjectId);
                    mSharedPreferencesHelper.setQuestionSectionID(sectionId);

                    type = addQuestionBean.getType();
                    imageQuestion = addQuestionBean.getQuestionImage();
                    step++;
                    item.setTitle(R.string.submit);
                    // The preview is built with every collected value, including type and the
                    // question image path, as its arguments.
                    previewQuestionFragment = PreviewQuestionFragment.newInstance(question, question_type, option_type,
                            option1, option2, option3, option4, correctAnswer, selectedSubject,
                            question_level, selectedSubjectId, selectedSectionId, type, imageQuestion);

                    // Edit from the preview sets step to 4 and pushes the same add form instance,
                    // which still holds the earlier input, with the item labelled Save. It uses
                    // menuItem, which this click has already set.
                    previewQuestionFragment.setCallback(new PreviewQuestionFragment.Callback() {
                        @Override
                        public void onQuestionEdit() {
                            step = 4;
                            addFragment(addQuestionFragment, true, getString(R.string.edit_question));
                            menuItem.setTitle(R.string.save);
                        }
                    });
                    addFragment(previewQuestionFragment, true, getString(R.string.preview));
                } else {
                    // Unlike step 1, a failed check here shows a toast.
                    Toast.makeText(this, R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
                }
            } else if (step == 3) {
                // Step 3 submits. The values are read back from the preview, which an edit pass
                // may have updated through setValueInArguments.
                addQuestionBean = previewQuestionFragment.getQuestionBoard();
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
                // A bean without a type counts as a multiple-choice question.
                if (TextUtils.isEmpty(type)) {
                    type = "mcq";
                }
                // Dispatch examples: mcq with a text question and text options goes to
                // uploadQuestion, and with image options to uploadImageOption. mcq with an image
                // question goes to uploadImageQuestion, whose receiver picks the option path
                // later. Combinations not listed start nothing and leave step at 3. question_type
                // must be non-null, and for mcq text questions option_type must be too.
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
                // Step 4 saves the edit. An invalid form keeps the user on the add form with step
                // still 4.
                if (addQuestionFragment.validate()) {
                    addQuestionBean = addQuestionFragment.getQuestionBean();
                    Log.d("ImageTest", "onOptionsItemSelected: " + addQuestionFragment);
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

                    // Subject, level, ids and type come from the details form, not the add form,
                    // so the type set at step 2 replaces the type read from the add form a few
                    // lines above.
                    AddQuestionBean questionBean = uploadQuestionFragment.getQuestionBean();
                    selectedSubject = questionBean.getSubject();
                    question_level = questionBean.getLevel();
                    selectedSubjectId = questionBean.getSubjectId();
                    selectedSectionId = questionBean.getSectionId();
                    type = questionBean.getType();

                    // Writes the merged values into the preview so it shows the edited question
                    // when it appears again.
                    previewQuestionFragment.setValueInArguments(question, question_type, option_type,
                            option1, option2, option3, option4, correctAnswer, selectedSubject,
                            question_level, selectedSubjectId, selectedSectionId, type, imageQuestion);

                    // Popping the edit entry brings the preview back. step drops from 4 to 3 to
                    // match, and the labels are restored here because this path does not go
                    // through onBackPressed.
                    step--;
                    getSupportFragmentManager().popBackStack();
                    menuItem.setTitle(R.string.submit);
                    setTitle(R.string.preview);
                }
            }
            return true;
        }

        // Up behaves like Back, so it also walks the wizard back one step.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also puts the title on the support action bar, skipping null, so the setTitle calls with
        // resource ids in this class, which reach this override through Activity, show there.
        super.setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && title != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Each pop undoes one step so step keeps naming the fragment on screen: from the edit pass
        // (4) Back returns to the preview (3), from the preview to the details form (2), and from
        // the details form to the add form (1).
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            step--;
            getSupportFragmentManager().popBackStack();
            // Only the preview gets the Submit label and preview title; steps 1 and 2 both show
            // the add-question title and Next. While menuItem is null, before Next was first
            // pressed, the labels are left alone.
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
        } else {
            // An empty back stack means step 1, so Back leaves the activity.
            super.onBackPressed();
        }
    }

    /**
     * Replaces whatever is in the frame with fragment. When addToBackStack is false the replaced
     * fragment cannot be reached by Back; in this class only the first call, in onCreate, passes
     * false.
     */
    private void addFragment(Fragment fragment, boolean addToBackStack, String title) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction().replace(R.id.frame, fragment);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.getTag());
        }

        // Commits even after the state has been saved; a change made that late can be lost if the
        // activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();

        // An empty title leaves the current one unchanged.
        if (!title.isEmpty() && actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Question data copied from the form beans and read by the upload methods. question_id holds
     * the server's id once the question is posted, and every option request sends it.
     */
    private String question_id;
    private String correctAnswer;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String question;
    private String option_type;
    private String question_type;
    /**
     * Id from the latest option reply; each reply overwrites it, so only the last one is kept.
     */
    private String option_id;
    private String imageQuestion;
    /**
     * Integer id parsed from a multipart question reply and then copied into question_id as a
     * string.
     */
    private int questionid;
    /**
     * Only one callback is held at a time. That suffices because each image option upload starts
     * from the previous one's onSuccess.
     */
    private ImageUploadCallback imageUploadCallback;

    /**
     * Details-form values: the subject, its id sent as chapter_id, the level sent as difficulty,
     * and the section id sent as program_id.
     */
    private String selectedSubject;
    private String selectedSubjectId;
    private String question_level;
    private String selectedSectionId;

    /**
     * Path for text mcq questions: posts the question as JSON through Retrofit. On success it
     * stores the returned id in question_id and starts the four text option posts. The dialog
     * stays open through the whole chain; only a failure or the last option closes it.
     */
    private void uploadQuestion() {
        AddQuestionRequestBody questionRequestBody = new AddQuestionRequestBody();
        questionRequestBody.setChapter_id(selectedSubjectId);
        questionRequestBody.setProgram_id(selectedSectionId);
        questionRequestBody.setType(type);
        questionRequestBody.setText(question);
        questionRequestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();

        // Shown before the first request so it covers the whole chain, including the option posts
        // that follow.
        dFragment = Utils.getCustomProgressDialog(
                getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        api.postAddQuestion(questionRequestBody).enqueue(
                new Callback<AddQuestionResponse>() {
                    @Override
                    public void onResponse(Call<AddQuestionResponse> call,
                                           Response<AddQuestionResponse> response) {
                        // isSuccessful means a 2xx code, and the body with its data is then
                        // expected to be present for the id.
                        if (response.isSuccessful()) {
                            question_id = String.valueOf(response.body().getData().getId());
                            uploadOptions1();
                        } else {
                            dFragment.dismiss();
                            // The error body is read once as a string and mapped to ErrorResponse.
                            // Any failure here, such as a body that is not JSON, falls back to a
                            // generic message.
                            try {
                                String error = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                                Toast.makeText(TeacherQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(TeacherQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddQuestionResponse> call,
                                          Throwable t) {
                        // Retrofit calls this for network failures and for exceptions while making
                        // the call or reading the reply; the chain stops here with the dialog
                        // closed.
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * mcq text question with image options. The question goes as JSON as in uploadQuestion, but
     * success continues with uploadImageOptions1, which sends each option as a multipart file.
     */
    private void uploadImageOption() {
        AddQuestionRequestBody questionRequestBody = new AddQuestionRequestBody();
        questionRequestBody.setChapter_id(selectedSubjectId);
        questionRequestBody.setProgram_id(selectedSectionId);
        questionRequestBody.setType(type);
        questionRequestBody.setText(question);
        questionRequestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();

        dFragment = Utils.getCustomProgressDialog(
                getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        api.postAddQuestion(questionRequestBody).enqueue(
                new Callback<AddQuestionResponse>() {
                    @Override
                    public void onResponse(Call<AddQuestionResponse> call,
                                           Response<AddQuestionResponse> response) {
                        if (response.isSuccessful()) {
                            // The id is stored before the option chain starts, because every
                            // option upload sends it as question_id.
                            question_id = String.valueOf(response.body().getData().getId());
                            uploadImageOptions1();
                        } else {
                            dFragment.dismiss();
                            try {
                                String error = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                                Toast.makeText(TeacherQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(TeacherQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddQuestionResponse> call,
                                          Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts option 1 and, on success, option 2. The four methods form a strict sequence, so only
     * one option request is in flight at a time. An option is marked yes when its text exactly
     * equals correctAnswer: with options "Rome", "Paris", "Oslo", "Bern" and answer "Paris", only
     * the second gets yes. If two options both match they both get yes; if none matches, all get
     * no. option1 must be non-null.
     */
    private void uploadOptions1() {
        String isCorrect = (option1.equals(correctAnswer)) ? "yes" : "no";

        AddOptionsRequestBody addOptionsRequestBody = new AddOptionsRequestBody();
        addOptionsRequestBody.setQuestion_id(question_id);
        addOptionsRequestBody.setText(option1);
        addOptionsRequestBody.setCorrect_answer(isCorrect);

        api.postAddOptions(addOptionsRequestBody).enqueue(
                new Callback<AddOptionResponse>() {
                    @Override
                    public void onResponse(Call<AddOptionResponse> call,
                                           Response<AddOptionResponse> response) {
                        if (response.isSuccessful()) {
                            // Reaching this point means the option was stored, so the next option
                            // can be sent.
                            option_id = String.valueOf(response.body().getData().getId());
                            uploadOptions2();
                        } else {
                            dFragment.dismiss();
                            try {
                                String error = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                                Toast.makeText(TeacherQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(TeacherQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddOptionResponse> call,
                                          Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same as uploadOptions1 for the second option, continuing with the third; option2 must be
     * non-null.
     */
    private void uploadOptions2() {
        String isCorrect = (option2.equals(correctAnswer)) ? "yes" : "no";

        AddOptionsRequestBody addOptionsRequestBody = new AddOptionsRequestBody();
        addOptionsRequestBody.setQuestion_id(question_id);
        addOptionsRequestBody.setText(option2);
        addOptionsRequestBody.setCorrect_answer(isCorrect);

        api.postAddOptions(addOptionsRequestBody).enqueue(
                new Callback<AddOptionResponse>() {
                    @Override
                    public void onResponse(Call<AddOptionResponse> call,
                                           Response<AddOptionResponse> response) {
                        if (response.isSuccessful()) {
                            option_id = String.valueOf(response.body().getData().getId());
                            uploadOptions3();
                        } else {
                            dFragment.dismiss();
                            try {
                                String error = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                                Toast.makeText(TeacherQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(TeacherQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddOptionResponse> call,
                                          Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same step for the third option, continuing with the fourth; option3 must be non-null.
     */
    private void uploadOptions3() {
        String isCorrect = (option3.equals(correctAnswer)) ? "yes" : "no";

        AddOptionsRequestBody addOptionsRequestBody = new AddOptionsRequestBody();
        addOptionsRequestBody.setQuestion_id(question_id);
        addOptionsRequestBody.setText(option3);
        addOptionsRequestBody.setCorrect_answer(isCorrect);

        api.postAddOptions(addOptionsRequestBody).enqueue(
                new Callback<AddOptionResponse>() {
                    @Override
                    public void onResponse(Call<AddOptionResponse> call,
                                           Response<AddOptionResponse> response) {
                        if (response.isSuccessful()) {
                            option_id = String.valueOf(response.body().getData().getId());
                            uploadOptions4();
                        } else {
                            dFragment.dismiss();
                            try {
                                String error = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                                Toast.makeText(TeacherQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(TeacherQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddOptionResponse> call,
                                          Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Last option of the text chain: success closes the dialog, reports the upload and finishes
     * the activity.
     */
    private void uploadOptions4() {
        String isCorrect = (option4.equals(correctAnswer)) ? "yes" : "no";

        AddOptionsRequestBody addOptionsRequestBody = new AddOptionsRequestBody();
        addOptionsRequestBody.setQuestion_id(question_id);
        addOptionsRequestBody.setText(option4);
        addOptionsRequestBody.setCorrect_answer(isCorrect);

        api.postAddOptions(addOptionsRequestBody).enqueue(
                new Callback<AddOptionResponse>() {
                    @Override
                    public void onResponse(Call<AddOptionResponse> call,
                                           Response<AddOptionResponse> response) {
                        if (response.isSuccessful()) {
                            dFragment.dismiss();
                            option_id = String.valueOf(response.body().getData().getId());
                            Toast.makeText(TeacherQuestionActivity.this, R.string.question_uploaded_successfully,
                                    Toast.LENGTH_SHORT).show();

                            // Finishing here ends the text mcq path; a failure at any earlier
                            // option leaves the activity open on the preview with step still 3, so
                            // Submit can be pressed again.
                            finish();
                        } else {
                            dFragment.dismiss();
                            try {
                                String error = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                                Toast.makeText(TeacherQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(TeacherQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddOptionResponse> call,
                                          Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends one option image as a multipart file, with the question id and a yes or no flag, to
     * the options endpoint; the shared uploadOptionAsImage receiver reports the result. option is
     * a file path, so correctness compares paths: correctAnswer must hold the same path string as
     * the correct image.
     */
    private void uploadOptionAsImage(String option, final ImageUploadCallback imageUploadCallback) {
        Log.d(TAG, "uploadOptionAsImage: called");

        // the shared upload receiver reports back through this callback
        this.imageUploadCallback = imageUploadCallback;

        UploadRequest uploadRequest = null;
        String isCorrect = (option.equals(correctAnswer)) ? "yes" : "no";
        try {
            // The endpoint is built from the server.url system property, or from a fixed default
            // base when it is unset. setDelegate needs the receiver field; its initializer runs
            // when the activity is constructed, before any upload starts.
            uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.uploads.example/") + "api/question/upload-question-options")
                    .addFileToUpload(option, "image")
                    .addParameter("question_id", question_id)
                    .addParameter("correct_answer", isCorrect)
                    .addHeader("X-AUTH-TOKEN", authToken)
                    .addHeader("x-requested-with", "XMLHttpRequest")
                    .addHeader("for", "skill")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setDelegate(uploadOptionAsImage);
        } catch (FileNotFoundException e) {
            // A missing file or a bad URL leaves uploadRequest null, so nothing is started and no
            // receiver callback runs.
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (uploadRequest != null) {
            try {
                // startUpload returns the id of the upload, which is only logged.
                Log.d(TAG, "uploadOptionAsImage: upload started, upload Id:" + uploadRequest.startUpload());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Image option chain: each onSuccess starts the next option, so the four files upload one
     * after another and imageUploadCallback belongs to the upload in progress.
     */
    private void uploadImageOptions1() {
        uploadOptionAsImage(option1, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                uploadImageOptions2();
            }

            // The receiver has already closed the dialog and shown a toast when this runs, and the
            // chain stops here.
            @Override
            public void onError() {

            }
        });
    }

    private void uploadImageOptions2() {
        // Second image option; its success starts the third.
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

    private void uploadImageOptions3() {
        // Third image option; its success starts the fourth.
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

    private void uploadImageOptions4() {
        // Fourth image option: its success ends the path by closing the dialog, showing a toast
        // and finishing the activity.
        uploadOptionAsImage(option4, new ImageUploadCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: all four options uploaded");
                if (dFragment != null)
                    dFragment.dismiss();
                Toast.makeText(TeacherQuestionActivity.this, R.string.uploaded, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Image mcq path: uploads the question image with its details as multipart parameters to the
     * question endpoint. The uploadImageQuestion receiver then reads the new id and starts text or
     * image options.
     */
    private void uploadImageQuestion() {
        fm = getSupportFragmentManager();

        dFragment = Utils.getCustomProgressDialog(
                getResources().getString(R.string.uploading_question), false);
        // The dialog is opened here and stays open through the option uploads that the receiver
        // starts.
        dFragment.show(fm, "TAG");

        UploadRequest uploadRequest = null;
        try {
            uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.uploads.example/") + "api/question/upload-question")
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
        if (uploadRequest != null) {
            try {
                uploadRequest.startUpload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared receiver for every option image upload; it forwards the outcome to whatever
     * imageUploadCallback holds at the time.
     */
    private UploadReceiver uploadOptionAsImage = new UploadReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            Log.d(TAG, "progress:" + uploadInfo.getProgressPercent());
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            // Transport errors close the dialog and stop the chain through the stored callback's
            // onError.
            dFragment.dismiss();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "onError: called for option");

            if (imageUploadCallback != null)
                imageUploadCallback.onError();
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

            Log.d(TAG, "(" + serverResponse.getHttpCode() + "):" + serverResponse.getBodyAsString());
            String jsonstring = serverResponse.getBodyAsString();
            // Only HTTP 200 counts as success; any other code, 201 included, takes the else
            // branch.
            if (serverResponse.getHttpCode() == 200) {
                // onSuccess runs before the body is parsed, so the next option upload has already
                // been started when option_id is set from this reply.
                if (imageUploadCallback != null)
                    imageUploadCallback.onSuccess();

                JSONObject json = null;
                try {
                    json = new JSONObject(jsonstring);

                    JSONObject data = json.getJSONObject("data");
                    option_id = data.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                dFragment.dismiss();
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                // The callback is set by uploadOptionAsImage before each upload, so it is present
                // when this branch runs.
                imageUploadCallback.onError();
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            // A cancelled upload only closes the dialog; the callback is not told, so the chain
            // stops.
            dFragment.dismiss();
        }
    };
    /**
     * Receiver for the image mcq question upload; its success continues the chain with the
     * options.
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

            String jsonstring = serverResponse.getBodyAsString();
            // On 200 the reply's data.id becomes the question id sent with every option: a body of
            // {"data":{"id":57}} gives questionid 57 and question_id "57".
            if (serverResponse.getHttpCode() == 200) {

                JSONObject json = null;
                try {
                    json = new JSONObject(jsonstring);

                    JSONObject data = json.getJSONObject("data");
                    questionid = data.getInt("id");
                    question_id = String.valueOf(questionid);

                    // The option format chosen in the add form decides the follow-up: text options
                    // go through Retrofit, image options through multipart uploads. The dialog
                    // opened for the question stays up for both.
                    if (option_type.equals("text")) {
                        uploadOptions1();
                    } else if (option_type.equals("image")) {
                        uploadImageOptions1();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                dFragment.dismiss();
                Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            // Cancelling the question upload closes the dialog, and no options are sent.
            dFragment.dismiss();
        }
    };
    /**
     * Receiver for the subjective image question. After reading the id it sends the solution as
     * text or as an image, depending on option_type.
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
            String jsonstring = serverResponse.getBodyAsString();
            if (serverResponse.getHttpCode() == 200) {

                JSONObject json;
                try {
                    json = new JSONObject(jsonstring);

                    JSONObject data = json.getJSONObject("data");
                    // The id is read as an integer here and stored as a string in question_id for
                    // the solution request.
                    questionid = data.getInt("id");
                    question_id = String.valueOf(questionid);

                    if (option_type.equals("text")) {
                        uploadSubjectiveSolution();
                    } else if (option_type.equals("image")) {
                        uploadSubjectiveOptionImage();
                    }

                } catch (JSONException e) {
                    // Unlike the mcq question receiver, a reply without data.id here closes the
                    // dialog and shows an error.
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
     * Final step of the subjective image path: a 200 reply closes the activity. Other codes try to
     * show the server's message, falling back to a generic message if that fails.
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
            String jsonstring = serverResponse.getBodyAsString();
            if (serverResponse.getHttpCode() == 200) {

                JSONObject json;
                try {
                    json = new JSONObject(jsonstring);

                    JSONObject data = json.getJSONObject("data");
                    // The reply's id is read as a string before the dialog closes and the activity
                    // finishes.
                    option_id = data.getString("id");

                    dFragment.dismiss();
                    Toast.makeText(context, getString(R.string.question_uploaded_successfully),
                            Toast.LENGTH_SHORT).show();

                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                dFragment.dismiss();
                try {
                    // The server's message is taken from the upload reply body, since a multipart
                    // upload has no Retrofit error body.
                    Gson gson = new Gson();
                    ErrorResponse errorResponse = gson.fromJson(jsonstring, ErrorResponse.class);
                    Toast.makeText(context, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            dFragment.dismiss();
        }
    };

    /**
     * Lets each image option step say what follows its upload; the receiver calls onSuccess on a
     * 200 reply and onError on a transport error or any other code.
     */
    private interface ImageUploadCallback {
        void onSuccess();

        void onError();
    }


    /**
     * Subjective text path: posts the question as JSON, then sends the solution as text when
     * option_type is "text". Any other value takes the image branch, where correctAnswer is
     * treated as a file path.
     */
    private void uploadSubjectiveQuestion() {
        AddQuestionRequestBody questionRequestBody = new AddQuestionRequestBody();
        questionRequestBody.setChapter_id(selectedSubjectId);
        questionRequestBody.setProgram_id(selectedSectionId);
        questionRequestBody.setType(type);
        questionRequestBody.setText(question);
        questionRequestBody.setDifficulty(question_level);

        fm = getSupportFragmentManager();

        dFragment = Utils.getCustomProgressDialog(
                getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        api.postAddQuestion(questionRequestBody).enqueue(
                new Callback<AddQuestionResponse>() {
                    @Override
                    public void onResponse(Call<AddQuestionResponse> call,
                                           Response<AddQuestionResponse> response) {
                        if (response.isSuccessful()) {
                            question_id = String.valueOf(response.body().getData().getId());


                            if (option_type.equals("text")) {
                                uploadSubjectiveSolution();
                            } else {
                                uploadSubjectiveOptionImage();
                            }
                        } else {
                            dFragment.dismiss();
                            try {
                                String error = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                                Toast.makeText(TeacherQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(TeacherQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddQuestionResponse> call,
                                          Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends correctAnswer as the only option of a subjective question, always marked yes; success
     * finishes the activity and ends the path.
     */
    private void uploadSubjectiveSolution() {
        String isCorrect = "yes";

        AddOptionsRequestBody addOptionsRequestBody = new AddOptionsRequestBody();
        addOptionsRequestBody.setQuestion_id(question_id);
        addOptionsRequestBody.setText(correctAnswer);
        addOptionsRequestBody.setCorrect_answer(isCorrect);

        api.postAddOptions(addOptionsRequestBody).enqueue(
                new Callback<AddOptionResponse>() {
                    @Override
                    public void onResponse(Call<AddOptionResponse> call,
                                           Response<AddOptionResponse> response) {
                        if (response.isSuccessful()) {
                            dFragment.dismiss();
                            option_id = String.valueOf(response.body().getData().getId());
                            Toast.makeText(TeacherQuestionActivity.this, getString(R.string.question_uploaded_successfully),
                                    Toast.LENGTH_SHORT).show();

                            finish();
                        } else {
                            dFragment.dismiss();
                            try {
                                String error = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
                                Toast.makeText(TeacherQuestionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(TeacherQuestionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddOptionResponse> call,
                                          Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Subjective image path: the same multipart question upload as uploadImageQuestion. Its
     * receiver continues with a single solution instead of four options.
     */
    private void uploadSubjectiveImageQuestion() {

        fm = getSupportFragmentManager();

        dFragment = Utils.getCustomProgressDialog(
                getResources().getString(R.string.uploading_question), false);
        dFragment.show(fm, "TAG");

        UploadRequest uploadRequest = null;
        try {
            uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.uploads.example/") + "api/question/upload-question")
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
        if (uploadRequest != null) {
            try {
                uploadRequest.startUpload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the image whose path is in correctAnswer as the only option, marked yes, to the
     * options endpoint; the uploadSubjectiveOptionImage receiver ends the path. The dialog comes
     * from the earlier question step, since none is opened here.
     */
    private void uploadSubjectiveOptionImage() {
        final String isCorrect = "yes";

        UploadRequest uploadRequest = null;
        try {
            uploadRequest = new MultipartUploadRequest(this, System.getProperty("server.url", "https://www.uploads.example/") + "api/question/upload-question-options")
                    .addFileToUpload(correctAnswer, "image")
                    .addHeader("X-AUTH-TOKEN", authToken)
                    .addHeader("x-requested-with", "XMLHttpRequest")
                    .addHeader("for", "skill")
                    .addParameter("question_id", question_id)
                    .addParameter("correct_answer", isCorrect)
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
