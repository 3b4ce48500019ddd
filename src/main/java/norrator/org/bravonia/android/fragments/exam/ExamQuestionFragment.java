/*
 * Displays one exam question for answering and reports the chosen option to a host Callback.
 * getInstance sets the question, its index and the callback. onCreateView binds the views, fills
 * the text, image and option list, and adds placeholder options if the question has none. Choosing
 * an option sets it as the only correct option and calls onAnswerSubmit with the question and
 * index. Every onResume calls onPageResumed with that index. The ButterKnife binding is released
 * in onDestroyView.
 */
package norrator.org.bravonia.android.fragments.exam;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.exam.ExamOptionsAdapter;
import norrator.org.bravonia.android.beans.exam.ExamQuestion;
import norrator.org.bravonia.android.beans.exam.MCQOption;
import norrator.org.bravonia.android.dialogs.ImageDisplayDialogFragment;

public class ExamQuestionFragment extends Fragment {

    private static final String TAG = "ExamQuestionFragment";

    @BindView(R.id.recyclerOptions)
    RecyclerView recyclerOptions;
    @BindView(R.id.subjectiveAnswerHolder)
    View subjectiveAnswerHolder;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;

    private ExamQuestion examQuestion;

    private Callback callback;

    private List<MCQOption> options;
    private Unbinder bind;
    private String questionImage;
    Context mContext;
    private int questionIndex;

    private FragmentActivity context;

    /**
     * The callback may be null, and then neither answers nor resumes are reported.
     */
    public static ExamQuestionFragment getInstance(ExamQuestion examQuestion, int index, Callback callback) {
        ExamQuestionFragment fragment = new ExamQuestionFragment();
        fragment.setExamQuestion(examQuestion);
        fragment.setQuestionIndex(index);
        fragment.setCallback(callback);
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setExamQuestion(ExamQuestion examQuestion) {
        this.examQuestion = examQuestion;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_question, container, false);
        bind = ButterKnife.bind(this, view);
        Log.d(TAG, "onCreateView: called");
        // context is the hosting activity. It is used for the layout manager, the adapter, and the
        // error toast and finish below.
        context = getActivity();

        // With canScrollVertically false, the option list never scrolls vertically by itself.
        recyclerOptions.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mContext = getContext();
        subjectiveAnswerHolder.setVisibility(View.GONE);
        options = new ArrayList<>();

        // examQuestion comes only from setExamQuestion. When it is null, an error toast is shown
        // and the activity is finished.
        if (examQuestion != null) {

            String questionText = examQuestion.getText();
            questionImage = examQuestion.getImage();

            if (questionText == null) {
                tvQuestion.setVisibility(View.GONE);
            } else {
                tvQuestion.setVisibility(View.VISIBLE);
                tvQuestion.setText(questionText);
            }

            // A null image hides ivImage, so the image click handler is only reachable when a URL
            // was loaded.
            if (questionImage == null) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(questionImage).asBitmap().into(ivImage);
            }

            if (examQuestion.getOptions() == null) {

                Log.d(TAG, "onCreateView: called, options null");

                // Fill in four placeholder options when the question has none
                for (int i = 0; i < 4; i++) {
                    // Each placeholder takes i from 0 to 3 and the labels option 1 to option 4.
                    // For example, i = 2 gives "option 3".
                    options.add(new MCQOption(i, "option " + (i + 1), null, false));
                }
                Log.d(TAG, "onCreateView: options size:" + options.size());
                // The placeholders are handed to the question, whose options onClick reads back.
                examQuestion.setOptions(options);
            } else {
                Log.d(TAG, "onCreateView: called, options not null");

                options = examQuestion.getOptions();
            }

            ExamOptionsAdapter adapter = new ExamOptionsAdapter(options, context);
            adapter.setCallback(new ExamOptionsAdapter.Callback() {
                @Override
                public void onClick(int answerPosition) {
                    Log.d(TAG, "onClick: position:" + answerPosition);

                    List<MCQOption> options = examQuestion.getOptions();
                    // The loop bound comes from the question's list, and this.options is read at
                    // the same indexes, so both lists must be at least that long.
                    for (int i = 0; i < options.size(); i++) {
                        examQuestion.getOptions().get(i).setCorrectAnswer(i == answerPosition);
                        ExamQuestionFragment.this.options.get(i).setCorrectAnswer(i == answerPosition);
                    }

                    // The adapter is told its data changed, then reattached to the same
                    // RecyclerView before the answer is reported.
                    adapter.notifyDataSetChanged();
                    Log.d(TAG, "onClick: " + examQuestion.getOptions().size());
                    recyclerOptions.setAdapter(adapter);
                    // The question object passed on already carries the updated correct-answer
                    // flags.
                    if (ExamQuestionFragment.this.callback != null) {
                        callback.onAnswerSubmit(examQuestion, questionIndex);
                    }
                }
            });
            recyclerOptions.setAdapter(adapter);

        } else {
            Toast.makeText(context, context.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            context.finish();
        }
        return view;
    }


    @OnClick(R.id.ivImage)
    void onQuestionImageClick() {
        // getActivity is cast to AppCompatActivity for the dialog helper, so the host must be an
        // AppCompatActivity.
        ImageDisplayDialogFragment.showImage((AppCompatActivity) getActivity(), questionImage);
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only the first, so the host hears the index each time this
        // question comes back into view.
        super.onResume();

        if (callback != null) {
            callback.onPageResumed(questionIndex);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and the image listener. Unbinding twice throws
        // IllegalStateException.
        bind.unbind();
    }


    /**
     * The host implements this interface. onAnswerSubmit gets the question with its updated
     * options and its index, and onPageResumed gets the same index.
     */
    public interface Callback {
        void onAnswerSubmit(ExamQuestion question, int index);

        void onPageResumed(int pagePosition);
    }


    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }
}
