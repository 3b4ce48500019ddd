/*
 * Lists syllabus periods as cards showing publish date, subject, section, chapter, session number,
 * a status label and colour, a rating and a video thumbnail. It overrides the hooks of
 * CheckEmptyAdapter: onViewHolderCreated inflates a card, onViewHolderBound copies one PeriodsBean
 * into a BaseViewHolder through its setters, getListItemCount reports the list size and
 * getEmptyString returns the text given to the constructor. Status labels are read from string
 * resources once, in the constructor, and a tapped card passes its PeriodsBean to the Callback.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import norrator.org.bravonia.android.utils.Utils;

public class StudentSyllabusAdapter extends CheckEmptyAdapter<StudentSyllabusAdapter.BaseViewHolder> {

    /**
     * Assigned directly from the constructor argument; the item count and every bind read this
     * same list.
     */
    private final List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods;
    private final Context context;
    private final String stringToBeUploaded;
    private final String stringWatched;
    private final String stringReleased;
    private final String stringPartial;
    private final String stringToBeWatched;
    private final String stringPending;
    RequestManager glide;
    /**
     * These formatters use the default locale: sdfDay gives the short weekday name, sdfDate the
     * two-digit day of month, and apiDateFormat parses the year-month-day publish date.
     */
    private SimpleDateFormat sdfDay = new SimpleDateFormat("E");
    private SimpleDateFormat sdfDate = new SimpleDateFormat("dd");
    private Callback callback;
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String emptyString;

    /**
     * Resolves the status labels and a Glide request manager for context once, so binding does no
     * resource lookups for labels.
     */
    public StudentSyllabusAdapter(List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods, Context context, String emptyString) {
        this.periods = periods;
        this.context = context;
        this.emptyString = emptyString;
        glide = Glide.with(context);
        stringToBeUploaded = context.getString(R.string.to_be_uploaded);
        stringWatched = context.getString(R.string.wathced);
        stringReleased = context.getString(R.string.released);
        stringPartial = context.getString(R.string.partially_viewed);
        stringToBeWatched = context.getString(R.string.to_be_watched);
        stringPending = context.getString(R.string.to_be_watched);
    }

    public void setCallback(StudentSyllabusAdapter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_listing_item_view, parent, false);
        return new BaseViewHolder(view);
    }


    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {
        // position indexes periods directly, so it must stay below getListItemCount.
        StudentSyllabusResponseBody.DataBean.PeriodsBean item = periods.get(position);
        holder.setChapterName(item.getChapter_name());
        holder.setSection(item.getSection_name());
        holder.setSession(item.getSession_no());
        holder.setSubject(item.getSubject_name());
        String date = item.getPublish_date();
        Date date1;
        try {
            // If the date fails to parse, the date views are cleared.
            date1 = apiDateFormat.parse(date);


            // Example: a publish date on day 7 of a month gives dateString "07" and Day the short
            // name of its weekday.
            String Day = sdfDay.format(date1);
            String dateString = sdfDate.format(date1);

            holder.setDate(dateString, Day);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.setDate("", "");
        }

        // A null content gives no video, a rating of 0 and the placeholder image.
        holder.setStatus(item.getStatus());
        holder.setVideoStatus(item.getContent() != null);
        holder.setRating(item.getContent() == null ? 0 : item.getContent().getAvg_rating());
        holder.setImage(item.getContent() == null ? null : item.getContent().getVideo_thumbnail());
        // The listener captures this item, so a tap reports the period bound to the card at that
        // moment.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onItemClick(item);
            }
        });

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

    public interface Callback {
        void onItemClick(StudentSyllabusResponseBody.DataBean.PeriodsBean item);
    }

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
        TextView tvSectionName;

        @BindView(R.id.tvPeriodName)
        TextView tvPeriodName;

        @BindView(R.id.tvSubject)
        TextView tvSubject;

        @BindView(R.id.rb)
        RatingBar ratingBar;


        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setSubject(String subject) {
            tvSubject.setText(subject);
        }

        /**
         * Turns the raw status into a code, then the code into a label and a colour. Any status
         * not listed falls to the default branch and reads as to be uploaded in the pending
         * colour.
         */
        void setStatus(String status) {

            int color = -1;

            int code = -1;

            switch (status) {
                case "released":
                    code = 0;
                    break;
                case "partial":
                    code = 1;
                    break;
                case "next_watch":
                    code = 2;
                    break;
                case "completed":
                    code = 3;
                    break;
                case "complete":
                    code = 4;
                    break;

            }

            switch (code) {
                case 0:
                    status = stringReleased;
                    color = ContextCompat.getColor(context, R.color.color_orange);
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                case 1:
                    status = stringPartial;
                    color = ContextCompat.getColor(context, R.color.color_under_review);
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                // Code 2 leaves status as the raw next_watch, which the check after the switch
                // swaps for the to-be-watched label; it shares the under-review colour with
                // partial.
                case 2:
                    color = ContextCompat.getColor(context, R.color.color_under_review);
                    tvRejectionReason.setVisibility(View.GONE);
                    break;

                case 3:
                case 4:
                    status = stringWatched;
                    color = ContextCompat.getColor(context, R.color.color_approved);
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                default:
                    status = stringToBeUploaded;
                    color = ContextCompat.getColor(context, R.color.color_pending);
                    tvRejectionReason.setVisibility(View.GONE);
                    break;


            }

            if (status.equals("next_watch"))
                status = stringToBeWatched;
            // The label passes through Utils.capitaliseFirstCharacter before display.
            tvStatus.setText(Utils.capitaliseFirstCharacter(status));
            setColor(color);
        }

        /**
         * false means the period has no content: it shows the video-off icon and an upload pending
         * line. true shows the play icon and hides that line.
         */
        void setVideoStatus(boolean videoStatus) {
            if (!videoStatus) {
                ivStatus.setImageResource(R.drawable.ic_videocam_off_white_18dp);
                tvUploadSession.setVisibility(View.VISIBLE);
                tvUploadSession.setText(context.getString(R.string.upload_pending));

            } else {
                ivStatus.setImageResource(R.drawable.ic_play_circle_filled_white_36dp);
                tvUploadSession.setVisibility(View.GONE);
            }
        }

        /**
         * One colour drives the date and day text, the left stripe and an SRC_IN tint of the
         * status label's background, so a card's status colour is set in one place.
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

        void setOnClickListener(View.OnClickListener clickListener) {
            itemView.setOnClickListener(clickListener);
        }

        void setDate(String date, String day) {
            tvDate.setText(date);
            tvDay.setText(day);
        }

        /**
         * Formats the session number into the session_no string resource.
         */
        void setSession(int session) {
            tvPeriodName.setText(context.getString(R.string.session_no, session));

        }

        void setImage(String img) {
            // A null URL loads nothing and shows the placeholder. The placeholder shows while the image loads.
            if (img != null)
                glide.load(img).asBitmap().placeholder(R.drawable.videonotavailable).into(imageView);
            else {
                // Glide.clear cancels any earlier load on this recycled view, so a pending
                // thumbnail can't replace the placeholder afterwards.
                Glide.clear(imageView);
                imageView.setImageResource(R.drawable.videonotavailable);
            }
        }

    }
}
