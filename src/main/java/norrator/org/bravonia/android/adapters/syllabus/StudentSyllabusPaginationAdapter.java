/*
 * Binds a list of syllabus periods to rows of a paginated RecyclerView, one row per list entry.
 * For each position, onViewHolderBound reads the period and passes its chapter, section, session,
 * subject, publish date, status, video availability, rating and thumbnail into the ItemViewHolder
 * setters. It then attaches a click listener that forwards that same period to the registered
 * Callback. The adapter keeps the caller's list reference, so the row count and contents follow
 * any changes made to that list. getListItemCount and getEmptyString supply the count and the
 * empty-state text to the PaginationAdapter base class.
 */
package norrator.org.bravonia.android.adapters.syllabus;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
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

import norrator.org.bravonia.android.adapters.base.PaginationAdapter;
import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import norrator.org.bravonia.android.utils.Utils;

public class StudentSyllabusPaginationAdapter extends PaginationAdapter<StudentSyllabusPaginationAdapter.ItemViewHolder> {

    private final List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods;
    private final Context context;
    private Callback callback;
    private String emptyString;
    /**
     * Thumbnails are loaded through this request manager only; while it is null, setImage leaves
     * the image view as it is.
     */
    RequestManager glide;

    /**
     * Formats use the default locale: apiDateFormat parses the year-month-day strings from the
     * response, sdfDate gives a zero-padded day of month such as "05", and sdfDay gives the
     * abbreviated weekday name.
     */
    private SimpleDateFormat sdfDay     = new SimpleDateFormat("E");
    private SimpleDateFormat sdfDate    = new SimpleDateFormat("dd");
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    public StudentSyllabusPaginationAdapter(List<StudentSyllabusResponseBody.DataBean.PeriodsBean> periods, Context context, String emptyString) {

        this.periods = periods;
        this.context = context;
        this.emptyString = emptyString;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public ItemViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_listing_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onViewHolderBound(ItemViewHolder holder, int position) {
        // Held as final so the click listener created below can hand this exact period to the
        // callback.
        final StudentSyllabusResponseBody.DataBean.PeriodsBean item = periods.get(position);
        // Bind data
        holder.setChapterName(item.getChapter_name());
        holder.setSection(item.getSection_name());
        holder.setSession(item.getSession_no());
        holder.setSubject(item.getSubject_name());
        String publish_date = item.getPublish_date();
        Date date = null;
        try {
            // If parsing fails, the date and day are cleared.
            date = apiDateFormat.parse(publish_date);
            String day  = sdfDay.format(date);
            holder.setDate(sdfDate.format(date), day);

        } catch (ParseException e) {
            e.printStackTrace();
            // Both texts are blanked so that a recycled row does not keep the date and day of the
            // item it showed before.
            holder.setDate("", "");
        }
        holder.setStatus(item.getStatus());
        // The presence of content alone decides the video icon and the upload-pending label.
        holder.setVideoStatus(!(item.getContent() == null));
        // Periods without content show a zero rating rather than keeping a recycled row's value.
        holder.setRating(item.getContent() == null ? 0f : item.getContent().getAvg_rating());

        // Without content the image view shows the placeholder.
        if(item.getContent() != null) {
            holder.setImage(item.getContent().getVideo_thumbnail());
        } else {
            // Clearing cancels any Glide load still pending on this recycled view, so a late
            // thumbnail from an earlier item cannot replace the placeholder.
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.videonotavailable);
        }

        // A new listener replaces the old one on each bind; callback is read at click time, so a
        // callback set after binding still receives clicks.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StudentSyllabusPaginationAdapter.this.callback != null) {
                    StudentSyllabusPaginationAdapter.this.callback.onItemClick(item);
                }
            }
        });
    }


    @Override
    public int getListItemCount() {
        return periods.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    public interface Callback {
        void onItemClick(StudentSyllabusResponseBody.DataBean.PeriodsBean data);
    }

    /**
     * Declared as an inner class so the setters can read the adapter's context and glide fields.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)          ImageView imageView;
        @BindView(R.id.left_view)   View leftView;
        @BindView(R.id.tvDate)      TextView tvDate;
        @BindView(R.id.tvDay)       TextView tvDay;
        @BindView(R.id.tvRejectedReason) TextView tvRejectionReason;
        @BindView(R.id.tvStatus)    TextView tvStatus;
        @BindView(R.id.ivSt)        ImageView ivStatus;
        @BindView(R.id.tvUploadSession) TextView tvUploadSession;

        @BindView(R.id.tvChapterName)   TextView tvChapterName;
        @BindView(R.id.tvSubjectName)   TextView tvSectionName;
        @BindView(R.id.tvPeriodName)    TextView tvPeriodName;
        @BindView(R.id.tvSubject)   TextView tvSubject;

        @BindView(R.id.rb)          RatingBar ratingBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setSubject(String s) {
            tvSubject.setText(s);
        }

        /**
         * Switching on a String throws a NullPointerException when status is null. Each named
         * status picks a colour by resource name: "released" uses color_rejected, "partial"
         * color_under_review, "completed" color_approved, and any other value color_pending; every
         * branch hides the rejection reason.
         */
        void setStatus(String status) {
            switch (status) {
                case "released":
                    setColor(ContextCompat.getColor(context, R.color.color_rejected));
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                case "partial":
                    setColor(ContextCompat.getColor(context, R.color.color_under_review));
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                case "completed":
                    setColor(ContextCompat.getColor(context, R.color.color_approved));
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
                default:
                    setColor(ContextCompat.getColor(context, R.color.color_pending));
                    tvRejectionReason.setVisibility(View.GONE);
                    break;
            }
            // Shows the raw status string after Utils.capitaliseFirstCharacter, so the label
            // tracks the status text while the colour comes from the switch.
            tvStatus.setText(Utils.capitaliseFirstCharacter(status));
        }

        /**
         * Without a video the row shows the videocam-off icon and the upload-pending label; with
         * one it shows the play icon and hides that label.
         */
        void setVideoStatus(boolean isVideoAvailable) {
            if(!isVideoAvailable){
                ivStatus.setImageResource(R.drawable.ic_videocam_off_white_18dp);
                tvUploadSession.setVisibility(View.VISIBLE);
                tvUploadSession.setText(context.getString(R.string.upload_pending));
            } else {
                ivStatus.setImageResource(R.drawable.ic_play_circle_filled_white_36dp);
                tvUploadSession.setVisibility(View.GONE);
            }
        }

        /**
         * One colour is applied to the date, the day, the left strip and the status background;
         * SRC_IN keeps the background drawable's shape but replaces its colour with this one.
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

        void setSection(String name) {
            tvSectionName.setText(name);
        }

        void setChapterName(String name) {
            tvChapterName.setText(name);
        }

        void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
        void setDate(String date, String day) {
            tvDate.setText(date);
            tvDay.setText(day);
        }
        void setSession(int session_no) {
            // The session number is formatted into the session_no string resource, so the wording
            // and placement come from resources.
            tvPeriodName.setText(context.getString(R.string.session_no, session_no));
        }


        /**
         * A null image or a null glide leaves the current picture in place.
         */
        void setImage(String image) {//used for picture
            if (image != null) {
                if(glide != null){
                    glide.load(image)
                            .asBitmap()
                            .placeholder(R.drawable.videonotavailable)
                            .into(imageView);
                }
            }
        }

    }
}
