/*
 * Lets a teacher choose a question's difficulty and subject, and reports only those four values.
 * getInstance puts the level, chapter name and both ids into the arguments as strings.
 * onCreateView restores and displays them and wires the level tiles and the subject row. The
 * subject row loads the teacher's programs, opens ChoiceSelectionActivity with the chapter names,
 * and onActivityResult turns the chosen name into chapter and section ids. The host then calls
 * validate and getQuestionBean after the view exists, since both read fields that onCreateView and
 * the picker set.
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

public class DifficultyFragment extends Fragment {


    /**
     * Filled from the programs response in the same order as listSubjectsName; index i in one
     * matches index i in the other.
     */
    List<TrainerMyProgramNoPaginationResponse.DataBean> subjectsBean;
    /**
     * Names shown in the picker, cleared before each fetch so repeated taps start from an empty
     * list.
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
     * Lets onActivityResult tell the subject picker's answer apart from other results.
     */
    public static final int REQUEST_SELECT_SUBJECT = 1003;
    private String question_level, selectedChapter;
    /**
     * Parsed from argument strings; both stay 0 if no arguments were set, and a picked subject
     * replaces them.
     */
    private int selectedChapterId, selectedSectionId;
    private int selectedSectionIndex = -1;

    public DifficultyFragment() {
    }

    /**
     * The ids are passed as strings and parsed in onCreateView with Integer.parseInt, so they must
     * be decimal integers such as "7". Anything else throws NumberFormatException when the view is
     * created.
     */
    public static DifficultyFragment getInstance(String question_level, String selectedChapter, String selectedChapterId, String selectedSectionId) {
        DifficultyFragment fragment = new DifficultyFragment();
        Bundle args = new Bundle();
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
        // Held for the callbacks, which need it for the intent, the toast and the fragment
        // manager.
        context = getActivity();

        if (bundle != null) {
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

        // Guarded because switching on a null String throws NullPointerException.
        if (question_level != null) {
            setQuestionLevel(question_level);
        }


        // The tiles set "easy", "medium" or "hard", the three strings setQuestionLevel handles.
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
        // An unrecognised string leaves every background untouched.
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
     * Opens a progress dialog and fetches the programs asynchronously; each callback dismisses the
     * dialog before checking that the fragment is still added.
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
                    // The names are built in list order, which keeps name positions aligned with
                    // subjectsBean for the later lookup.
                    subjectsBean = responseBody.getData();
                    // A null or empty list ends here with no picker and no message.
                    if (subjectsBean != null && !subjectsBean.isEmpty()) {
                        for (TrainerMyProgramNoPaginationResponse.DataBean bean : subjectsBean) {
                            listSubjectsName.add(bean.getChapter().getName());
                        }
                        Intent intent = new Intent(context, ChoiceSelectionActivity.class);
                        intent.putExtra(Constants.items, listSubjectsName);
                        intent.putExtra(Constants.title, getString(R.string.select_subject));
                        intent.putExtra(Constants.isMultiple, false);
                        intent.putExtra(Constants.selectedItem, selectedChapter);
                        // Started from the fragment so the result returns here with request code
                        // 1003.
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
        // Results other than OK, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            String selectedItem = data.getStringExtra(Constants.selectedItem);
            if (requestCode == REQUEST_SELECT_SUBJECT) {
                // Re-picking the chapter already held changes nothing.
                if (!TextUtils.equals(selectedChapter, selectedItem)) {
                    selectedChapter = selectedItem;
                    if (listSubjectsName != null && !listSubjectsName.isEmpty() && subjectsBean != null && !subjectsBean.isEmpty())
                        for (int i = 0; i < listSubjectsName.size(); i++) {
                            // Case-insensitive and first match wins, so duplicate names resolve to
                            // the lower index.
                            if (listSubjectsName.get(i).equalsIgnoreCase(selectedChapter)) {
                                // The chapter id is taken from getChapter_id and the section id
                                // from the entry's getId.
                                selectedChapterId = subjectsBean.get(i).getChapter_id();
                                selectedSectionId = subjectsBean.get(i).getId();
                                tvSubject.setText(selectedChapter);
                                // Clears any error left on the label by validate.
                                tvSubject.setError(null);
                                break;
                            }
                        }
                }
            }
        }
    }

    /**
     * Requires tvSubject, so call it after onCreateView. It returns false and marks the label when
     * the chapter is null or empty.
     */
    public boolean validate() {
        return checkForError(selectedChapter, tvSubject, getString(R.string.please_select_subject));
    }

    private boolean checkForError(String data, TextView textView, String error) {
        Log.d(TAG, "checkForError() called with: text = [" + data + "], error = [" + error + "]");
        if (TextUtils.isEmpty(data)) {
            textView.setError(error);
            return false;
        }
        return true;
    }

    /**
     * Carries only the chapter, level and ids; a missing level stays null, and unset ids become
     * "0".
     */
    public AddQuestionBean getQuestionBean() {
        AddQuestionBean addQuestionBean = new AddQuestionBean();
        addQuestionBean.setChapter(selectedChapter);
        addQuestionBean.setLevel(question_level);
        addQuestionBean.setChapterId(String.valueOf(selectedChapterId));
        addQuestionBean.setSectionId(String.valueOf(selectedSectionId));
        return addQuestionBean;
    }


}
