/*
 * Shows a finished exam's questions one per page with answer markings, plus a horizontal indicator
 * strip that follows the current page and can jump to another. onCreate checks the exam id and
 * title from the intent and finishes at once if either is missing; otherwise getExamResult fetches
 * the result. On success, initUI marks each question and option, then connects the indicator
 * adapter and the ViewPager through ExamQuestionAdapter. The previous and next buttons and the
 * strip move the pager, and the page-change listener moves the strip's highlight through the
 * static AnswerIndicatorAdapter.setCurrentQuestion.
 */
package norrator.org.bravonia.android.activities.exams.examhall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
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

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.exam.AnswerIndicatorAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.exams.ExamResultReponse;
import norrator.org.bravonia.android.customcontrols.ZoomOutPageTransformer;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.fragments.exam.AnswerFragment;
import norrator.org.bravonia.android.utils.Utils;

public class ExamResultActivity extends BaseActivity {
    @BindView(R.id.container_pager)
    ViewPager viewPager;

    @BindView(R.id.recyclerIndicator)
    RecyclerView recyclerIndicator;

    /**
     * Replaced by the fetched list in getExamResult, so showNextQuestion's bound uses the real
     * question count.
     */
    private List<ExamResultReponse.DataBean.QuestionsBean> questions = new ArrayList<>();
    private StudentApiInterface studentApi;
    private String examTitle;
    private int examId;
    private AnswerIndicatorAdapter adapter1;
    private ActionBar actionBar;

    /**
     * An id of -1 or a null title makes onCreate show an error toast and finish.
     */
    public static Intent getStartIntent(Context context, int examId, String examTitle) {
        Intent intent = new Intent(context, ExamResultActivity.class);
        intent.putExtra(Constants.exam_id, examId);
        intent.putExtra(Constants.examName, examTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        Intent intent = getIntent();
        examId = intent.getIntExtra(Constants.exam_id, -1);
        examTitle = intent.getStringExtra(Constants.examName);
        if (examId == -1 || examTitle == null) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(examTitle);
            }
            // Binding and client setup happen only on the valid path; the error path finishes
            // without binding any views.
            ButterKnife.bind(this);
            studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);
            getExamResult(examId);
        }
    }

    @OnClick(R.id.ibPrevious)
    void showPreviousQuestion() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            return;
        } else {
            currentItem--;
            setCurrentItem(currentItem);
        }
    }

    @OnClick(R.id.ibNext)
    void showNextQuestion() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == questions.size() - 1) {
            return;
        } else {
            currentItem++;
            setCurrentItem(currentItem);
        }
    }

    private void setCurrentItem(int currentItem) {
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Shows a progress dialog and enqueues the result request. Every callback dismisses the
     * dialog. On success the questions are stored and passed to initUI; on an HTTP error the
     * message parsed from the ErrorResponse body is shown as a toast. A parse or read failure, or
     * a network failure, shows the generic error toast.
     */
    private void getExamResult(int exam_id) {
        final CustomDialogFragment dialogFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_report), false);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
        studentApi.getExamResult(exam_id).enqueue(new Callback<ExamResultReponse>() {
            @Override
            public void onResponse(Call<ExamResultReponse> call, Response<ExamResultReponse> response) {
                dialogFragment.dismiss();
                if (response.isSuccessful()) {
                    ExamResultReponse body = response.body();
                    ExamResultReponse.DataBean data = body.getData();
                    questions = data.getQuestions();
                    initUI(questions);
                } else {
                    try {
                        String string = response.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(string, ErrorResponse.class);
                        Toast.makeText(ExamResultActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(ExamResultActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ExamResultReponse> call, Throwable t) {
                dialogFragment.dismiss();
                Toast.makeText(ExamResultActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * A question is marked correct only when its answer_id equals the id of an option whose
     * correct_answer is "yes". Each option is marked attempted only if its id equals answer_id.
     * Example: answer_id 12 with options 11 ("yes") and 12 ("no") leaves the question not correct
     * and only option 12 attempted. If no option id matches, nothing is attempted and the question
     * stays not correct.
     */
    private void initUI(List<ExamResultReponse.DataBean.QuestionsBean> questions) {
        for (int i = 0; i < questions.size(); i++) {
            ExamResultReponse.DataBean.QuestionsBean questionsBean = questions.get(i);
            int answer_id = questionsBean.getAnswer_id();
            questionsBean.setCorrectAnswer(false);
            for (int j = 0; j < questionsBean.getOptions().size(); j++) {
                ExamResultReponse.DataBean.QuestionsBean.OptionsBean optionsBean = questionsBean.getOptions().get(j);
                if (optionsBean.getCorrect_answer().equals("yes") && answer_id == optionsBean.getId()) {
                    questions.get(i).setCorrectAnswer(true);
                }
                if (optionsBean.getId() == answer_id) {
                    questionsBean.getOptions().get(j).setAttempted(true);
                } else {
                    questionsBean.getOptions().get(j).setAttempted(false);
                }
                Log.d("test", "initUI: " + optionsBean.toString());
            }
        }
        recyclerIndicator.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter1 = new AnswerIndicatorAdapter(questions, this);
        // The highlight is reset to index 0 before the strip is built, because a freshly set pager
        // adapter opens at position 0.
        AnswerIndicatorAdapter.setCurrentQuestion(0);
        adapter1.setCallback(new AnswerIndicatorAdapter.Callback() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        recyclerIndicator.setAdapter(adapter1);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        ExamQuestionAdapter adapter = new ExamQuestionAdapter(getSupportFragmentManager(), questions);
        viewPager.setAdapter(adapter);
        // On each page change the highlight index is updated. The whole strip is redrawn so the
        // old highlight clears, and then it scrolls so the new indicator is visible.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AnswerIndicatorAdapter.setCurrentQuestion(position);
                adapter1.notifyDataSetChanged();
                recyclerIndicator.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Supplies one AnswerFragment per question, built from the question and its index.
     * FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves the
     * state of the rest. Returning POSITION_NONE makes the pager recreate every page when the
     * adapter is notified of a change.
     */
    public class ExamQuestionAdapter extends FragmentStatePagerAdapter {
        private final List<ExamResultReponse.DataBean.QuestionsBean> questions;

        public ExamQuestionAdapter(FragmentManager fm, List<ExamResultReponse.DataBean.QuestionsBean> questions) {
            super(fm);
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Fragment getItem(int position) {
            ExamResultReponse.DataBean.QuestionsBean questionsBean = questions.get(position);
            return AnswerFragment.getInstance(questionsBean, position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
