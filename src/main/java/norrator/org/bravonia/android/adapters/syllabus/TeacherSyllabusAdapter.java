/*
 * Turns a mixed list of schedule entries into RecyclerView rows, where each entry is either a
 * period (a lesson or an exam) or a holiday. onViewHolderCreated inflates one shared row layout
 * for every entry. onViewHolderBound reads the entry at a position and uses BaseViewHolder to
 * choose which parts of that layout are visible. It then fills the texts, a coloured status badge,
 * an optional thumbnail and rating, and a day-of-month and day-name pair parsed from the entry's
 * date. Period rows pass clicks to a Callback set with setCallback, while holiday rows have no
 * click listener. Because holders are recycled, each bind sets the main section visibility and the
 * click listener again instead of relying on layout defaults.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.teacherschedule.TeacherScheduleResponseBody;
import norrator.org.bravonia.android.utils.Utils;

/**
 * The list is typed as Object because periods and holidays share it. Any entry that is not a
 * PeriodsBean is treated as a HolidaysBean when bound.
 */
public class TeacherSyllabusAdapter extends CheckEmptyAdapter<TeacherSyllabusAdapter.BaseViewHolder> {

    private static final String TAG = "TeacherSyllabusAdapter";
    private final Context context;
    /**
     * Localized status labels are read from resources once in the constructor rather than on every
     * bind.
     */
    private final String stringToBeUploaded;
    private final String stringUnderReview;
    private final String stringApproved;
    private final String stringRejected;
    private final String stringExam;
    private final List<Object> periods;
    private RequestManager glide;
    /**
     * Both formatters use the default locale. "E" gives the short day name, and "dd" gives the
     * zero-padded day of month, so the fifth day shows as "05".
     */
    private SimpleDateFormat sdfDay = new SimpleDateFormat("E");//Day name
    private SimpleDateFormat sdfDate = new SimpleDateFormat("dd");//day number
    private Callback callback;
    /**
     * API date strings are parsed with this pattern and then re-formatted by sdfDay and sdfDate.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Reassigned to the period being bound on each period bind, and read only inside
     * onViewHolderBound.
     */
    private TeacherScheduleResponseBody.DataBean.PeriodsBean item;
    private String emptyString;

    public TeacherSyllabusAdapter(Context context, List<Object> periods, String emptyString) {
        this.periods = periods;
        this.context = context;
        this.emptyString = emptyString;
        // One Glide RequestManager, tied to this context's lifecycle, is shared by every holder's
        // setImage.
        this.glide = Glide.with(context);
        stringToBeUploaded = context.getString(R.string.to_be_uploaded);
        stringUnderReview = context.getString(R.string.pending);
        stringApproved = context.getString(R.string.approved);
        stringRejected = context.getString(R.string.rejected);
        stringExam = context.getString(R.string.exam);
    }


