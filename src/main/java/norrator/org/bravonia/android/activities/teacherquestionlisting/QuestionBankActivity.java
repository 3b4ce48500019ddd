package norrator.org.bravonia.android.activities.teacherquestionlisting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.exams.QuestionFilterActivity;
import norrator.org.bravonia.android.activities.exams.QuestionViewActivity;
import norrator.org.bravonia.android.adapters.exam.TeacherListQuestionAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.QuestionApiInterface;
import norrator.org.bravonia.android.api.response.QuestionListResponse;

/**
 * The teacher's question bank: the questions from question-list, narrowed to the chapter chosen in
 * QuestionFilterActivity; a row opens the question.
 */
public class QuestionBankActivity extends BaseActivity {
    private final List<QuestionListResponse.DataBean.QuestionsBean> questions = new ArrayList<>();
    private final HashMap<String, Integer> filters = new HashMap<>();
    private TeacherListQuestionAdapter adapter;
    private String subjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherListQuestionAdapter(questions, this, getString(R.string.no_questions_found));
        adapter.setCallback(new TeacherListQuestionAdapter.Callback() {
            @Override
            public void onClick(int position) {
                startActivity(new Intent(QuestionBankActivity.this, QuestionViewActivity.class).putExtra(Constants.item, questions.get(position)));
            }
        });
        recycler.setAdapter(adapter);
        findViewById(R.id.ibFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionBankActivity.this, QuestionFilterActivity.class).putExtra(Constants.subjectName, subjectName);
                startActivityForResult(intent.putExtra(Constants.subjectId, filters.containsKey("chapter_id") ? filters.get("chapter_id") : -1), QuestionFilterActivity.REQUEST_SELECT_SUBJECT);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.startLoading();
        BaseApi.getClient(this).create(QuestionApiInterface.class).getQuestionList(filters).enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                questions.clear();
                if (response.isSuccessful() && response.body().getData() != null) {
                    questions.addAll(response.body().getData().getQuestions());
                }
                adapter.stopLoading();
            }

            @Override
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                adapter.stopLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == QuestionFilterActivity.REQUEST_SELECT_SUBJECT) {
            subjectName = data.getStringExtra(Constants.selectedSubject);
            int chapterId = data.getIntExtra(Constants.selectedSubjectId, -1);
            filters.remove("chapter_id");
            if (chapterId != -1) {
                filters.put("chapter_id", chapterId);
            }
        }
    }
}
