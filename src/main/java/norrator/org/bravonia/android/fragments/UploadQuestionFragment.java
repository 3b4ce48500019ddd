/*
 * Collects the subject and difficulty level for a question whose text, options, answer, type and
 * image arrive as fragment arguments, then hands everything back as one AddQuestionBean. The
 * subject starts from the values stored in shared preferences. A tap on the subject row fetches
 * the teacher's programs from the server and opens ChoiceSelectionActivity with their chapter
 * names. onActivityResult maps the picked name back to that program's ids. The host calls
 * validate() before getQuestionBean(). onAttach must have set the context before onCreateView,
 * which uses it for the API client and the preferences.
 */
package norrator.org.bravonia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.commons.ChoiceSelectionActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.trainer.TrainerMyProgramNoPaginationResponse;
import norrator.org.bravonia.android.beans.teacherquestion.AddQuestionBean;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class UploadQuestionFragment extends Fragment {

    /**
     * Request code that ties the picker's answer in onActivityResult to the launch in
     * getSubjectsList.
     */
    public static final int REQUEST_SELECT_SUBJECT = 1003;
    private static final String TAG = "UploadQuestionFragment";
    /**
     * Three tappable level panels; setQuestionLevel gives only the selected one a coloured stroke.
     */
    private LinearLayout easy, standard, difficult;

    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Set in onAttach by casting the host, so the fragment can only be attached to a
     * FragmentActivity; a plain Context host throws ClassCastException there.
     */
    private FragmentActivity context;
    private TeacherApiInterface mTeacherApiInterface;
    /**
     * Built from subjectsBean in the same order, so index i names the program at subjectsBean
     * index i; onActivityResult relies on this pairing.
     */
    private ArrayList<String> listSubjectsName = new ArrayList<>();
    private List<TrainerMyProgramNoPaginationResponse.DataBean> subjectsBean;
    /**
     * Start from the stored preference values and change only when a picked name matches a fetched
     * program.
     */
    private int selectedSubjectId, selectedSectionId;
    /**
     * An empty value means no subject is chosen, which makes validate() fail.
     */
    private String selectedSubject = "";
    /**
     * Always one of "easy", "medium" or "hard"; sent as the level and defaults to "easy".
     */
    private String question_level = "easy";
    private TextView tvSubject;
    private LinearLayout subjectLayout;

    private String question, question_type, option_type, option1, option2, option3, option4, correctAnswer, type, imageQuestion;

    /**
     * Packs the ten strings into the arguments under keys that onCreateView reads back; a key
     * renamed in one place and not the other arrives as null.
     */
    public static UploadQuestionFragment newInstance(String question, String question_type, String option_type, String option1, String option2,
                                                     String option3, String option4, String correctAnswer, String type, String imageQuestion) {
        UploadQuestionFragment fragment = new UploadQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("question", question);
        bundle.putString("question_type", question_type);
        bundle.putString("option_type", option_type);
        bundle.putString("option1", option1);
        bundle.putString("option2", option2);
        bundle.putString("option3", option3);
        bundle.putString("option4", option4);
        bundle.putString("correctAnswer", correctAnswer);
        bundle.putString("type", type);
        bundle.putString("imageQuestion", imageQuestion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_question, container, false);
        // The fragment must be built through newInstance: with no arguments set this is null and
        // the next line throws.
        Bundle bundle = getArguments();
        question = bundle.getString("question");
        question_type = bundle.getString("question_type");
        option_type = bundle.getString("option_type");
        option1 = bundle.getString("option1");
        option2 = bundle.getString("option2");
        option3 = bundle.getString("option3");
        option4 = bundle.getString("option4");
        correctAnswer = bundle.getString("correctAnswer");
        type = bundle.getString("type");
        imageQuestion = bundle.getString("imageQuestion");

        // Uses the activity stored by onAttach, which the fragment lifecycle runs before
        // onCreateView.
        mTeacherApiInterface = BaseApi.getClient(context).create(TeacherApiInterface.class);

        mSharedPreferencesHelper = new SharedPreferencesHelper(context);
        // Restores the last stored subject. If the stored name is empty, the label keeps its
        // layout text and selectedSubject stays empty until the user picks one.
        selectedSubject = mSharedPreferencesHelper.getQuestionSubject();
        selectedSubjectId = mSharedPreferencesHelper.getQuestionSubjectID();
        selectedSectionId = mSharedPreferencesHelper.getQuestionSectionID();

        easy = view.findViewById(R.id.easy);
        standard = view.findViewById(R.id.standard);
        difficult = view.findViewById(R.id.difficult);
        subjectLayout = view.findViewById(R.id.subjectLayout);
        tvSubject = view.findViewById(R.id.tvSubject);


        if(!TextUtils.isEmpty(selectedSubject))
            tvSubject.setText(selectedSubject);

        //default
        if (question_level != null)
            setQuestionLevel(question_level);

        // The three handlers store the level and repaint the panels: easy maps to "easy", standard
        // to "medium", difficult to "hard".
        easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_level = "easy";
                setQuestionLevel(question_level);

            }
        });


        standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_level = "medium";
                setQuestionLevel(question_level);
            }
        });


        difficult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_level = "hard";
                setQuestionLevel(question_level);
            }
        });

        // Each tap refetches the program list rather than reusing an earlier result.
        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSubjectsList();
            }
        });


        return view;
    }


    /**
     * Paints the chosen panel with its stroke drawable and resets the other two to white; an
     * unknown level leaves all backgrounds as they were.
     */
    private void setQuestionLevel(String level) {
        switch (level) {
            case "easy":
                easy.setBackground(getResources().getDrawable(R.drawable.green_stroke));
                standard.setBackgroundColor(getResources().getColor(android.R.color.white));
                difficult.setBackgroundColor(getResources().getColor(android.R.color.white));
                break;
            case "medium":
                standard.setBackground(getResources().getDrawable(R.drawable.yellow_stroke));
                easy.setBackgroundColor(getResources().getColor(android.R.color.white));
                difficult.setBackgroundColor(getResources().getColor(android.R.color.white));
                break;
            case "hard":
                difficult.setBackground(getResources().getDrawable(R.drawable.red_stroke));
                standard.setBackgroundColor(getResources().getColor(android.R.color.white));
                easy.setBackgroundColor(getResources().getColor(android.R.color.white));
                break;
            default:
                break;
        }
    }


    /**
     * Clears the old names, shows a progress dialog and enqueues the program request
     * asynchronously; Retrofit delivers the callbacks on the Android main thread, where they touch
     * the views.
     */
    void getSubjectsList() {
        listSubjectsName.clear();
        // Taken from the host activity so the progress dialog shows over the whole screen.
        fm = context.getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_subjects_list), false);
        dFragment.show(fm, "TAG");

        Call<TrainerMyProgramNoPaginationResponse> callSubjectList = mTeacherApiInterface.getMyPrograms();

        callSubjectList.enqueue(new Callback<TrainerMyProgramNoPaginationResponse>() {
            @Override
            public void onResponse(Call<TrainerMyProgramNoPaginationResponse> call, Response<TrainerMyProgramNoPaginationResponse> response) {
                // Dismissed before the isAdded check so the dialog never stays up, whatever the
                // outcome.
                dFragment.dismiss();
                // The answer can come after the screen is gone; a detached fragment can read no
                // string and start no picker.
                if (!isAdded()) {
                    return;
                }
                // A non-2xx reply ends here silently: no picker and no message.
                if (response.isSuccessful()) {
                    TrainerMyProgramNoPaginationResponse trainerMyProgramResponse = response.body();
                    subjectsBean = trainerMyProgramResponse.getData();

                    // An empty program list also opens no picker and shows no message.
                    if (subjectsBean != null && !subjectsBean.isEmpty()) {
                        for (TrainerMyProgramNoPaginationResponse.DataBean dataBean : subjectsBean) {
                            // One name per program, in list order; for example, programs [A, B]
                            // give names ["A", "B"], so index 1 leads back to B's ids.
                            listSubjectsName.add(dataBean.getChapter().getName());
                        }
                        Intent intent = new Intent(context, ChoiceSelectionActivity.class);
                        intent.putExtra(Constants.items, listSubjectsName);
                        intent.putExtra(Constants.title, getString(R.string.select_subject));
                        intent.putExtra(Constants.isMultiple, false);
                        // Passes the current subject so the picker can start with it selected.
                        intent.putExtra(Constants.selectedItem, selectedSubject);
                        startActivityForResult(intent, REQUEST_SELECT_SUBJECT);
                    }
                }
            }

            @Override
            public void onFailure(Call<TrainerMyProgramNoPaginationResponse> call, Throwable t) {
                dFragment.dismiss();
                if (!isAdded()) {
                    return;
                }
                // Only transport failures reach here, so only they show a toast.
                Toast.makeText(context, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Handles only RESULT_OK from the subject picker, and re-picking the current subject changes
     * nothing. The name is matched case-insensitively against the last fetched list, and the first
     * match wins when names repeat. If no name matches, selectedSubject takes the new value while
     * the ids and the label keep their earlier values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String selectStr = data.getStringExtra(Constants.selectedItem);
            if (requestCode == REQUEST_SELECT_SUBJECT && !selectedSubject.equals(selectStr)) {
                selectedSubject = selectStr;
                if (listSubjectsName != null && !listSubjectsName.isEmpty() && subjectsBean != null && !subjectsBean.isEmpty()) {
                    for (int i = 0; i < listSubjectsName.size(); i++) {
                        if (listSubjectsName.get(i).equalsIgnoreCase(selectedSubject)) {
                            // The program's chapter id becomes the subject id and the program's
                            // own id becomes the section id.
                            selectedSubjectId = subjectsBean.get(i).getChapter_id();
                            selectedSectionId = subjectsBean.get(i).getId();
                            tvSubject.setText(selectedSubject);
                            // Clears any error that validate() left on the label.
                            tvSubject.setError(null);
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Only the subject is checked, because question_level always holds one of the three levels.
     */
    public boolean validate() {
        return checkForError(selectedSubject, tvSubject, getString(R.string.please_select_subject));
    }

    /**
     * Returns true when text has content; otherwise it puts the error on the given view so the
     * user sees why, and returns false.
     */
    private boolean checkForError(String text, TextView textView, String error) {
        Log.d(TAG, "checkForError() called with: text = [" + text + "], error = [" + error + "]");
        if (TextUtils.isEmpty(text)) {
            textView.setError(error);
            return false;
        }
        return true;
    }

    /**
     * Does not run validate(); the caller must do that first or an empty subject is sent. The int
     * ids become strings, so subject id 12 is sent as "12".
     */
    public AddQuestionBean getQuestionBean() {
        AddQuestionBean addQuestionBean = new AddQuestionBean();
        addQuestionBean.setQuestion(question);
        addQuestionBean.setQuestion_type(question_type);
        addQuestionBean.setOption_type(option_type);
        addQuestionBean.setOption1(option1);
        addQuestionBean.setOption2(option2);
        addQuestionBean.setOption3(option3);
        addQuestionBean.setOption4(option4);
        addQuestionBean.setCorrectAnswer(correctAnswer);

        addQuestionBean.setSubject(selectedSubject);
        addQuestionBean.setLevel(question_level);
        addQuestionBean.setSubjectId(String.valueOf(selectedSubjectId));
        addQuestionBean.setSectionId(String.valueOf(selectedSectionId));
        addQuestionBean.setType(type);
        addQuestionBean.setQuestionImage(imageQuestion);
        return addQuestionBean;
    }

    /**
     * Stores the host before onCreateView runs; the stored activity feeds the API client, the
     * preferences and the picker intent.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (FragmentActivity) context;
    }
}