    /**
     * May be left unset, in which case row clicks do nothing, because the listener checks for
     * null.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView adds the row itself; periods
        // and holidays both use this layout.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_listing_item_view, parent, false);

        return new BaseViewHolder(view);
    }


    @Override
    public void onViewHolderBound(BaseViewHolder vh, int position) {
        // Entries are told apart by runtime type, so periods and holidays may appear in any order.
        Object object = periods.get(position);
        if (object instanceof TeacherScheduleResponseBody.DataBean.PeriodsBean) {
            item = ((TeacherScheduleResponseBody.DataBean.PeriodsBean) object);
            final String type = item.getType();
            Log.d(TAG, "onViewHolderBound: type:" + type);
            // setType must run before the fields below are filled. It hides the holiday badge and
            // shows the subject and chapter views that a holiday bind on this recycled holder may
            // have hidden. A null type throws here.
            vh.setType(type);
            switch (type) {
                // Exam rows show grade and subject as one joined string, the title on the section
                // line and the question count on the session line. The raw "exam" type passed to
                // setStatus selects the exam label and colour.
                case "exam":
                    vh.setSubjectAndGrade(item.getGrade_name() + " | " + item.getSubject_name());
                    vh.setChapterName(context.getString(R.string.total_marks_string, item.getTotal_marks()));
                    vh.setSection(item.getTitle());
                    vh.setSession(context.getString(R.string.total_questions_x, item.getNo_of_question()));
                    vh.setStatus(type);
                    break;
                // Every other type is bound as a lesson. Its status comes from the uploaded
                // content, or is the literal "To be uploaded" when there is no content, which
                // setStatus maps to the upload icon and its localized label.
                default:
                    vh.setSection(item.getSection_name());
                    vh.setChapterName(item.getChapter_name());
                    vh.setSubjectAndGrade(item.getSubject_name(),
                                                 item.getGrade_name());
                    vh.setSession(item.getSession_no());
                    String status;
                    if (item.getContent() == null) {
                        status = "To be uploaded";
                        // Clearing cancels any load still aimed at this recycled ImageView, so it
                        // cannot later replace the not-available image. The rating is reset to 0
                        // for the same reason.
                        Glide.clear(vh.imageView);
                        vh.imageView.setImageResource(R.drawable.videonotavailable);
                        vh.setRating(0);
                    } else {
                        status = item.getContent().getStatus();
                        vh.setImage(item.getContent().getVideo_thumbnail());
                        vh.setRating(item.getContent().getAvg_rating());
                    }
                    vh.setStatus(status);
                    break;
            }

            // The date string is parsed with the API pattern and re-formatted into day of month
            // and short day name. If parsing fails, the stack trace is printed and the date views
            // are not updated.
            String date = item.getPublish_date();
            Date newDate;
            try {
                newDate = apiDateFormat.parse(date);
                String day = sdfDay.format(newDate);
                String dateOfMonth = sdfDate.format(newDate);
                vh.setDate(dateOfMonth, day);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind. When clicked, it reads the list again at the
            // position captured here, and forwards the entry only if it is a period and a callback
            // is set.
            vh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object item = periods.get(position);
                    if (callback != null && item instanceof TeacherScheduleResponseBody.DataBean.PeriodsBean) {
                        TeacherScheduleResponseBody.DataBean.PeriodsBean itemP = ((TeacherScheduleResponseBody.DataBean.PeriodsBean) item);
                        callback.onItemClick(itemP);
                    }
                }
            });
        } else {
            // Any entry that is neither a period nor a HolidaysBean throws ClassCastException at
            // this cast.
            TeacherScheduleResponseBody.DataBean.HolidaysBean holidayObject = (TeacherScheduleResponseBody.DataBean.HolidaysBean) object;
            vh.hideShowItemsforHoliday();
            // Clearing the listener keeps a recycled holder from keeping the click handler of a
            // period it showed before.
            vh.setOnClickListener(null);
            vh.setSection(holidayObject.getTitle());
            vh.setSession(holidayObject.getDescription());
            // The fixed "Holiday" key makes setStatus choose the holiday label and the red colour.
            vh.setStatus("Holiday");
            String date = holidayObject.getDate();
            Date newDate;
            try {
                newDate = apiDateFormat.parse(date);
                String day = sdfDay.format(newDate);
                String dateOfMonth = sdfDate.format(newDate);
                vh.setDate(dateOfMonth, day);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getListItemCount() {
        // A null list counts as zero entries.
        return periods == null ? 0 : periods.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    /**
     * Receives the period behind a tapped row. Holiday rows never reach it, because their listener
     * is cleared.
     */
    public interface Callback {
        void onItemClick(TeacherScheduleResponseBody.DataBean.PeriodsBean item);
    }

