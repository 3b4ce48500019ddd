/*
 * Shows a student's syllabus as a RecyclerView list that mixes video sessions, exams and holidays,
 * all drawn in one row layout. onViewHolderBound checks each item's type and tells the holder
 * whether it is an exam or a holiday. It then fills in text, date, image and a status whose colour
 * follows the status code. For an exam, pass or fail comes from marks the adapter stores just
 * before it calls setStatus. Rows that are not subscribed, belong to an unpaid month or are
 * published after today are then greyed out, and their click shows a dialog instead of reaching
 * the Callback. Holders are reused, so each bind first resets visibility, background and the click
 * handler.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.institute.InstituteFeesActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import norrator.org.bravonia.android.beans.syllabus.StudentExamBean;
import norrator.org.bravonia.android.beans.syllabus.StudentSessionBean;
import norrator.org.bravonia.android.dialogs.PaymentAlertDialog;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

public class StudentSyllabusListAdapter extends CheckEmptyAdapter<StudentSyllabusListAdapter.BaseViewHolder> {
    private static final String TAG = "StudentSyllabusListAdap";
    /**
     * Status labels are read once from resources in the constructor, so setStatus can map API
     * status codes to text without looking them up per row. The exam fields cover the exam-only
     * codes.
     */
    private final String stringToBeUploaded;
    private final String stringWatched;
    private final String stringReleased;
    private final String stringPartial;
    private final String stringToBeWatched;
    private final String stringPending;
    private final String stringUnderAssessment;
    private final String stringNextWatch;
    private final String stringRetake;
    private final String stringFailed;
    private final String stringExamReleased;
    private final String stringExamPartial;
    private final String stringExamPending;
    private final String stringExamCompleted;
    /**
     * Gets clicks on any row whose handler a disable method has not replaced. It may stay null,
     * and then those clicks do nothing.
     */
    private Callback callback;
    /**
     * All four formats use the default locale. sdfDay gives the short weekday name and sdfDate the
     * two-digit day of month. apiDateFormat parses server dates, and paymentDateFormat keeps only
     * year and month for the fees screens.
     */
    private SimpleDateFormat sdfDay = new SimpleDateFormat("E");
    private SimpleDateFormat sdfDate = new SimpleDateFormat("dd");
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat paymentDateFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * The caller's list itself, not a copy. It holds StudentSessionBean, StudentExamBean and
     * HolidaysBean objects. Any other type gets only the click handler and the visibility resets.
     */
    private final List<Object>periods;
    private final Context context;
    private final Calendar calendar;
    /**
     * Today at midnight. It is compared with publish dates to find sessions and exams that are not
     * yet due.
     */
    private Date currentDate;
    /**
     * The session publish date parsed during the current bind. The future-date check later in the
     * same bind reads it.
     */
    private Date parsedDate;
    private Date examParsedDate;
    /**
     * The dialogs are adapter fields, so they point to whichever dialog a row click created last.
     */
    private StudentAlertDialog dialog;
    private PaymentAlertDialog pDialog;
    /**
     * Year and month taken from the latest locked item's publish date, passed on to
     * disableViewForPayment.
     */
    private String paymentDate;
    private String emptyString;
    /**
     * The exam branch of onViewHolderBound sets these right before it calls holder.setStatus, and
     * setStatus reads them to work out the pass percentage.
     */
    private int obtainedMarks;
    private int totalMarks;
    /**
     * Percentage of the last completed exam the status code checked, rounded to two decimals.
     */
    private float percent;

    /**
     * context is later cast to Activity and to FragmentActivity for image loading and dialogs, so
     * it has to be a FragmentActivity. emptyString is simply returned by getEmptyString.
     */
    public StudentSyllabusListAdapter(ArrayList<Object> periods, Context context, String emptyString) {
        this.periods = periods;
        this.context = context;
        this.emptyString = emptyString;
        Log.d("sizetest", "StudentSyllabusListAdapter: " + periods.size());
        this.stringToBeUploaded = context.getString(R.string.to_be_uploaded);
        this.stringWatched = context.getString(R.string.wathced);
        this.stringReleased = context.getString(R.string.released);
        this.stringPartial = context.getString(R.string.partially_viewed);
        this.stringToBeWatched = context.getString(R.string.to_be_watched);
        this.stringPending = context.getString(R.string.to_be_watched);
        this.stringUnderAssessment = context.getString(R.string.under_assessment);
        this.stringNextWatch = context.getString(R.string.next_watch);
        this.stringRetake = context.getString(R.string.retake);
        this.stringFailed = context.getString(R.string.failed);
        this.stringExamReleased = context.getString(R.string.released);
        this.stringExamPartial = context.getString(R.string.partial);
        this.stringExamPending = context.getString(R.string.pending);
        this.stringExamCompleted = context.getString(R.string.completed);

        // Formatting today and parsing it back drops the time of day, so currentDate is midnight.
        // A session published today is then not after it and stays open, while one published
        // tomorrow is locked.
        calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(calendar.getTime());
        try {

            currentDate = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Click handlers read the field when the click happens, so a later call here also applies to
     * rows that are already bound.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        // Every item type uses the same layout; the holder shows or hides parts of it per item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {

        // The click handler captures the item object, so the callback gets the bean that was
        // bound, even if positions shift later.
        final Object period = periods.get(position);
        boolean isExam = period instanceof StudentExamBean;
        // These two calls must come before setStatus, which reads the flags they store. They also
        // undo any exam or holiday layout left by the previous item in this reused holder.
        holder.hideItemsForExam(isExam);
        boolean isHoliday = period instanceof StudentSyllabusResponseBody.DataBean.HolidaysBean;
        holder.hideItemsForHoliday(isHoliday);
        // Set on every bind so it replaces a dialog handler that a disable method left on this
        // holder. The disable calls below replace it again for locked rows.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(period);
                }
            }
        });

        if (period instanceof StudentSessionBean) {
            StudentSessionBean bean = (StudentSessionBean) period;

            holder.setChapterName(bean.getChapter_name());
            holder.setSection(bean.getSection_name());
            // The session number goes through the session_no format string.
            holder.setSession(bean.getSession_no());
            holder.setSubject(bean.getSubject_name());
            String publishDate = bean.getPublish_date();
            try {

                // The publish date must be yyyy-MM-dd. If it fails to parse, the date views keep
                // the text of the item this holder showed before.
                parsedDate = apiDateFormat.parse(publishDate);
                String day = sdfDay.format(parsedDate);

                holder.setDate(sdfDate.format(parsedDate), day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // setStatus colours the row, so the disable calls below, which recolour and relabel,
            // have to run after it.
            holder.setStatus(bean.getStatus());
            holder.setVideoStatus(bean.getContent() != null);
            // Rows without content show a rating of 0.
            holder.setRating(bean.getContent() == null ? 0 : bean.getContent().getAvg_rating());
            if (bean.getContent() != null) {
                holder.setImage(bean.getContent().getVideo_thumbnail());
            } else {
                // Clearing any pending Glide load on this reused image view stops an earlier
                // item's thumbnail from arriving after the placeholder is set.
                Glide.clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.videonotavailable);
            }
            // A non-null value other than yes, in any letter case, marks the subject as not
            // subscribed. null leaves the row enabled.
            if (bean.getApplicableToView() != null && !bean.getApplicableToView().equalsIgnoreCase("yes")) {
                holder.disableView();
            }
            // null skips both locks. Any value other than yes locks the row until the publish
            // month is paid. yes allows only the future-date lock.
            if (bean.getIsActiveSyllabus() != null) {
                if (!bean.getIsActiveSyllabus().equalsIgnoreCase("yes")) {
                    String publishDate1 = bean.getPublish_date();
                    try {
                        Date date1 = apiDateFormat.parse(publishDate1);
                        // Drops the day from the publish date; disableViewForPayment gives this
                        // year-month to InstituteFeesActivity.
                        paymentDate = paymentDateFormat.format(date1);
                        holder.disableViewForPayment(paymentDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only a publish date strictly after today locks the row; today or earlier
                    // stays open.
                    if (!bean.getIsActiveSyllabus().equalsIgnoreCase("no") && parsedDate.after(currentDate)) {
                        holder.disableForFutureDates();
                    }
                }

            }
        } else if (isExam) {
            // Exam items: the marks are stored first, because setStatus needs them to decide pass
            // or fail.
            StudentExamBean bean = (StudentExamBean) period;


            // If a retest result exists, its mark and status are used in place of the exam's own,
            // where present.
            StudentExamBean.RetestResultBean retestResult = bean.getRetestResult();
            if (retestResult != null) {
                // A retest mark of -1 falls back to the exam's own marks.
                if (retestResult.getObtained_marks() != -1) {
                    // totalMarks always comes from the exam itself, whether or not a retest
                    // exists.
                    obtainedMarks = retestResult.getObtained_marks();
                    totalMarks = bean.getTotal_marks();

                } else {
                    obtainedMarks = bean.getObtained_marks();
                    totalMarks = bean.getTotal_marks();
                }
                // The chapter line shows the obtained-marks text for a completed retest, and the
                // total-marks text otherwise.
                if (retestResult.getStatus() != null) {
                    holder.setStatus(retestResult.getStatus());

                    holder.setChapterName(retestResult.getStatus().equals("completed") ?
                            context.getString(R.string.obtained_marks, retestResult.getObtained_marks()) :
                            context.getString(R.string.total_marks_string, bean.getTotal_marks()));
                } else {
                    // A retest with no status is shown as pending.
                    holder.setStatus("pending");
                    holder.setChapterName(context.getString(R.string.total_marks_string, bean.getTotal_marks()));
                }
            } else {
                obtainedMarks = bean.getObtained_marks();
                totalMarks = bean.getTotal_marks();
                holder.setStatus(bean.getStatus());
                // Without a retest, the status and marks come from the exam. A completed exam
                // shows its obtained marks, and any other status shows the total.
                holder.setChapterName(bean.getStatus().equals("completed") ?
                        context.getString(R.string.obtained_marks, bean.getObtained_marks()) :
                        context.getString(R.string.total_marks_string, bean.getTotal_marks()));
            }

            holder.setSection(bean.getTitle());
            // For exams, the period line shows the question count instead of a session number.
            holder.setSession(context.getString(R.string.total_questions_x, bean.getNo_of_question()));
            holder.setSubject(bean.getSubject_name());
            String publishDate = bean.getPublish_date();
            try {

                // Stored in examParsedDate, apart from the session date, for the exam's
                // future-date check below.
                examParsedDate = apiDateFormat.parse(publishDate);
                String day = sdfDay.format(examParsedDate);

                holder.setDate(sdfDate.format(examParsedDate), day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (bean.getApplicableToView() != null && !bean.getApplicableToView().equalsIgnoreCase("yes")) {
                holder.disableView();
            }
            // The same two locks as for sessions, but the future case uses the exam wording.
            if (bean.getIsActiveSyllabus() != null) {
                if (!bean.getIsActiveSyllabus().equalsIgnoreCase("yes")) {
                    String publishDate1 = bean.getPublish_date();
                    try {
                        Date date1 = apiDateFormat.parse(publishDate1);
                        paymentDate = paymentDateFormat.format(date1);
                        holder.disableViewForPayment(paymentDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!bean.getIsActiveSyllabus().equalsIgnoreCase("no") && examParsedDate.after(currentDate)) {
                        holder.disableExamForFutureDates();
                    }
                }
            }

        } else if (isHoliday) {
            // Holidays get no locks. Only the title, description, a fixed holiday status and the
            // date are shown.
            StudentSyllabusResponseBody.DataBean.HolidaysBean bean = (StudentSyllabusResponseBody.DataBean.HolidaysBean) period;

            holder.setSection(bean.getTitle());
            holder.setSession(bean.getDescription());
            holder.setStatus(context.getString(R.string.holiday));
            String date = bean.getDate();
            try {

                // A local variable here, so the parsedDate field kept for sessions is not changed.
                Date parsedDate = apiDateFormat.parse(date);
                String day = sdfDay.format(parsedDate);

                holder.setDate(sdfDate.format(parsedDate), day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getListItemCount() {
        Log.d("sizetest", "getListItemCount: count:" + periods.size());
        return periods.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    /**
     * Gets the bound item object as it is, so the receiver has to check its type.
     */
    public interface Callback {
        void onItemClick(Object o);
    }

    /**
     * An inner class, so it can read the adapter's context, labels, stored marks and dialog
     * fields. ButterKnife.bind fills the annotated fields in the constructor.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemHolder)
        LinearLayout itemHolder;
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
        TextView tvSectionName;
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

        /**
         * Item kind recorded by hideItemsForExam and hideItemsForHoliday; setStatus branches on
         * these flags.
         */
        private boolean isExam;
        private boolean isHoliday;
        /**
         * Constant state of the layout's first background. Each bind uses it to restore the
         * background after a disable method has replaced it with a flat grey colour.
         */
        private final Drawable.ConstantState defaultBackground;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            Drawable background = itemHolder.getBackground();
            // Keeping the constant state lets each restore build a new drawable from it. A null
            // background is restored as null.
            defaultBackground = background == null ? null : background.getConstantState();
        }

        /**
         * Resets the row for a new item: the exam and holiday boxes are hidden and the background
         * is restored. Exams hide the thumbnail and rating as INVISIBLE, which keeps their space;
         * setType later makes them GONE.
         */
        public void hideItemsForExam(boolean isExam) {
            this.isExam = isExam;
            examHolder.setVisibility(View.GONE);
            holidayHolder.setVisibility(View.GONE);
            // Without this, a reused row would keep the grey background that disableView or
            // another lock set.
            itemHolder.setBackground(defaultBackground == null ? null : defaultBackground.newDrawable(itemHolder.getResources()));
            int visibility = View.VISIBLE;
            if (isExam) {
                visibility = View.INVISIBLE;
            }
            videoThumbHolder.setVisibility(visibility);
            ratingBar.setVisibility(visibility);
            if (isExam) {
                tvRejectionReason.setVisibility(View.GONE);
            }
        }

        void setSubject(String subject) {
            tvSubject.setText(subject);
        }

        /**
         * Turns an API status code into a label and colour. Exams and holidays get their own
         * colour and box, while sessions pick a colour for each code. The label goes to tvStatus,
         * and exams add a second line with the exam word.
         */
        void setStatus(String status) {
            String by = "";
            if (isExam) {//is an exam item
                // Any exam code not listed here falls through to stringPending.
                switch (status) {
                    case "completed":
                        status = stringExamCompleted;
                        break;
                    case "released":
                        status = stringExamReleased;
                        break;
                    case "partial":
                        status = stringExamPartial;
                        break;
                    case "pending":
                        status = stringExamPending;
                        break;
                    case "under_assessment":
                        status = stringUnderAssessment;
                        break;
                    case "next_watch":
                        status = stringNextWatch;
                        break;
                    case "retake":
                        status = stringRetake;
                        break;
                    case "failed":
                        status = stringFailed;
                        break;

                    default:
                        status = stringPending;
                }
                // A completed exam is checked again by score, using the marks that
                // onViewHolderBound set just before this call. For example, 18 of 40 gives 45.0,
                // which is below 50, so the label becomes failed and the colour lookup uses that.
                // 30 of 40 gives 75.0 and stays completed.
                if (status.equalsIgnoreCase(context.getString(R.string.completed))) {
                    percent = (float) obtainedMarks / totalMarks * 100;
                    // Formatting with US symbols keeps at most two decimals with a dot, so
                    // parseFloat reads it back in any locale. For example, 2 of 3 gives 66.666…
                    // and becomes 66.67.
                    percent = Float.parseFloat(new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(percent));
                    if (percent != -1 && percent < 50) {
                        status = context.getString(R.string.failed);
                    }


                }
                Log.d("Test", "setStatus: " + Utils.getExamColorMap(context, status) + "\t" + status);
                // Utils.getExamColorMap maps the final label to a colour resource, so a failed
                // score gets the failed colour.
                int color = ContextCompat.getColor(context, Utils.getExamColorMap(context, status));
                setColor(color);
                // The exam box background takes the same colour through a SRC_IN filter, which
                // keeps its shape.
                examHolder.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                // Shows the exam box and hides the thumbnail and rating as GONE, replacing the
                // INVISIBLE set earlier.
                setType("exam");
            } else if (isHoliday) {
                //Holiday
                setColor(ContextCompat.getColor(context, R.color.exam_color));
                tvRejectionReason.setVisibility(View.GONE);
                status = context.getString(R.string.holiday);
                setType("holiday");
                tvStatus.setText(Utils.capitaliseFirstCharacter(status) + (isHoliday ? "\n" + context.getString(R.string.holiday) : ""));
            } else {
                // Session codes: each case picks a colour and a label. next_watch keeps the raw
                // code here, and the check after the switch turns it into the to-be-watched label.
                // Unknown codes show the to-be-uploaded label in the pending colour.
                switch (status) {
                    case "released":
                        setColor(ContextCompat.getColor(context, R.color.color_orange));
                        tvRejectionReason.setVisibility(View.GONE);
                        status = stringReleased;
                        break;
                    case "partial":
                        status = stringPartial;
                        setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        tvRejectionReason.setVisibility(View.GONE);
                        break;
                    case "next_watch":
                        setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        tvRejectionReason.setVisibility(View.GONE);
                        break;
                    // Both spellings give the watched label.
                    case "complete":
                    case "completed":
                        status = stringWatched;
                        setColor(ContextCompat.getColor(context, R.color.color_approved));
                        tvRejectionReason.setVisibility(View.GONE);
                        break;


                    default:
                        status = stringToBeUploaded;
                        setColor(ContextCompat.getColor(context, R.color.color_pending));
                        tvRejectionReason.setVisibility(View.GONE);
                }
            }

            if (status.equals("next_watch")) {
                status = stringToBeWatched;
            }
            if (isExam && status.equals("next_watch")) {
                tvStatus.setText(context.getString(R.string.exam_to_attempt));
            }
            // Final text for every kind of row: the label with its first letter capitalised, plus
            // the exam word on a new line for exams. For sessions and holidays, by adds nothing,
            // so this is the text those rows end up with.
            tvStatus.setText(Utils.capitaliseFirstCharacter(status) + (isExam ? ("\n" + context.getString(R.string.exam)) : by));
        }

        /**
         * With no content, the status icon shows the video-off image and the upload-pending note
         * appears. With content, it shows the play icon and hides the note.
         */
        void setVideoStatus(boolean hasVideo) {
            if (!hasVideo) {
                ivStatus.setImageResource(R.drawable.ic_videocam_off_white_18dp);
                tvUploadSession.setVisibility(View.VISIBLE);
                tvUploadSession.setText(context.getString(R.string.upload_pending));
            } else {
                ivStatus.setImageResource(R.drawable.ic_play_circle_filled_white_36dp);
                tvUploadSession.setVisibility(View.GONE);
            }
        }

        /**
         * Any type other than exam, in any letter case, is treated as holiday: its box is shown
         * and the thumbnail and rating are hidden.
         */
        void setType(String type) {
            if (type.equalsIgnoreCase("exam")) {
                videoThumbHolder.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                examHolder.setVisibility(View.VISIBLE);
            } else {
                videoThumbHolder.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                holidayHolder.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Puts one colour on the date, weekday, left strip and status badge. SRC_IN recolours only
         * the badge's drawn pixels, so its shape stays.
         */
        void setColor(int color) {
            tvDate.setTextColor(color);
            tvDay.setTextColor(color);
            leftView.setBackgroundColor(color);
            tvStatus.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        void setRating(float rating) {
            ratingBar.setRating(rating);
        }

        void setSection(String section) {
            tvSectionName.setText(section);
        }

        void setChapterName(String c) {
            tvChapterName.setText(c);
        }

        void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        void setDate(String date, String day) {
            tvDate.setText(date);
            tvDay.setText(day);
        }

        void setSession(int session) {
            tvPeriodName.setText(context.getString(R.string.session_no, session));
        }

        void setSession(String session) {
            tvPeriodName.setText(session);
        }

        /**
         * Loads only when url is non-null and the Activity is not finishing, with context cast to
         * Activity. The placeholder shows until the bitmap arrives.
         */
        void setImage(String url) {
            if (url != null)
                if (!((Activity) context).isFinishing())
                    Glide.with(context)
                            .load(url)
                            .asBitmap()
                            .placeholder(R.drawable.videonotavailable)
                            .into(imageView);

        }

        /**
         * Holiday rows also lose the chapter and subject lines. Other rows get them back as
         * visible.
         */
        void hideItemsForHoliday(boolean isHoliday) {
            this.isHoliday = isHoliday;
            int visibility = View.VISIBLE;
            if (isHoliday) {
                visibility = View.INVISIBLE;
            }
            // This runs after hideItemsForExam, so for every row that is not a holiday it sets the
            // thumbnail and rating back to VISIBLE. For exams, setType then hides them again.
            videoThumbHolder.setVisibility(visibility);
            ratingBar.setVisibility(visibility);

            if (isHoliday) {
                tvRejectionReason.setVisibility(View.GONE);
                tvChapterName.setVisibility(View.GONE);
                tvSubject.setVisibility(View.GONE);
            } else {
                tvChapterName.setVisibility(View.VISIBLE);
                tvSubject.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Locks a row whose subject is not subscribed. It replaces the click handler from
         * onViewHolderBound with one that shows an alert, sets the not-subscribed label and greys
         * the row. The next bind of this holder undoes all of it.
         */
        void disableView() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss button closes the dialog through the adapter field that was
                    // assigned just above.
                    dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops), context.getString(R.string.you_have_not_subscribed_to_this_subject)
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.setCancelable(true);
                    // The context must be a FragmentActivity to get its fragment manager.
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());

                }
            });
            tvStatus.setText(R.string.not_subscribed);
            itemHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
            setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));

        }

        /**
         * Locks a row from an unpaid month. The stored role picks the target when the row is
         * clicked: students open FeesActivity with -1, institutes open InstituteFeesActivity with
         * the year-month. In both cases the current activity finishes after the new screen starts.
         */
        void disableViewForPayment(final String paymentMonth) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The role is read on each click, not when the row is bound, so a changed role
                    // takes effect without a rebind.
                    String role = new SharedPreferencesHelper(context).getRole();
                    if (role.equalsIgnoreCase(Constants.student)) {
                        pDialog = PaymentAlertDialog.getInstance(context.getString(R.string.subscription_error), context.getString(R.string.please_subscribe_or_renew_your_syllabus_subscription)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = FeesActivity.getStartIntent(context, -1);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }
                                });

                    } else if (role.equalsIgnoreCase(Constants.institute)) {
                        pDialog = PaymentAlertDialog.getInstance(context.getString(R.string.subscription_error), context.getString(R.string.please_subscribe_or_renew_your_syllabus_subscription)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = InstituteFeesActivity.getStartIntent(context, paymentMonth);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }
                                });
                    }
                    pDialog.setCancelable(true);
                    pDialog.show(((FragmentActivity) context).getSupportFragmentManager(), pDialog.getTag());
                }
            });
            tvStatus.setText(R.string.not_subscribed);
            itemHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
            setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));
        }

        /**
         * The same lock pattern for items of an earlier batch, with the previous-batch label. Both
         * roles get the same message, and the dialog button's handler does nothing.
         */
        void disableForPreviousBatches() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String role = new SharedPreferencesHelper(context).getRole();
                    if (role.equalsIgnoreCase(Constants.student)) {
                        dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops),
                                context.getString(R.string.previous_batches_error)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    } else if (role.equalsIgnoreCase(Constants.institute)) {
                        dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops),
                                context.getString(R.string.previous_batches_error)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                    dialog.setCancelable(true);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());
                }
            });
            tvStatus.setText(R.string.previous_batch);
            itemHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
            setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));

        }

        /**
         * Locks a session published after today with a not-released message. Both roles see the
         * same text, and the button handler does nothing.
         */
        void disableForFutureDates() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String role = new SharedPreferencesHelper(context).getRole();
                    if (role.equalsIgnoreCase(Constants.student)) {
                        dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops),
                                context.getString(R.string.This_session_is_not_released_yet)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                    } else if (role.equalsIgnoreCase(Constants.institute)) {
                        dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops),
                                context.getString(R.string.This_session_is_not_released_yet)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                    dialog.setCancelable(true);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());
                }
            });
            tvStatus.setText(R.string.future_session);
            itemHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
            setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));
        }

        /**
         * The exam version of the future-date lock, with exam wording in both the dialog and the
         * status label.
         */
        void disableExamForFutureDates() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String role = new SharedPreferencesHelper(context).getRole();
                    if (role.equalsIgnoreCase(Constants.student)) {
                        dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops),
                                context.getString(R.string.This_exam_is_not_released_yet)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                    } else if (role.equalsIgnoreCase(Constants.institute)) {
                        dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops),
                                context.getString(R.string.This_exam_is_not_released_yet)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                    dialog.setCancelable(true);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());
                }
            });
            // Set at bind time after setStatus, so this label, grey background and colour replace
            // the ones setStatus chose.
            tvStatus.setText(R.string.future_exam);
            itemHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
            setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));
        }
    }
}
