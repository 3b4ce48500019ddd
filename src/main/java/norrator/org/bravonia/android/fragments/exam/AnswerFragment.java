/*
 * Displays one question from an exam result without letting the user answer it. getInstance stores
 * the question and its index before the view exists. onCreateView then binds the views with
 * ButterKnife and fills the text, the image and the option list from that question. The
 * subjective-answer area is always hidden. Taps on the question image, or on an option's image
 * reported by the adapter, go through showImage to ImageDisplayDialogFragment, using the activity
 * saved in onAttach. The binding made in onCreateView is released in onDestroyView.
 */
package norrator.org.bravonia.android.fragments.exam;

import android.content.Context;
import android.os.Bundle;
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

import norrator.org.bravonia.android.adapters.exam.AnswerOptionsAdapter;
import norrator.org.bravonia.android.api.response.exams.ExamResultReponse;
import norrator.org.bravonia.android.beans.exam.ExamQuestion;
import norrator.org.bravonia.android.dialogs.ImageDisplayDialogFragment;

public class AnswerFragment extends Fragment {

    private static final String TAG = "ExamQuestionFragment";

    @BindView(R.id.recyclerOptions)
    RecyclerView recyclerOptions;
    @BindView(R.id.subjectiveAnswerHolder)
    View subjectiveAnswerHolder;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;

    private ExamResultReponse.DataBean.QuestionsBean examQuestion;

    private List<ExamResultReponse.DataBean.QuestionsBean.OptionsBean> options;
    private Unbinder bind;
    private String questionImage;
    Context appContext;
    private int questionIndex;


    private AppCompatActivity mContext;

    /**
     * The question and index are passed through setters, not a Bundle. setRetainInstance(true)
     * keeps this same instance, and so these fields, when the host activity is recreated.
     */
    public static AnswerFragment getInstance(ExamResultReponse.DataBean.QuestionsBean examQuestion, int index) {
        AnswerFragment fragment = new AnswerFragment();
        fragment.setRetainInstance(true);
        fragment.setExamQuestion(examQuestion);
        fragment.setQuestionIndex(index);
        return fragment;
    }

    public void setExamQuestion(ExamResultReponse.DataBean.QuestionsBean examQuestion) {
        this.examQuestion = examQuestion;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_question, container, false);
        // The Unbinder is kept so onDestroyView can clear the view fields set by this call.
        bind = ButterKnife.bind(this, view);

        appContext = getContext();


        // Because canScrollVertically returns false, the options list never scrolls vertically by
        // itself, however many options it holds.
        recyclerOptions.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        subjectiveAnswerHolder.setVisibility(View.GONE);
        options = new ArrayList<>();

        // examQuestion is only set through setExamQuestion. If it is still null, an error toast is
        // shown and the host activity is finished, while the inflated view is still returned.
        if (examQuestion != null) {

            String questionText = examQuestion.getText();
            questionImage = examQuestion.getImage();

            // A null value hides the matching view. An empty string still counts as present and
            // keeps the view visible.
            if (questionText == null) {
                tvQuestion.setVisibility(View.GONE);
            } else {
                tvQuestion.setVisibility(View.VISIBLE);
                tvQuestion.setText(questionText);
            }

            if (questionImage == null) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                // Glide loads the image URL as a bitmap into ivImage, using the context taken from
                // getContext above.
                Glide.with(appContext).load(questionImage).asBitmap().into(ivImage);
            }

            // The empty list made before the null check is replaced, and the adapter receives the
            // question's own options list.
            options = examQuestion.getOptions();

            AnswerOptionsAdapter optionsAdapter = new AnswerOptionsAdapter(options, getActivity());
            optionsAdapter.setCallback(new AnswerOptionsAdapter.Callback() {
                @Override
                public void onImageClick(String image) {
                    // Option images that are null are ignored, so no dialog is opened for them.
                    if (image != null)
                        showImage(image);

                }
            });
            recyclerOptions.setAdapter(optionsAdapter);

        } else {
            // mContext is the activity stored by onAttach, which runs before onCreateView.
            Toast.makeText(mContext, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            mContext.finish();
        }
        return view;
    }


    @OnClick(R.id.ivImage)
    void onQuestionImageClick() {
        showImage(questionImage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four bound view fields and the image click listener. A second unbind on the
        // same binding throws IllegalStateException.
        bind.unbind();
    }


    /**
     * Hooks with the same two methods as ExamQuestionFragment.Callback: one takes the submitted
     * question and its index, the other a page position.
     */
    public interface Callback {
        void onAnswerSubmit(ExamQuestion question, int index);

        void onPageResumed(int pagePosition);
    }


    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }


    /**
     * A null URL does nothing. Otherwise the dialog is shown on the activity saved in onAttach.
     */
    public void showImage(String imageUrl) {
        if (imageUrl != null)
            ImageDisplayDialogFragment.showImage(mContext, imageUrl);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        mContext = (AppCompatActivity) context;
    }
}