    /**
     * A non-static inner class, so its setters can use the adapter's context, status labels and
     * Glide manager.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        ImageView imageView;

        @BindView(R.id.left_view)
        View leftView;

        @BindView(R.id.tvDate)
        TextView tvDate;

        @BindView(R.id.tvDay)
        TextView tvDay;

        @BindView(R.id.tvRejectedReason)
        TextView tvRejectionReason;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.ivSt)
        ImageView ivStatus;
        @BindView(R.id.tvUploadSession)
        TextView tvUploadSession;

        @BindView(R.id.tvChapterName)
        TextView tvChapterName;
        @BindView(R.id.tvSubjectName)
        TextView tvSubjectName;

        @BindView(R.id.tvPeriodName)
        TextView tvPeriodName;
        @BindView(R.id.tvSubject)
        TextView tvSubject;
        @BindView(R.id.rb)
        RatingBar ratingBar;

        @BindView(R.id.videoThumbHolder)
        View videoThumbHolder;
        @BindView(R.id.examHolder)
        FrameLayout examHolder;

        @BindView(R.id.holidayHolder)
        FrameLayout holidayHolder;

        public BaseViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binding, which throws here if an id
            // is missing from the layout.
            ButterKnife.bind(this, view);
        }

        void setRating(float rating) {
            ratingBar.setRating(rating);
        }

        /**
         * "exam" hides the thumbnail and rating and shows the exam badge; other types show the
         * thumbnail and rating and hide the exam badge.
         */
        void setType(String type) {
            holidayHolder.setVisibility(View.GONE);
            tvSubject.setVisibility(View.VISIBLE);
            tvChapterName.setVisibility(View.VISIBLE);
            if (type.equals("exam")) {
                videoThumbHolder.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                examHolder.setVisibility(View.VISIBLE);
            } else {
                videoThumbHolder.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.VISIBLE);
                examHolder.setVisibility(View.GONE);
            }
        }

        /**
         * The grade comes first: grade "G" and subject "S" give "G | S".
         */
        void setSubjectAndGrade(String subjectName, String grade) {
            tvSubject.setText(grade + " | " + subjectName);
        }

        void setSubjectAndGrade(String subjectAndGrade) {
            tvSubject.setText(subjectAndGrade);
        }

        /**
         * The icon is chosen from the raw status before it is replaced by a label. The switch then
         * swaps the raw value for a localized label and a colour, and the default case keeps the
         * raw text. After the switch, "toBeUploaded" gets the under-review label and
         * "To be uploaded" the to-be-uploaded label.
         */
        void setStatus(String status) {

            // Only the exact raw "To be uploaded" shows the upload-session line; every other
            // status hides it.
            if (status.equals("To be uploaded")) {
                ivStatus.setImageResource(R.drawable.ic_cloud_upload_white_36dp);
                tvUploadSession.setVisibility(View.VISIBLE);
            } else {
                ivStatus.setImageResource(R.drawable.ic_play_circle_filled_white_36dp);
                tvUploadSession.setVisibility(View.GONE);
            }

            // Each case colours both the status badge, through setColor, and one holder
            // background. "Holiday" colours holidayHolder, and every other case colours
            // examHolder.
            switch (status) {
                case "rejected":
                    status = stringRejected;
                    setColor(ContextCompat.getColor(context, R.color.color_rejected));
                    tvRejectionReason.setVisibility(View.VISIBLE);
                    examHolder.getBackground().setColorFilter(new PorterDuffColorFilter(
                                                                                               ContextCompat.getColor(context, R.color.color_rejected), PorterDuff.Mode.SRC_IN));
                    break;

                case "approved":
                    status = stringApproved;
                    setColor(ContextCompat.getColor(context, R.color.color_approved));
                    tvRejectionReason.setVisibility(View.GONE);
                    examHolder.getBackground().setColorFilter(new PorterDuffColorFilter(
                                                                                               ContextCompat.getColor(context, R.color.color_approved), PorterDuff.Mode.SRC_IN));
                    break;

                case "exam":
                    status = stringExam;
                    setColor(ContextCompat.getColor(context, R.color.examUnderAssessment));
                    examHolder.getBackground().setColorFilter(new PorterDuffColorFilter(
                                                                                               ContextCompat.getColor(context, R.color.examUnderAssessment), PorterDuff.Mode.SRC_IN));
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                case "Under review":
                case "pending":
                    status = stringUnderReview;
                    setColor(ContextCompat.getColor(context, R.color.color_under_review));
                    examHolder.getBackground().setColorFilter(new PorterDuffColorFilter(
                                                                                               ContextCompat.getColor(context, R.color.color_under_review), PorterDuff.Mode.SRC_IN));
                    tvRejectionReason.setVisibility(View.GONE);
                    break;

                case "Holiday":
                    status = context.getString(R.string.holiday);
                    setColor(ContextCompat.getColor(context, R.color.red_color));
                    holidayHolder.getBackground().setColorFilter(new PorterDuffColorFilter(
                                                                                                  ContextCompat.getColor(context, R.color.red_color), PorterDuff.Mode.SRC_IN));
                    tvRejectionReason.setVisibility(View.GONE);

                    break;

                // Unmatched statuses, such as "To be uploaded" and "toBeUploaded", get the pending
                // colour here and take their label from the checks after the switch.
                default:
                    setColor(ContextCompat.getColor(context, R.color.color_pending));
                    examHolder.getBackground().setColorFilter(new PorterDuffColorFilter(
                                                                                               ContextCompat.getColor(context, R.color.color_pending), PorterDuff.Mode.SRC_IN));
                    tvRejectionReason.setVisibility(View.GONE);

            }
if (status.equals("toBeUploaded")) status = stringUnderReview;
        if (status.equals("pending")) status = stringUnderReview;
        if (status.equals("To be uploaded")) status = stringToBeUploaded;
            // Capitalisation comes last, so it also applies to raw text kept by the default case.
            tvStatus.setText(Utils.capitaliseFirstCharacter(status));
        }

        /**
         * One colour sets the date, the day, the left stripe and the badge. SRC_IN replaces the
         * badge drawable's colour but keeps its shape.
         */
        void setColor(int color) {
            tvDate.setTextColor(color);
            tvDay.setTextColor(color);
            leftView.setBackgroundColor(color);
            tvStatus.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        void setSection(String section) {
            tvSubjectName.setText(section);
        }

        void setChapterName(String name) {
            tvChapterName.setText(name);
        }

        void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        void setDate(String dateNum, String dateDay) {
            tvDate.setText(dateNum);
            tvDay.setText(dateDay);
        }

        void setSession(int sessionNo) {
            // Puts the session number into the localized session_no format string.
            tvPeriodName.setText(context.getString(R.string.session_no, sessionNo));
        }

        /**
         * The adapter's context is cast to Activity here, so it must be one. No load starts when
         * that Activity is finishing or the URL is null, and the placeholder shows until the
         * bitmap arrives.
         */
        void setImage(String s) {
            if (s != null) {
                if (!((Activity) context).isFinishing()) {
                    glide
                            .load(s)
                            .asBitmap()
                            .placeholder(R.drawable.videonotavailable)
                            .into(imageView);
                }
            }
        }

        public void setSession(String session) {
            tvPeriodName.setText(session);
        }

        /**
         * Hides the lesson-only views and shows the holiday badge; setType undoes this when the
         * holder next shows a period.
         */
        public void hideShowItemsforHoliday() {
            videoThumbHolder.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            holidayHolder.setVisibility(View.VISIBLE);
            tvSubject.setVisibility(View.GONE);
            tvChapterName.setVisibility(View.GONE);
        }
    }
}
