/*
 * Lets the user pick one subject to filter questions by and returns it to the caller. It starts
 * from any subject name and id passed in the launching intent. Tapping the subject row fetches the
 * trainer's programs through Retrofit and lists their chapter names in ChoiceSelectionActivity.
 * The chosen name is then mapped back to a chapter id by position. The Done button, wired through
 * the ButterKnife binding, returns the current name and id with RESULT_OK.
 */
package norrator.org.bravonia.android.activities.exams;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.ChoiceSelectionActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.trainer.TrainerMyProgramNoPaginationResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class QuestionFilterActivity extends BaseActivity {
    /**
     * Request code that identifies subject-picker results in onActivityResult.
     */
    public static final int REQUEST_SELECT_SUBJECT = 1003;
    private static final String TAG = "QuestionFilterActivity";
    LinearLayout subjectLayout;
    TextView tvSubject;
    /**
     * Kept in the same order as subjectsBean; onActivityResult depends on this index pairing to
     * find the id.
     */
    private ArrayList<String> listSubjectsName = new ArrayList<>();
    private List<TrainerMyProgramNoPaginationResponse.DataBean> subjectsBean;
    private TeacherApiInterface mTeacherApiInterface;
    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private String selectedSubject = "";
    /**
     * -1 means no subject chosen; it stays -1 when the launching intent lacks the extra, and
     * onApply returns it as is.
     */
    int selectedSubjectId = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_filter);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.filter);
        }
        mTeacherApiInterface = BaseApi.getClient(this).create(TeacherApiInterface.class);
        subjectLayout = findViewById(R.id.subjectLayout);
        tvSubject = findViewById(R.id.tvSubject);
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent; TextUtils.isEmpty treats that as
        // empty, so the label keeps its layout text.
        selectedSubject = intent.getStringExtra(Constants.subjectName);
        selectedSubjectId = intent.getIntExtra(Constants.subjectId, -1);
        if (!TextUtils.isEmpty(selectedSubject)) {
            tvSubject.setText(selectedSubject);
        }
        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSubjectsList();
            }
        });
    }

    void getSubjectsList() {
        // Cleared before every fetch so repeated taps don't append duplicate names and push
        // indices out of step with the new subjectsBean.
        listSubjectsName.clear();
        fm = getSupportFragmentManager();
        // Both callbacks dismiss this dialog, so it stays up until the request either succeeds or
        // fails.
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_subjects_list), false);
        dFragment.show(fm, "TAG");
        // get the trainer's programs to pick a subject from
        Call<TrainerMyProgramNoPaginationResponse> myProgramsCall = mTeacherApiInterface.getMyPrograms();
        myProgramsCall.enqueue(new Callback<TrainerMyProgramNoPaginationResponse>() {
            @Override
            public void onResponse(Call<TrainerMyProgramNoPaginationResponse> call, Response<TrainerMyProgramNoPaginationResponse> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    TrainerMyProgramNoPaginationResponse myProgramResponse = response.body();
                    subjectsBean = myProgramResponse.getData();
                    // A null or empty program list opens no picker and shows no message; only the
                    // dialog is dismissed.
                    if (subjectsBean != null && !subjectsBean.isEmpty()) {
                        for (TrainerMyProgramNoPaginationResponse.DataBean bean : subjectsBean) {
                            // Each program adds its chapter name at its own index, e.g. programs
                            // with chapters "Algebra" and "Optics" give names at 0 and 1.
                            listSubjectsName.add(bean.getChapter().getName());
                        }

                        Intent intent = new Intent(QuestionFilterActivity.this, ChoiceSelectionActivity.class);
                        intent.putExtra(Constants.items, listSubjectsName);
                        intent.putExtra(Constants.title, getString(R.string.select_subject));
                        intent.putExtra(Constants.isMultiple, false);
                        // Passing the current selection lets the picker start from it.
                        intent.putExtra(Constants.selectedItem, selectedSubject);
                        startActivityForResult(intent, REQUEST_SELECT_SUBJECT);
                    }
                } else {
                    Toast.makeText(QuestionFilterActivity.this, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TrainerMyProgramNoPaginationResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(QuestionFilterActivity.this, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, leaves the selection unchanged.
        if (resultCode == RESULT_OK) {
            String selectedItemStr = data.getStringExtra(Constants.selectedItem);
            if (requestCode == REQUEST_SELECT_SUBJECT) {
                // Picking the same name again skips the lookup; TextUtils.equals also accepts null
                // on either side.
                if (!TextUtils.equals(selectedSubject, selectedItemStr)) {
                    selectedSubject = selectedItemStr;
                    if (listSubjectsName != null && !listSubjectsName.isEmpty()) {
                        if (subjectsBean != null && !subjectsBean.isEmpty()) {
                            // The match ignores case and the first hit wins, e.g. selecting
                            // "Optics" at index 1 takes the chapter id of subjectsBean.get(1).
                            for (int index = 0; index < listSubjectsName.size(); index++) {
                                if (listSubjectsName.get(index).equalsIgnoreCase(selectedSubject)) {
                                    selectedSubjectId = subjectsBean.get(index).getChapter_id();
                                    tvSubject.setText(selectedSubject);
                                    // Removes any error indicator shown on the subject label.
                                    tvSubject.setError(null);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, so setResult is never called and the caller gets Android's
        // default RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the selection even if it is unchanged; with no choice made, the caller receives the
     * incoming values, possibly a null name and -1.
     */
    @OnClick(R.id.btnDone)
    void onApply() {
        Intent intent = new Intent();
        intent.putExtra(Constants.selectedSubject, selectedSubject);
        intent.putExtra(Constants.selectedSubjectId, selectedSubjectId);
        setResult(RESULT_OK, intent);
        finish();
    }

}
