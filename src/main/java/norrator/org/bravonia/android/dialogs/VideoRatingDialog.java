/*
 * Shows a rating bar with the teacher's name and picture and the chapter and section, and reports
 * the chosen rating through a Callback. A getInstance factory fills the fields, setCallback must
 * be called separately, and onCreateView copies everything into the inflated layout, so every
 * setter must run before the view is created. Cancel notifies the callback and dismisses. Ok
 * rejects a zero rating with an error; otherwise it disables both buttons and passes the doubled
 * rating as an int, and it does not dismiss the dialog.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.bravonia.norrator.android.R;

public class VideoRatingDialog extends BaseDialog {
    private static final String TAG = "VideoRatingDialog";
    private TextView btnOk;
    private TextView btnCancel;
    private RatingBar rating;
    private Callback callback;
    private TextView tvTitle;
    private TextView tvError;
    private TextView tvTeacherName;
    private ImageView iv;
    private String message;
    private String grade, subjectName;
    private TextView tvChapterInfo;
    private TextView tvChapterAndSession;
    private String session, chapter, section;
    /**
     * A value of -1 means no preset, and onCreateView then leaves the bar at its layout's initial
     * value.
     */
    float presetRating;
    private String image, teacherName;
    private ProgressBar progressDialog;


    private boolean canStudentRateVideo = false;

    /**
     * grade is not set here, so it stays null unless setGrade runs before the view is created.
     */
    public static VideoRatingDialog getInstance(boolean studentCanRate, String subjectName, String session, String chapter, String section, float presetRating, String image, String teacherName) {
        VideoRatingDialog dialog = new VideoRatingDialog();
        dialog.setCanStudentRateVideo(studentCanRate);
        dialog.setChapter(chapter);
        dialog.setSubjectName(subjectName);
        dialog.setSession(session);
        dialog.setSection(section);
        dialog.setPresetRating(presetRating);
        dialog.setImage(image);
        dialog.setTeacherName(teacherName);
        return dialog;
    }
    /**
     * The int presetRating widens to float. A non-null message replaces the title text.
     */
    public static VideoRatingDialog getInstance(boolean studentCanRate, String subjectName, String session, String chapter, String section, int presetRating, String message, String image, String teacherName) {
        VideoRatingDialog dialog = getInstance(studentCanRate, subjectName, session, chapter, section, presetRating,image, teacherName);
        dialog.setMessage(message);
        return dialog;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setPresetRating(float presetRating) {
        this.presetRating = presetRating;
    }

    public interface Callback {
        /**
         * The value is twice the star rating, truncated to an int; for example 3.5 stars gives 7.
         */
        void onRatingSubmitted(int rating);

        void onCancelled();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCanStudentRateVideo(boolean canStudentRateVideo) {
        this.canStudentRateVideo = canStudentRateVideo;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rating_dialog_ui, container, false);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnOk = view.findViewById(R.id.btnOk);
        rating = view.findViewById(R.id.rating);
        tvTitle = view.findViewById(R.id.tvTitle);
        iv = view.findViewById(R.id.iv);
        tvTeacherName = view.findViewById(R.id.tvTeacherName);
        // Any touch on the bar hides a zero-rating error shown earlier, and returning false lets
        // the bar still handle the touch. tvError is assigned further down, and onCreateView
        // finishes before any touch can arrive.
        rating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvError.setVisibility(View.GONE);
                return false;
            }
        });

        // The layout's title is replaced only when a message was set, as the second factory does.
        if (message != null)
            tvTitle.setText(message);

        // Null image and teacher name are swapped for non-null strings before use, and the swapped
        // values stay in the fields.
        if(image == null){
            image = "";
        }

        if(teacherName == null){
            teacherName = "";
        }
        tvTeacherName.setText(teacherName);

        // The default_teacher drawable is shown until the image has loaded.
        Glide.with(getActivity())
                .load(image)
                .asBitmap()
                .placeholder(R.drawable.default_teacher)
                .into(iv);

        tvChapterInfo = view.findViewById(R.id.tvChapterInfo);
        tvChapterAndSession = view.findViewById(R.id.tvChapterAndSession);
        tvError = view.findViewById(R.id.tvError);
        // This line is formatted and then hidden just below, so only the chapter and section line
        // is visible.
        tvChapterInfo.setText(getString(R.string.chapter_info, grade, subjectName, "Session No. " + 6));
        tvChapterAndSession.setText(getString(R.string.chapter_and_session, chapter, section));
        tvChapterInfo.setVisibility(View.GONE);

        // Skipped for -1 so that an unset preset leaves the bar unchanged.
        if (presetRating != -1)
            rating.setRating(presetRating);
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional here; the dialog is dismissed either way.
                if (callback != null)
                    callback.onCancelled();
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback the ok button does nothing at all, not even the zero check.
                if (callback != null) {
                    float ratingNumber = rating.getRating();
                    // Zero means no star was chosen; the error stays visible until the bar is
                    // touched again.
                    if (rating.getRating() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.rating_cant_be_zero);
                    } else {
                        // Disabling both buttons blocks repeat or conflicting clicks while the
                        // caller handles the submission; nothing in this class re-enables them or
                        // dismisses the dialog.
                        btnCancel.setEnabled(false);
                        btnOk.setEnabled(false);
                        // Doubling before the cast turns a half star into a whole number, for
                        // example 4.5 gives 9; any remainder finer than a half is cut off by
                        // truncation.
                        callback.onRatingSubmitted((int) (ratingNumber * 2));
                    }
                }
            }
        });
        return view;
    }
}
