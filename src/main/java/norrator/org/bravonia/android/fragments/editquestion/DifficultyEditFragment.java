/*
 * Lets a teacher set a question's difficulty and subject while the other question fields pass
 * through unchanged. getInstance stores every value as a string in the arguments Bundle.
 * onCreateView reads them back, shows the stored subject and level, and wires the three level
 * tiles and the subject row. Tapping the subject row fetches the teacher's programs and opens
 * ChoiceSelectionActivity with their chapter names; onActivityResult maps the picked name back to
 * chapter and section ids. After the view exists, the host calls validate and getQuestionBean,
 * which read the state these steps leave behind.
 */
package norrator.org.bravonia.android.fragments.editquestion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import norrator.org.bravonia.android.utils.Utils;

public class DifficultyEditFragment extends Fragment {


    /**
     * Set from the programs response; entry i matches entry i of listSubjectsName, and
     * onActivityResult relies on that to turn a picked name into ids.
     */
    List<TrainerMyProgramNoPaginationResponse.DataBean> subjectsBean;
    /**
     * Chapter names offered in the picker; cleared at the start of each fetch so repeated taps do
     * not add the names again.
     */
    ArrayList<String> listSubjectsName = new ArrayList<>();

    LinearLayout easy;
    LinearLayout standard;
    LinearLayout difficult;
    LinearLayout subjectLayout;
    TextView tvSubject;
    private FragmentActivity context;
    TeacherApiInterface mTeacherApiInterface;
    FragmentManager fm;
    CustomDialogFragment dFragment;
    private static final String TAG = "UploadQuestionFragment";
    /**
     * Request code that onActivityResult checks to recognise the subject picker's answer.
     */
    public static final int REQUEST_SELECT_SUBJECT = 1003;
    /**
     * Read from the arguments and handed unchanged to getQuestionBean; nothing on this screen
     * edits them.
     */
    private String question, question_type, option_type, option1, option2, option3, option4, correctAnswer, type, imageQuestion;
    private String question_level, selectedChapter;
    /**
     * Parsed from the argument strings, replaced when a subject is picked, and turned back into
     * strings by getQuestionBean.
     */
    private int  selectedChapterId,  selectedSectionId;
    private int selectedSectionIndex = -1;

    public DifficultyEditFragment() {
    }

    /**
     * Both ids travel as strings; onCreateView parses them with Integer.parseInt, so they must be
     * decimal integers such as "42". A null or non-numeric id makes view creation throw
     * NumberFormatException.
     */
    public static DifficultyEditFragment getInstance(String question, String question_type, String option_type, String option1,
                                                     String option2, String option3, String option4, String correctAnswer, String type, String imageQuestion,
                                                     String question_level, String selectedChapter, String selectedChapterId, String selectedSectionId) {
        DifficultyEditFragment fragment = new DifficultyEditFragment();
        Bundle args = new Bundle();
        args.putString("question", question);
        args.putString("question_type", question_type);
        args.putString("option_type", option_type);
        args.putString("option1", option1);
        args.putString("option2", option2);
        args.putString("option3", option3);
        args.putString("option4", option4);
        args.putString("correctAnswer", correctAnswer);
        args.putString(Constants.type, type);
        args.putString("imageQuestion", imageQuestion);
        args.putString("question_level", question_level);
        args.putString(Constants.selectedChapter, selectedChapter);
        args.putString("selectedChapterId", selectedChapterId);
        args.putString("selectedSectionId", selectedSectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_difficulty_edit, container, false);
        Bundle bundle = getArguments();
        // Kept so the asynchronous callbacks can build the picker intent, show the toast and reach
        // the fragment manager for the progress dialog.
        context = getActivity();

        // With no arguments, every string stays null and both ids stay 0, so getQuestionBean would
        // report "0" for each id.
        if (bundle != null) {
            question = bundle.getString("question");
            question_type = bundle.getString("question_type");
            option_type = bundle.getString("option_type");
            option1 = bundle.getString("option1");
            option2 = bundle.getString("option2");
            option3 = bundle.getString("option3");
            option4 = bundle.getString("option4");
            correctAnswer = bundle.getString("correctAnswer");
            type = bundle.getString(Constants.type);
            imageQuestion = bundle.getString("imageQuestion");
            question_level = bundle.getString("question_level");
            selectedChapter = bundle.getString(Constants.selectedChapter);
            selectedChapterId = Integer.parseInt(bundle.getString("selectedChapterId"));
            selectedSectionId = Integer.parseInt(bundle.getString("selectedSectionId"));
        }
        mTeacherApiInterface = BaseApi.getClient(context).create(TeacherApiInterface.class);

        easy = view.findViewById(R.id.easy);
        standard = view.findViewById(R.id.standard);
        difficult = view.findViewById(R.id.difficult);
        subjectLayout = view.findViewById(R.id.subjectLayout);
        tvSubject = view.findViewById(R.id.tvSubject);


        // A null or empty chapter leaves the label as the layout defines it.
        if (!TextUtils.isEmpty(selectedChapter)) {
            tvSubject.setText(selectedChapter);
        }

        // The check is needed because a switch on a null String throws NullPointerException.
        if (question_level != null) {
            setQuestionLevel(question_level);
        }


        // Each tile stores one of "easy", "medium" or "hard", which are the only strings
        // setQuestionLevel reacts to.
        easy.setOnClickListener(view1 -> {
            question_level = "easy";
            setQuestionLevel(question_level);
        });
        standard.setOnClickListener(view1 -> {
            question_level = "medium";
            setQuestionLevel(question_level);
        });
        difficult.setOnClickListener(view1 -> {
            question_level = "hard";
            setQuestionLevel(question_level);
        });

        subjectLayout.setOnClickListener(view1 -> getSubjectsList());

        return view;
    }


