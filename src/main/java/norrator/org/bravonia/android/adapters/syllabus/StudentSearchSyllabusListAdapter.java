/*
 * Feeds a searchable syllabus list whose rows each show a student's video session, exam or
 * holiday. The list holds plain Objects, and onViewHolderBound picks the row kind with instanceof.
 * It sets the exam and holiday flags on the BaseViewHolder first, then fills text, date, image and
 * status, whose colour and label depend on those flags. For exams the adapter stores obtained and
 * total marks in its own fields just before setStatus reads them to judge pass or fail. Rows whose
 * subject is not subscribed or whose syllabus is inactive are greyed out, and a tap on them opens
 * a dialog instead of the callback. query filters the full list into a new visible list that holds
 * sessions only.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import androidx.core.view.ViewCompat;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.institute.InstituteFeesActivity;
import norrator.org.bravonia.android.adapters.base.SearchSyllabusAdapter;
import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import norrator.org.bravonia.android.beans.syllabus.StudentExamBean;
import norrator.org.bravonia.android.beans.syllabus.StudentSessionBean;
import norrator.org.bravonia.android.dialogs.PaymentAlertDialog;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

public class StudentSearchSyllabusListAdapter extends SearchSyllabusAdapter<StudentSearchSyllabusListAdapter.BaseViewHolder> {
    private static final String TAG = "StudentSyllabusListAdap";
    /**
     * Localised status labels are read once in the constructor, so binding does not look up these
     * resources for every row.
     */
    private final String stringReleased, stringToBeWatched, stringRetake, stringFailed,
            stringExamReleased, stringExamCompleted, stringNextWatch,stringPending;
    private final String stringWatched, stringPartial, stringToBeUploaded, stringUnderAssessment;
    private final String stringExamPartial;
    private final String stringExamPending;
    private final Context context;

    /**
     * Visible rows, read when binding and counting; query replaces this with a new filtered list.
     */
    private List<Object> periods;
    /**
     * Full source list, kept so each query starts from every item rather than from the previous
     * result.
     */
    private List<Object> baseList;
    /**
     * These formats use the device's default locale, so the weekday name produced by sdfDay is
     * localised.
     */
    private SimpleDateFormat sdfDay = new SimpleDateFormat("E");
    private SimpleDateFormat sdfDate = new SimpleDateFormat("dd");
    /**
     * API dates come as year-month-day. paymentDateFormat keeps only year and month, and that
     * value is handed to the institute fees screen.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat paymentDateFormat = new SimpleDateFormat("yyyy-MM");
    private Callback callback;
    /**
     * These hold the dialogs last built, so the listeners created inside them can reach them, as
     * the dismiss button in disableView does.
     */
    private StudentAlertDialog dialog;
    private PaymentAlertDialog pDialog;

    /**
     * periods and baseList start as the same list object, so changes the caller makes to it show
     * up in both until query replaces periods.
     */
    public StudentSearchSyllabusListAdapter(List<Object> periods, Context context, String emptyString) {
        this.periods = periods;
        baseList = periods;
        this.context = context;
        // Text that the base adapter obtains through getEmptyString.
        this.emptyString = emptyString;
        Log.d("sizetest", "StudentSyllabusListAdapter: " + periods.size());
        stringToBeUploaded = context.getString(R.string.to_be_uploaded);
        stringWatched = context.getString(R.string.wathced);
        stringReleased = context.getString(R.string.released);
        stringPartial = context.getString(R.string.partially_viewed);
        stringToBeWatched = context.getString(R.string.to_be_watched);
        stringPending = context.getString(R.string.to_be_watched);
        stringUnderAssessment = context.getString(R.string.under_assessment);
        stringNextWatch = context.getString(R.string.next_watch);
        stringRetake = context.getString(R.string.retake);
        stringFailed = context.getString(R.string.failed);
        stringExamReleased = context.getString(R.string.released);
        stringExamPartial = context.getString(R.string.partial);
        stringExamPending = context.getString(R.string.pending);
        stringExamCompleted = context.getString(R.string.completed);
    }

    /**
     * The callback may stay null; taps on enabled rows then do nothing.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private String emptyString;

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Marks of the exam row being bound. onViewHolderBound writes them and
     * BaseViewHolder.setStatus reads them, so they hold the values of the last exam row bound.
     */
    private int obtainedMarks, totalMarks;
    private float percent;
    /**
     * Year and month of the last inactive-syllabus row, passed on to disableViewForPayment.
     */
    private String paymentDate;

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {
        final Object item = periods.get(position);
        boolean isExam = false;
        boolean isHoliday = false;
        if (item instanceof StudentExamBean) {
            isExam = true;
        }
        // Both flags must be set before setStatus runs below, because setStatus chooses its exam,
        // holiday or session branch from them.
        holder.hideItemsForExam(isExam);

        if (item instanceof StudentSyllabusResponseBody.DataBean.HolidaysBean) {
            isHoliday = true;
        }
        holder.hideItemsForHoliday(isHoliday);
        // Holders are reused, so the background that disableView or disableViewForPayment may have
        // replaced is restored before the new item is bound.
        ViewCompat.setBackground(holder.itemHolder, holder.defaultBackground);

        // A fresh listener is set on each bind. This also removes any dialog listener left by a
        // disabled row. The callback receives the raw item.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(item);
                }
            }
        });

        if (item instanceof StudentSessionBean) {
            StudentSessionBean bean = (StudentSessionBean) item;
            String chapterName = bean.getChapter_name();
            String sectionName = bean.getSection_name();
            holder.setChapterName(chapterName);
            holder.setSection(sectionName);
            holder.setSession(bean.getSession_no());
            holder.setSubject(bean.getSubject_name());
            String date = bean.getPublish_date();
            // If the date fails to parse, the error is printed and the date and day views keep
            // whatever text they had before.
            try {
                Date d = apiDateFormat.parse(date);
                String day = sdfDay.format(d);
                holder.setDate(sdfDate.format(d), day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // setStatus maps the raw status to a label and colour; for example, released becomes
            // the released label in orange.
            holder.setStatus(bean.getStatus());
            // A session without content shows the camera-off icon and the upload-pending text.
            holder.setVideoStatus(bean.getContent() != null);
            holder.setRating(bean.getContent() == null ? 0 : bean.getContent().getAvg_rating());
            if (bean.getContent() != null) {
                holder.setImage(bean.getContent().getVideo_thumbnail());
            } else {
                // Clearing Glide first stops an earlier load for this reused view from replacing
                // the placeholder.
                Glide.clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.videonotavailable);
            }

            // Both checks run after setStatus, so their not-subscribed text and grey colours win.
            // A null flag leaves the row enabled, and any value other than yes, in any case,
            // disables it.
            if (bean.getApplicableToView() != null && !("yes").equalsIgnoreCase(bean.getApplicableToView())) {
                holder.disableView();
            }
            // When both checks apply, the payment listener set here replaces the listener set by
            // disableView.
            if (bean.getIsActiveSyllabus() != null && !("yes").equalsIgnoreCase(bean.getIsActiveSyllabus())) {
                String date1 = bean.getPublish_date();
                try {
                    Date d = apiDateFormat.parse(date1);
                    paymentDate = paymentDateFormat.format(d);
                    holder.disableViewForPayment(paymentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (isExam) {
            StudentExamBean bean = (StudentExamBean) item;
            StudentExamBean.RetestResultBean retestResultBean = bean.getRetestResult();
            // A retest result takes precedence over the first attempt. An obtained mark of -1
            // means there is no score, and then the first attempt's marks are used.
            if (retestResultBean != null) {
                if (retestResultBean.getObtained_marks() != -1) {
                    obtainedMarks = retestResultBean.getObtained_marks();
                } else {
                    obtainedMarks = bean.getObtained_marks();
                }
                // Total marks always come from the first attempt. Both mark fields are set before
                // setStatus, which divides one by the other.
                totalMarks = bean.getTotal_marks();
                if (retestResultBean.getStatus() != null) {
                    holder.setStatus(retestResultBean.getStatus());
                    // For a completed retest, the chapter line shows the retest's obtained marks;
                    // for any other status it shows the exam's total marks.
                    holder.setChapterName(retestResultBean.getStatus().equals("completed") ? context.getString(R.string.obtained_marks, retestResultBean.getObtained_marks()) : context.getString(R.string.total_marks_string, bean.getTotal_marks()));
                } else {
                    // A retest with no status is shown as pending.
                    holder.setStatus("pending");
                    holder.setChapterName(context.getString(R.string.total_marks_string, bean.getTotal_marks()));
                }
            } else {
                obtainedMarks = bean.getObtained_marks();
                totalMarks = bean.getTotal_marks();
                holder.setStatus(bean.getStatus());
                // Without a retest the same rule applies to the first attempt's status and marks.
                holder.setChapterName(bean.getStatus().equals("completed") ? context.getString(R.string.obtained_marks, bean.getObtained_marks()) : context.getString(R.string.total_marks_string, bean.getTotal_marks()));
            }

            holder.setSection(bean.getTitle());
            // Exams use the String form of setSession, so the line shows the question count
            // instead of a session number.
            holder.setSession(context.getString(R.string.total_questions_x, bean.getNo_of_question()));
            holder.setSubject(bean.getSubject_name());
            String date = bean.getPublish_date();
            try {
                Date d = apiDateFormat.parse(date);
                String day = sdfDay.format(d);
                holder.setDate(sdfDate.format(d), day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (bean.getApplicableToView() != null && !("yes").equalsIgnoreCase(bean.getApplicableToView())) {
                holder.disableView();
            }
            // Same inactive-syllabus handling as in the session branch.
            if (bean.getIsActiveSyllabus() != null && !("yes").equalsIgnoreCase(bean.getIsActiveSyllabus())) {
                String date1 = bean.getPublish_date();
                try {
                    Date d = apiDateFormat.parse(date1);
                    paymentDate = paymentDateFormat.format(d);
                    holder.disableViewForPayment(paymentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (isHoliday) {
            StudentSyllabusResponseBody.DataBean.HolidaysBean bean = (StudentSyllabusResponseBody.DataBean.HolidaysBean) item;
            holder.setSection(bean.getTitle());
            holder.setSession(bean.getDescription());
            String date = bean.getDate();
            // setStatus takes its holiday branch because the flag was set above, and it replaces
            // the label passed here with its own holiday text.
            holder.setStatus(context.getString(R.string.holiday));
            try {
                Date d = apiDateFormat.parse(date);
                String day = sdfDay.format(d);
                holder.setDate(sdfDate.format(d), day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getListItemCount() {
        // Counts the visible, possibly filtered list, not baseList.
        Log.d("sizetest", "getListItemCount: count:" + periods.size());
        return periods.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    @Override
    public void query(String type, String query) {
        // Rebuilds periods from baseList and keeps session items only, so exams and holidays never
        // appear in a result. Matching is a case-insensitive substring test: with type both and
        // query alg, a section named Algebra matches, and the chapter name is tried only when the
        // section does not match. In both mode, sessions with an empty section name are skipped. A
        // type other than both, section or chapter leaves the list empty.
        periods = new ArrayList<>();
        for (Object object : baseList) {
            if (object instanceof StudentSessionBean) {
                StudentSessionBean studentSessionBean = (StudentSessionBean) object;
                if(type.equalsIgnoreCase("both")){
                    if (studentSessionBean != null & !TextUtils.isEmpty(studentSessionBean.getSection_name())) {
                        if (studentSessionBean.getSection_name().toLowerCase().contains(query.toLowerCase())) {
                            periods.add(studentSessionBean);
                        } else if (studentSessionBean.getChapter_name().toLowerCase().contains(query.toLowerCase())) {
                            periods.add(studentSessionBean);
                        }
                    }
                } else if(type.equalsIgnoreCase("section")){
                    if (studentSessionBean.getSection_name().toLowerCase().contains(query.toLowerCase())) {
                        periods.add(studentSessionBean);
                    }
                }else if(type.equalsIgnoreCase("chapter")){
                    if (studentSessionBean.getChapter_name().toLowerCase().contains(query.toLowerCase())) {
                        periods.add(studentSessionBean);
                    }
                }

            }
        }
        // Redraws the list from the new periods.
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views and the isExam and isHoliday flags that decide how setStatus colours
     * and labels the row. As an inner class it uses the adapter's context, labels and marks.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.left_view)
        View leftView;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDay)
        TextView tvDay;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvUploadSession)
        TextView tvUploadSession;
        @BindView(R.id.tvChapterName)
        TextView tvChapterName;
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
        @BindView(R.id.iv)
        ImageView imageView;
        @BindView(R.id.tvSubjectName)
        TextView tvSectionName;
        @BindView(R.id.holidayHolder)
        FrameLayout holidayHolder;
        @BindView(R.id.tvRejectedReason)
        TextView tvRejectionReason;
        @BindView(R.id.itemHolder)
        LinearLayout itemHolder;
        @BindView(R.id.ivSt)
        ImageView ivStatus;
        private boolean isExam;
        private boolean isHoliday;
        /**
         * Background taken from the layout, kept so onViewHolderBound can restore it after the row
         * was greyed out.
         */
        private final Drawable defaultBackground;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultBackground = itemHolder.getBackground();
        }

        /**
         * INVISIBLE keeps the space of the video thumbnail and rating in the layout; for exams,
         * setType later makes them GONE.
         */
        public void hideItemsForExam(boolean isExam) {
            this.isExam = isExam;
            int showItemsForExamWithVisibility = isExam ? View.INVISIBLE : View.VISIBLE;
            videoThumbHolder.setVisibility(showItemsForExamWithVisibility);
            ratingBar.setVisibility(showItemsForExamWithVisibility);
            if (isExam) {
                tvRejectionReason.setVisibility(View.GONE);
            }
        }

        void setSubject(String subject) {
            tvSubject.setText(subject);
        }

        /**
         * Chooses the label in two steps: the raw API status is matched to a code, then the code
         * to a localised label. Both holders are hidden first, and setType shows one of them again
         * for exams and holidays.
         */
        void setStatus(String status) {
            examHolder.setVisibility(View.GONE);
            holidayHolder.setVisibility(View.GONE);
            if (isExam) {
                // Any status not listed keeps -1 and falls to the default label.
                int stCode = -1;
                switch (status) {
                    case "released":
                        stCode = 0;
                        break;
                    case "partial":
                        stCode = 1;
                        break;
                    case "completed":
                        stCode = 4;
                        break;
                    case "under_assessment":
                        stCode = 3;
                        break;
                    case "next_watch":
                        stCode = 5;
                        break;
                    case "retake":
                        stCode = 6;
                        break;
                    case "failed":
                        stCode = 7;
                        break;
                    case "pending":
                        stCode = 2;
                        break;
                }
                switch (stCode) {
                    case 0:
                        status = stringExamReleased;
                        break;
                    case 2:
                        status = stringExamPending;
                        break;
                    case 1:
                        status = stringExamPartial;
                        break;
                    case 4:
                        status = stringExamCompleted;
                        break;
                    case 3:
                        status = stringUnderAssessment;
                        break;
                    case 5:
                        status = stringNextWatch;
                        break;
                    case 6:
                        status = stringRetake;
                        break;
                    case 7:
                        status = stringFailed;
                        break;
                    default:
                        status = stringPending;
                }
                // A completed exam scoring under 50% is shown as failed
                if (status.equalsIgnoreCase(context.getString(R.string.completed))) {
                    // Worked example: 18 out of 40 gives 45.0, formatted as 45 and parsed back.
                    // That is under 50, so the label becomes failed. The check compares against
                    // the completed string, which is the same text as stringExamCompleted.
                    percent = ((float) obtainedMarks / totalMarks) * 100;
                    DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
                    // Formatting with ###.## and US symbols rounds to two decimals with a dot, so
                    // parseFloat can read the result back in any locale.
                    percent = Float.parseFloat(df.format(percent));
                    if (percent != -1.0 && (percent < 50.0)) {
                        status = context.getString(R.string.failed);
                    }
                }
                Log.d("Test", "setStatus: " + Utils.getExamColorMap(context, status) + "\t" + status);
                // The colour resource is looked up from the localised label. The label chosen
                // above therefore decides the colour of the date, side strip, status tag and exam
                // holder.
                int color = ContextCompat.getColor(context, Utils.getExamColorMap(context, status));
                setColor(color);
                examHolder.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                setType("exam");
            } else if (isHoliday) {
                // Holidays use the exam colour and always show the holiday holder.
                int color = ContextCompat.getColor(context, R.color.exam_color);
                setColor(color);
                tvRejectionReason.setVisibility(View.GONE);
                status = context.getString(R.string.holiday);
                setType("holiday");
                tvStatus.setText(Utils.capitaliseFirstCharacter(status) + (isHoliday ? "\n" + context.getString(R.string.holiday) : ""));
            } else {
                // Session rows match a smaller set of raw statuses than exams do.
                int statusCode = -1;
                switch (status) {
                    case "released":
                        statusCode = 0;
                        break;
                    case "partial":
                        statusCode = 1;
                        break;
                    case "next_watch":
                        statusCode = 2;
                        break;
                    // Both complete and completed count as watched.
                    case "complete":
                    case "completed":
                        statusCode = 3;
                        break;
                }
                switch (statusCode) {
                    case 0:
                        setColor(ContextCompat.getColor(context, R.color.color_orange));
                        tvRejectionReason.setVisibility(View.GONE);
                        status = stringReleased;
                        break;
                    // next_watch keeps its raw text here; the line after the switch turns it into
                    // the to-be-watched label.
                    case 2:
                        setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        tvRejectionReason.setVisibility(View.GONE);
                        break;
                    case 1:
                        status = stringPartial;
                        setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        tvRejectionReason.setVisibility(View.GONE);
                        break;
                    case 3:
                    case 4:
                        status = stringWatched;
                        setColor(ContextCompat.getColor(context, R.color.color_approved));
                        tvRejectionReason.setVisibility(View.GONE);
                        break;
                    // Any other status shows the to-be-uploaded label in the pending colour.
                    default:
                        status = stringToBeUploaded;
                        setColor(ContextCompat.getColor(context, R.color.color_pending));
                        tvRejectionReason.setVisibility(View.GONE);
                }
            }

            if (status.equals("next_watch"))
                status = stringToBeWatched;
            if (isExam) {
                if (status.equals("next_watch"))
                    tvStatus.setText(context.getString(R.string.exam_to_attempt));
            }
            // Sets the final status text for every branch and replaces the holiday text set
            // earlier. Only exam rows get the exam suffix, on a second line.
            tvStatus.setText(Utils.capitaliseFirstCharacter(status) + (isExam ? "\n" + context.getString(R.string.exam) : ""));
        }

        /**
         * With no video, the camera-off icon and the upload-pending text are shown; otherwise the
         * play icon is shown and the text is removed from the layout.
         */
        void setVideoStatus(boolean isVisible) {
            if (!isVisible) {
                ivStatus.setImageResource(R.drawable.ic_videocam_off_white_18dp);
                tvUploadSession.setVisibility(View.VISIBLE);
                tvUploadSession.setText(context.getString(R.string.upload_pending));
            } else {
                ivStatus.setImageResource(R.drawable.ic_play_circle_filled_white_36dp);
                tvUploadSession.setVisibility(View.GONE);
            }
        }

        /**
         * Any type other than exam shows the holiday holder.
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
         * Tints the date, day, side strip and the status tag's background with a single colour.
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

        void setChapterName(String chapterName) {
            tvChapterName.setText(chapterName);
        }

        /**
         * The listener goes on the whole row, so a later listener from disableView or
         * disableViewForPayment replaces it.
         */
        void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        void setDate(String date, String day) {
            tvDate.setText(date);
            tvDay.setText(day);
        }

        void setSession(int sessionNo) {
            // Puts the number into the session_no format string.
            tvPeriodName.setText(context.getString(R.string.session_no, sessionNo));
        }

        void setSession(String session) {
            tvPeriodName.setText(session);
        }

        /**
         * A null URL leaves the view unchanged. The context must be an Activity, and no load
         * starts while it is finishing. Glide gets the application context and shows the
         * placeholder until the bitmap arrives.
         */
        void setImage(String url) {
            if (url != null) {
                if (!((Activity) context).isFinishing())
                    Glide.with(context.getApplicationContext()).load(url).asBitmap().placeholder(R.drawable.videonotavailable).into(imageView);
            }
        }

        /**
         * Chapter and subject are shown again for rows that are not holidays, because a reused
         * holder may have hidden them.
         */
        void hideItemsForHoliday(boolean isHoliday) {
            this.isHoliday = isHoliday;
            int showItemsForHolidayWithVisibility = isHoliday ? View.INVISIBLE : View.VISIBLE;
            videoThumbHolder.setVisibility(showItemsForHolidayWithVisibility);
            ratingBar.setVisibility(showItemsForHolidayWithVisibility);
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
         * Replaces the row's click listener with an alert saying the subject is not subscribed;
         * the context must be a FragmentActivity. The row is then greyed out and its status text
         * replaced.
         */
        void disableView() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops), context.getString(R.string.you_have_not_subscribed_to_this_subject), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());
                }
            });
            tvStatus.setText(R.string.not_subscribed);
            ViewCompat.setBackground(itemHolder, new ColorDrawable(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview)));
            setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));
        }

        /**
         * On tap, builds a payment dialog according to the stored role. A student goes to
         * FeesActivity with -1, and an institute goes to InstituteFeesActivity with the year-month
         * date. Either choice finishes the current Activity.
         */
        void disableViewForPayment(String date) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String role = new SharedPreferencesHelper(context).getRole();
                    if (role.equalsIgnoreCase(Constants.student)) {
                        pDialog = PaymentAlertDialog.getInstance(context.getString(R.string.subscription_error), context.getString(R.string.please_subscribe_or_renew_your_syllabus_subscription), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = FeesActivity.getStartIntent(context, -1);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        });
                    } else if (role.equalsIgnoreCase(Constants.institute)) {
                        pDialog = PaymentAlertDialog.getInstance(context.getString(R.string.subscription_error), context.getString(R.string.please_subscribe_or_renew_your_syllabus_subscription), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = InstituteFeesActivity.getStartIntent(context, date);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        });
                    }

                    // Marked cancelable, so a back press dismisses the dialog without leaving the
                    // screen.
                    pDialog.setCancelable(true);
                    pDialog.show(((FragmentActivity) context).getSupportFragmentManager(), pDialog.getTag());
                }
            });
            tvStatus.setText(R.string.not_subscribed);
            ViewCompat.setBackground(itemHolder, new ColorDrawable(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview)));
            setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));
        }

    }

    /**
     * Receives the raw list item of the tapped row, which may be a session, exam or holiday
     * object.
     */
    public interface Callback {
        void onItemClick(Object bean);
    }
}
