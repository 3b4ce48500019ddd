/*
 * Lets the user pick a question's subject and difficulty level and returns just those four values
 * (subject name, level, subject id, section id) in an AddQuestionBean. It inflates the
 * fragment_upload_question layout and starts from the subject stored in shared preferences.
 * Tapping the subject row fetches the teacher's programs, opens ChoiceSelectionActivity with their
 * chapter names, and onActivityResult turns the picked name back into ids. onAttach has to run
 * before onCreateView, and the host calls validate() before getQuestionBean().
 */
package norrator.org.bravonia.android.fragments.addquestion;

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

public class DifficultySelectionFragment extends Fragment{

    /**
     * Request code matched in onActivityResult to recognise the subject picker's reply.
     */
    public static final int REQUEST_SELECT_SUBJECT = 1003;
    /**
     * Log lines from checkForError appear under this tag.
     */
    private static final String TAG = "UploadQuestionFragment";
    private LinearLayout easy, standard, difficult;

    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * The host activity stored by onAttach; the cast means only a FragmentActivity can host this
     * fragment.
     */
    private FragmentActivity context;
    private TeacherApiInterface mTeacherApiInterface;
    /**
     * Parallel to subjectsBean: the name at index i belongs to the program at index i.
     */
    private ArrayList<String> listSubjectsName = new ArrayList<>();
    private List<TrainerMyProgramNoPaginationResponse.DataBean> subjectsBean;
    /**
     * Hold the stored preference ids until a picked name matches a fetched program.
     */
    private int selectedSubjectId, selectedSectionId;
    /**
     * Empty means no subject chosen, which validate() reports on the label.
     */
    private String selectedSubject = "";
    /**
     * One of "easy", "medium" or "hard", starting at "easy".
     */
    private String question_level = "easy";
    private TextView tvSubject;
    private LinearLayout subjectLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_question, container, false);
        // Needs the context from onAttach, which is set before this method runs.
        mTeacherApiInterface = BaseApi.getClient(context).create(TeacherApiInterface.class);

        mSharedPreferencesHelper = new SharedPreferencesHelper(context);
        // Prefills the subject and its ids from shared preferences so an earlier choice survives.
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

        // Each panel handler records its level and repaints: standard maps to "medium" and
        // difficult to "hard".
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

        // Every tap starts a new fetch; names from an earlier fetch are discarded in
        // getSubjectsList.
        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSubjectsList();
            }
        });


        return view;
    }


    /**
     * The selected level's panel gets its stroke drawable and the others turn white; any other
     * string changes nothing.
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
     * Asynchronous: shows a progress dialog, then either opens the picker from the response or
     * shows a toast on failure.
     */
    void getSubjectsList() {
        listSubjectsName.clear();
        fm = context.getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_subjects_list), false);
        dFragment.show(fm, "TAG");

        Call<TrainerMyProgramNoPaginationResponse> callSubjectList = mTeacherApiInterface.getMyPrograms();

        callSubjectList.enqueue(new Callback<TrainerMyProgramNoPaginationResponse>() {
            @Override
            public void onResponse(Call<TrainerMyProgramNoPaginationResponse> call, Response<TrainerMyProgramNoPaginationResponse> response) {
                // Closes the dialog first so it never lingers, whether the response is used or
                // not.
                dFragment.dismiss();
                // The answer can come after the screen is gone; a detached fragment can read no
                // string and start no picker.
                if (!isAdded()) {
                    return;
                }
                // Unsuccessful HTTP replies are ignored without any message.
                if (response.isSuccessful()) {
                    TrainerMyProgramNoPaginationResponse trainerMyProgramResponse = response.body();
                    subjectsBean = trainerMyProgramResponse.getData();

                    if (subjectsBean != null && !subjectsBean.isEmpty()) {
                        for (TrainerMyProgramNoPaginationResponse.DataBean dataBean : subjectsBean) {
                            // Adds names in the same order as subjectsBean so positions line up
                            // for the lookup in onActivityResult.
                            listSubjectsName.add(dataBean.getChapter().getName());
                        }
                        Intent intent = new Intent(context, ChoiceSelectionActivity.class);
                        intent.putExtra(Constants.items, listSubjectsName);
                        intent.putExtra(Constants.title, getString(R.string.select_subject));
                        intent.putExtra(Constants.isMultiple, false);
                        // The current subject goes along so the picker can show it as selected.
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
                // Shown only when the request itself fails, not for an error status.
                Toast.makeText(context, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Acts only on RESULT_OK with a subject different from the current one. The first
     * case-insensitive name match sets both ids, so with repeated names the earliest program wins.
     * With no match, only selectedSubject changes.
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
                            // The chapter id is used as the subject id, and the program's own id
                            // as the section id.
                            selectedSubjectId = subjectsBean.get(i).getChapter_id();
                            selectedSectionId = subjectsBean.get(i).getId();
                            tvSubject.setText(selectedSubject);
                            // Clears the "please select subject" error left by an earlier
                            // validate().
                            tvSubject.setError(null);
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Checks only the subject, since the level can never be empty.
     */
    public boolean validate() {
        return checkForError(selectedSubject, tvSubject, getString(R.string.please_select_subject));
    }

    /**
     * Puts the message on the view and returns false when text is empty; otherwise returns true.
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
     * Builds the bean from the current selection without validating it; the ids are sent as
     * decimal strings, for example 7 becomes "7".
     */
    public AddQuestionBean getQuestionBean() {
        AddQuestionBean addQuestionBean = new AddQuestionBean();
        addQuestionBean.setSubject(selectedSubject);
        addQuestionBean.setLevel(question_level);
        addQuestionBean.setSubjectId(String.valueOf(selectedSubjectId));
        addQuestionBean.setSectionId(String.valueOf(selectedSectionId));
        return addQuestionBean;
    }

    /**
     * Keeps the host activity for the later API, preferences and intent calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (FragmentActivity) context;
    }
}