    // Highlights the chosen difficulty and resets the other two to white
    private void setQuestionLevel(String level) {
        // Any other string matches no case and leaves all three backgrounds as they were.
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
        }
    }



    /**
     * Shows a progress dialog, then requests the programs asynchronously. Both callbacks dismiss
     * the dialog first and then return at once if the fragment is no longer added.
     */
    void getSubjectsList() {
        listSubjectsName.clear();
        fm = context.getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_subjects_list), false);
        dFragment.show(fm, "TAG");
        mTeacherApiInterface.getMyPrograms().enqueue(new Callback<TrainerMyProgramNoPaginationResponse>() {
            @Override
            public void onResponse(Call<TrainerMyProgramNoPaginationResponse> call, Response<TrainerMyProgramNoPaginationResponse> response) {
                dFragment.dismiss();
                // The answer can come after the screen is gone; a detached fragment can read no
                // string and start no picker.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {

                    TrainerMyProgramNoPaginationResponse responseBody = response.body();
                    // Names are appended in list order, so position i in listSubjectsName names
                    // subjectsBean.get(i).
                    subjectsBean = responseBody.getData();
                    // A null or empty list opens no picker and shows no message.
                    if (subjectsBean != null && !subjectsBean.isEmpty()) {
                        for (TrainerMyProgramNoPaginationResponse.DataBean bean : subjectsBean) {
                            listSubjectsName.add(bean.getChapter().getName());
                        }
                        Intent intent = new Intent(context, ChoiceSelectionActivity.class);
                        intent.putExtra(Constants.items, listSubjectsName);
                        intent.putExtra(Constants.title, getString(R.string.select_subject));
                        // Only one subject can be chosen.
                        intent.putExtra(Constants.isMultiple, false);
                        intent.putExtra(Constants.selectedItem, selectedChapter);
                        // Starting from the fragment, not the activity, routes the answer to this
                        // fragment's onActivityResult with code 1003.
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
                Toast.makeText(context, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no OK result and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            String selectedItem = data.getStringExtra(Constants.selectedItem);
            if (requestCode == REQUEST_SELECT_SUBJECT) {
                // Picking the chapter already held does nothing, so the ids and label stay as they
                // are.
                if (!TextUtils.equals(selectedChapter, selectedItem)) {
                    selectedChapter = selectedItem;
                    // The lookup needs the lists from the last fetch to map a name to its ids.
                    if (listSubjectsName != null && !listSubjectsName.isEmpty() && subjectsBean != null && !subjectsBean.isEmpty())
                        for (int i = 0; i < listSubjectsName.size(); i++) {
                            // Matching ignores case, and the first match wins: if "Math" sits at
                            // positions 0 and 3, the ids of entry 0 are used.
                            if (listSubjectsName.get(i).equalsIgnoreCase(selectedChapter)) {
                                // The chapter id comes from getChapter_id and the section id from
                                // the entry's own getId.
                                selectedChapterId = subjectsBean.get(i).getChapter_id();
                                selectedSectionId = subjectsBean.get(i).getId();
                                tvSubject.setText(selectedChapter);
                                // Removes the error that a failed validate put on the label.
                                tvSubject.setError(null);
                                break;
                            }
                        }
                }
            }
        }
    }

    /**
     * Call only after onCreateView, because it marks tvSubject. It returns false when no chapter
     * name is held.
     */
    public boolean validate() {
        return checkForError(selectedChapter, tvSubject, getString(R.string.please_select_subject));
    }

    private boolean checkForError(String data, TextView textView, String error) {
        Log.d(TAG, "checkForError() called with: text = [" + data + "], error = [" + error + "]");
        // Both null and "" fail this check.
        if (TextUtils.isEmpty(data)) {
            textView.setError(error);
            return false;
        }
        return true;
    }

    /**
     * Builds a new bean from the current fields on every call; the int ids become strings, so 42
     * becomes "42".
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
        addQuestionBean.setChapter(selectedChapter);
        addQuestionBean.setLevel(question_level);
        addQuestionBean.setChapterId(String.valueOf(selectedChapterId));
        addQuestionBean.setSectionId(String.valueOf(selectedSectionId));
        addQuestionBean.setType(type);
        addQuestionBean.setQuestionImage(imageQuestion);
        return addQuestionBean;
    }
}
