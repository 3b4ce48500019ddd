/*
 * Shows one question read-only, taken from a serialized QuestionsBean in the launching intent, and
 * offers an edit button for pending or rejected questions. onCreate does all the work. It looks up
 * the views, then branches on the question type to fill either the MCQ option list through
 * OptionAdapter or the subjective solution card. It then marks the difficulty stepper and fills in
 * the question text, image, subject and chapter. Taps on the question image or on option images
 * open a full-size dialog through showImage, and Glide loads every image.
 */
package norrator.org.bravonia.android.activities.exams;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.exam.OptionAdapter;
import norrator.org.bravonia.android.api.response.QuestionListResponse;
import norrator.org.bravonia.android.beans.exam.MCQOption;
import norrator.org.bravonia.android.dialogs.ImageDisplayDialogFragment;

public class QuestionViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "QuestionViewActivity";
    TextView tvQuestion;
    TextView tvSolution, tvDetails, tvSection;
    String textquestion;
    String optionType, type;
    String option1;
    String option2;
    String option3;
    String option4;
    RelativeLayout textQuestion;
    RelativeLayout imageQuestionLayout;
    ImageView imgQuestion;
    ImageView imgSolution;
    String imageQuestion;
    String correctOption1;
    String correctOption2;
    String correctOption3;
    String correctOption4;
    View left_circle, center_circle, right_circle;
    String difficulty, subjectName;
    String section;
    CardView mcqCard;
    private QuestionListResponse.DataBean.QuestionsBean item;
    private ImageButton ibEditQuestion;
    private String questionImage;
    private RecyclerView recyclerView;
    CardView cardSubjective;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_question_diplay_view);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.question_view);
        }
        Intent intent = getIntent();
        // Callers must supply Constants.item; item is used directly afterwards with no null check.
        item = (QuestionListResponse.DataBean.QuestionsBean) intent.getSerializableExtra(Constants.item);
        Log.d(TAG, "onCreate: " + item.toString());
        tvQuestion = findViewById(R.id.tvQuestion);
        imgQuestion = findViewById(R.id.imgQuestion);
        ibEditQuestion = findViewById(R.id.ibEditQuestion);
        mcqCard = findViewById(R.id.cardOptions);
        recyclerView = findViewById(R.id.recycler);
        TextView tvNoOptionAdded = findViewById(R.id.tvNoOptionAdded);
        cardSubjective = findViewById(R.id.cardSubjective);
        tvSolution = findViewById(R.id.tvSolution);
        imgSolution = findViewById(R.id.imgSolution);
        left_circle = findViewById(R.id.left_circle);
        center_circle = findViewById(R.id.center_circle);
        right_circle = findViewById(R.id.right_circle);
        tvDetails = findViewById(R.id.tv_details);
        tvSection = findViewById(R.id.tv_section);

        String type = item.getType();
        String status = item.getStatus();
        // Only "pending" and "rejected", matched case-sensitively, reveal the edit button; any
        // other status leaves the visibility set in the layout.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "pending":
                    ibEditQuestion.setVisibility(View.VISIBLE);
                    break;
                case "rejected":
                    ibEditQuestion.setVisibility(View.VISIBLE);
                    break;
            }
        }
        ibEditQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor with the same bean and finishes this screen, so going back from
                // the editor does not return here.
                Intent editIntent = EditQuestionActivity.getStartIntent(QuestionViewActivity.this, item);
                startActivity(editIntent);
                QuestionViewActivity.this.finish();
            }
        });
        imgQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // questionImage is read at tap time, after onCreate assigns it further down;
                // showImage ignores a null value.
                showImage(questionImage);
            }
        });
        imgSolution.setOnClickListener(this);

        List<QuestionListResponse.DataBean.QuestionsBean.OptionsBean> optionBeans = item.getOptions();
        Log.d(TAG, "onCreate: " + "type:" + type);
        // Lowercasing lets "MCQ" and "mcq" both match; any other type changes neither card's
        // visibility.
        switch (type.toLowerCase()) {
            case "mcq":
                Log.d(TAG, "onCreate: mcq entered");
                mcqCard.setVisibility(View.VISIBLE);
                cardSubjective.setVisibility(View.GONE);
                ArrayList<MCQOption> mcqOptions = new ArrayList<>();
                if (optionBeans != null && !optionBeans.isEmpty()) {
                    Log.d(TAG, "onCreate: options size:" + optionBeans.size());
                    for (QuestionListResponse.DataBean.QuestionsBean.OptionsBean optionsBean : optionBeans) {
                        // An option counts as correct only when correct_answer is exactly "yes";
                        // "Yes" or "no" both give false.
                        MCQOption option = new MCQOption(optionsBean.getId(), optionsBean.getText(), optionsBean.getImage(), optionsBean.getCorrect_answer().equals("yes"));
                        Log.d(TAG, "onCreate: " + option.toString());
                        mcqOptions.add(option);
                    }
                    tvNoOptionAdded.setVisibility(View.GONE);
                } else {
                    tvNoOptionAdded.setVisibility(View.VISIBLE);
                }
                // The adapter is set even for an empty list, leaving the recycler blank while
                // tvNoOptionAdded is shown.
                OptionAdapter optionAdapter = new OptionAdapter(mcqOptions, QuestionViewActivity.this);
                optionAdapter.setCallback(new OptionAdapter.Callback() {
                    @Override
                    public void onImageClick(String imageUrl) {
                        showImage(imageUrl);
                    }
                });
                // With vertical scrolling turned off in the layout manager, the option list never
                // scrolls on its own.
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        //Disable vertical scroll here
                        return false;
                    }
                });
                recyclerView.setAdapter(optionAdapter);
                break;
            case "subjective":
                Log.d(TAG, "onCreate: subjective section entered");
                mcqCard.setVisibility(View.GONE);
                cardSubjective.setVisibility(View.VISIBLE);
                if (optionBeans != null && optionBeans.size() > 0) {
                    // For subjective questions, only the first option is used as the model answer.
                    QuestionListResponse.DataBean.QuestionsBean.OptionsBean optionsBean = optionBeans.get(0);
                    String solutionText = optionsBean.getText();
                    String solutionImage = optionsBean.getImage();
                    if (solutionText != null) {
                        tvSolution.setVisibility(View.VISIBLE);
                        tvSolution.setText(solutionText);
                        imgSolution.setVisibility(View.GONE);
                    }
                    // When both text and image exist, this check runs second, so the image is
                    // shown and the text is hidden.
                    if (solutionImage != null) {
                        imgSolution.setVisibility(View.VISIBLE);
                        Glide.with(QuestionViewActivity.this).load(solutionImage).asBitmap().into(imgSolution);
                        tvSolution.setVisibility(View.GONE);
                    }
                    // With neither text nor image present, a grey "no answer" placeholder is shown
                    // instead.
                    if (solutionText == null && solutionImage == null) {
                        tvSolution.setVisibility(View.VISIBLE);
                        tvSolution.setText(R.string.no_answer_available);
                        tvSolution.setTextColor(Color.parseColor("#888888"));
                    }
                } else {
                    tvSolution.setVisibility(View.VISIBLE);
                    tvSolution.setText(R.string.no_answer_available);
                    tvSolution.setTextColor(Color.parseColor("#888888"));
                }
                break;

        }


        difficulty = item.getDifficulty();
        // Matching is case-sensitive here, unlike the type switch; exactly one circle is
        // recolored, and an unmatched value leaves all three as set in the layout.
        switch (difficulty) {
            case "easy":
                left_circle.setBackground(getResources().getDrawable(R.drawable.stepper_easy));
                break;
            case "medium":
                center_circle.setBackground(getResources().getDrawable(R.drawable.stepper_medium));
                break;
            case "hard":
                right_circle.setBackground(getResources().getDrawable(R.drawable.stepper_hard));
                break;
            default:
                break;
        }

        subjectName = item.getSubject_name();
        tvDetails.setText(subjectName);
        section = item.getChapter_name();
        tvSection.setText(section);

        String text = item.getText();
        questionImage = item.getImage();
        if (text != null) {
            // The R.string.q prefix is joined directly to the question text.
            tvQuestion.setText(getString(R.string.q) + text);
            if (questionImage == null) {
                // When no image follows, the question text gets at least three lines.
                tvQuestion.setMinLines(3);
            }
        }
        if (questionImage != null) {
            imgQuestion.setVisibility(View.VISIBLE);
            loadImage(questionImage, imgQuestion);
        }
    }

    /**
     * A null URL is ignored, so tapping a question or option without an image does nothing.
     */
    private void showImage(String url) {
        if (url != null) {
            ImageDisplayDialogFragment.showImage(this, url);
        }
    }

    /**
     * asBitmap makes Glide decode the image as a static bitmap, so an animated image shows as a
     * still frame.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        Glide.with(this).load(imageUrl).asBitmap().into(imageView);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

    }
}
