/*
 * Lists the day's subjects as cards, each showing the subject name and icon, when it was last
 * attended, attendance progress, and the next session to watch with its thumbnail. For each
 * position, onViewHolderBound first resets the recycled ItemViewHolder and fills the fixed parts.
 * It then uses the subject's to-be-watched session to mark the card pending, disable the video
 * area, attach a play listener, or gate the card behind a payment dialog. Flags set by
 * disablePendingVideo and disableVideoSection decide which later listener setters take effect, so
 * the call order in the bind matters. Taps on a playable card go to the Callback, and other taps
 * open dialogs through the context cast to FragmentActivity.
 */
package norrator.org.bravonia.android.adapters.todaysclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.institute.InstituteFeesActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.todaysclass.TodayClassListingResponse;
import norrator.org.bravonia.android.customcontrols.MyClassProgressView;
import norrator.org.bravonia.android.dialogs.PaymentAlertDialog;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

public class TodayClassAdapter extends CheckEmptyAdapter<TodayClassAdapter.BaseViewHolder> {

    private static final String TAG = "TodayClassAdapter";
    private List<TodayClassListingResponse.DataBean.SubjectsBean> subjects;
    private Context context;
    /**
     * getEmptyString returns this text.
     */
    private String emptyString;

    private Callback callback;
    /**
     * Holds the last alert dialog shown from any card. It is shared by all holders.
     */
    private StudentAlertDialog dialog;
    private PaymentAlertDialog paymentDialog;
    /**
     * apiDateFormat parses a year-month-day published date. paymentDateFormat turns the result
     * into year-month, which is the value handed to the institute payment screen.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat paymentDateFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Holds the year-month of the most recently bound payment-gated card. It is shared across
     * holders, and each payment listener captures its own copy when it is created.
     */
    private String paymentDate;

    public interface Callback {
        void onVideoItemClicked(String videoContentId, String sectionId, int sessionNo);
    }

    public TodayClassAdapter(List<TodayClassListingResponse.DataBean.SubjectsBean> subjects, Context context, String emptyString) {
        this.subjects = subjects;
        this.context = context;
        this.emptyString = emptyString;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.today_class_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {
        TodayClassListingResponse.DataBean.SubjectsBean subjectsBean = subjects.get(position);

        // The cast holds because onViewHolderCreated creates only ItemViewHolder.
        ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
        // A recycled holder keeps the flags, listener, colors and image of its previous subject.
        // resetState must run before any setter below reads the flags.
        itemViewHolder.resetState();

        itemViewHolder.setDaysAgo(subjectsBean.getLastPeriodsAttended());
        itemViewHolder.setSubjectName(subjectsBean.getName());
        itemViewHolder.setSubjectImage(subjectsBean.getName());
        // Total periods is passed as both the remaining and the total count, so the percentage is
        // attended periods over total periods.
        itemViewHolder.initProgressView(subjectsBean.getAttendedPeriods(), subjectsBean.getTotalPeriods(), subjectsBean.getTotalPeriods());

        TodayClassListingResponse.DataBean.SubjectsBean.ToBeWatchBean toBeWatch = subjectsBean.getTo_be_watch();
        boolean hideSessionView = false;

        if (toBeWatch != null) {
            final TodayClassListingResponse.DataBean.SubjectsBean.ToBeWatchBean.ContentBean contentBean = toBeWatch.getContent();
            String toBeWatchStatus = toBeWatch.getStatus();

            // A missing session status, a missing status, or the status pending marks the card as
            // pending. This must run before setPendingClickListener, which attaches its listener
            // only when that flag is set.
            if (toBeWatch.getSession_status() == null || toBeWatchStatus == null || toBeWatchStatus.equals("pending")) {
                itemViewHolder.disablePendingVideo();
            }

            if (contentBean != null) {
                String thumbnailUrl = contentBean.getVideo_thumbnail();

                // With no thumbnail URL, the placeholder set in resetState remains.
                if (thumbnailUrl != null) {
                    itemViewHolder.setThumbnail(thumbnailUrl);
                }

                final int sessionNo = toBeWatch.getSession_no();
                final String id = contentBean.getContent_id();


                // A null content id only greys the session area. No listener is attached here, so
                // the card stays without one after resetState.
                if (id == null) {
                    itemViewHolder.disableVideoSection();
                } else {
                    final String sectionId = toBeWatch.getSection_id();


                    // Without a section id no play listener is set, and the card can only respond
                    // through the pending or payment listeners below.
                    if (sectionId != null) {
                        itemViewHolder.setOnItemClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onVideoItemClicked(id, sectionId, sessionNo);
                                }
                            }
                        });
                    }
                    // This replaces the play listener only on pending cards, so tapping a pending
                    // session shows the not-released dialog instead of playing it.
                    itemViewHolder.setPendingClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's button listener does nothing, and setCancelable lets
                            // the user dismiss the dialog.
                            dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops), context.getString(R.string.session_not_released), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());
                        }
                    });
                }
                // When the active-syllabus flag is present and is not yes in any letter case, the
                // card is gated. The published date is reformatted to year-month, and the payment
                // listener replaces whatever listener was set above. A null flag leaves the card
                // ungated.
                if (!(subjectsBean.getIsActiveSyllabus() == null) && !(subjectsBean.getIsActiveSyllabus().equalsIgnoreCase("yes")))  {
                    try {
                        Date date = apiDateFormat.parse(toBeWatch.getPublished_date());
                        String monthyear = paymentDateFormat.format(date);
                        this.paymentDate = monthyear;
                        itemViewHolder.disableViewForPayment(paymentDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.d(TAG, "onBindViewHolder: to be watch section is null... hiding the view");
            // With no session to watch, the session area is removed from the layout, and the card
            // keeps the cleared listener from resetState.
            hideSessionView = true;
        }

        // This runs on every bind, so a recycled holder whose session area was hidden becomes
        // visible again.
        itemViewHolder.hideSessionView(hideSessionView);
    }

    @Override
    public int getListItemCount() {
        return subjects.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    /**
     * This is the holder type the adapter declares. ItemViewHolder is the only subclass it
     * creates.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.progressView)
        MyClassProgressView progressView;

        @BindView(R.id.session_frame_holder)
        View sessionFrameHolder;

        @BindView(R.id.cardView)
        CardView cardView;

        @BindView(R.id.imgSubjectName)
        ImageView imgSubjectName;

        @BindView(R.id.tvLastAttended)
        TextView tvLastAttended;

        @BindView(R.id.tvSubjectName)
        TextView tvSubjectName;

        @BindView(R.id.iv)
        ImageView ivThumbnail;

        @BindView(R.id.cardItemView)
        LinearLayout cardItemView;

        /**
         * Set by disableVideoSection. While true, setOnItemClickListener ignores its argument.
         */
        private boolean isVideoDisabled = false;

        /**
         * Set by disablePendingVideo. setPendingClickListener attaches its listener only while
         * this is true.
         */
        private boolean isPendingVideo = false;

        /**
         * Captured from the freshly inflated layout so that resetState can undo the disabled tint
         * and the grey session background.
         */
        private ColorStateList defaultCardColor;

        private Drawable defaultSessionBackground;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultCardColor = cardView.getCardBackgroundColor();
            defaultSessionBackground = sessionFrameHolder.getBackground();
        }

        private void resetState() {
            isVideoDisabled = false;
            isPendingVideo = false;
            cardItemView.setOnClickListener(null);
            cardView.setCardBackgroundColor(defaultCardColor);
            sessionFrameHolder.setBackground(defaultSessionBackground);
            // Clearing Glide's request for this view stops an older load from landing in the
            // recycled image after the placeholder is set.
            Glide.clear(ivThumbnail);
            ivThumbnail.setImageResource(R.drawable.videonotavailable);
        }

        /**
         * The remaining count is the divisor: 5 attended of 8 gives 500 / 8 = 62 by integer
         * division. A zero divisor leaves 0 instead of dividing by zero.
         */
        void initProgressView(int attendedPeriods, int remianingPeriods, int totalPeriods) {

            int percentageAttended = 0;
            if (remianingPeriods != 0) {
                percentageAttended = attendedPeriods * 100 / remianingPeriods;
            }

            progressView.setCounts(totalPeriods, attendedPeriods, remianingPeriods, Utils.getAttendanceColor(percentageAttended, context),
                    -1, context.getResources().getColor(R.color.brown));
            progressView.setText("", "");

        }

        void disableVideoSection() {
            View sessionFrameHolder = this.sessionFrameHolder;
            // Greys the session area. resetState restores the saved background on the next bind.
            sessionFrameHolder.setBackgroundColor(Color.parseColor("#eeeeee"));
            isVideoDisabled = true;
        }

        void setSubjectName(String name) {
            tvSubjectName.setText(name);
        }

        void setDaysAgo(String daysAgo) {
            if (daysAgo != null) {
                // The days-ago text is passed as the format argument of the last-attended string
                // resource.
                tvLastAttended.setText(context.getString(R.string.last_attended_string, daysAgo));
            } else {
                tvLastAttended.setText("");
            }
        }

        void setThumbnail(String thumbnailUrl) {
            if (thumbnailUrl != null) {
                Glide.with(context)
                        .load(thumbnailUrl)
                        .asBitmap()
                        .placeholder(R.drawable.videonotavailable)
                        .into(ivThumbnail);
            } else {
                ivThumbnail.setBackgroundColor(Color.BLUE);
            }
        }

        void setSubjectImage(String subjectName) {
            // Utils.getSubjectDrawable maps the subject name to what Glide loads as the subject
            // icon.
            Glide.with(context).load(Utils.getSubjectDrawable(subjectName))
                    .into(imgSubjectName);
        }

        void hideSessionView(boolean hide) {
            sessionFrameHolder.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        public void setOnItemClickListener(View.OnClickListener listener) {

            // Once the video section is disabled, any play listener is ignored.
            if (listener != null && !isVideoDisabled) {
                cardItemView.setOnClickListener(listener);
            }
        }

        void setPendingClickListener(View.OnClickListener listener) {

            if (listener != null && isPendingVideo) {
                cardItemView.setOnClickListener(listener);
            }
        }

        /**
         * Replaces the card's listener with one that opens a subscription dialog chosen by role.
         * Students are sent to FeesActivity, and institutes to InstituteFeesActivity with the
         * year-month date. In both cases the current activity finishes. The card is also tinted as
         * disabled.
         */
        void disableViewForPayment(String date) {

            final String sendDate = date;
            cardItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                    // The role is read at tap time, not at bind time.
                    String role = new SharedPreferencesHelper(context).getRole();
                    if (role.equalsIgnoreCase(Constants.student)) {
                        paymentDialog = PaymentAlertDialog.getInstance(context.getString(R.string.subscription_error), context.getString(R.string.please_subscribe_or_renew_your_syllabus_subscription), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, FeesActivity.class);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        });
                    } else if (role.equalsIgnoreCase(Constants.institute)) {
                        paymentDialog = PaymentAlertDialog.getInstance(context.getString(R.string.subscription_error), context.getString(R.string.please_subscribe_or_renew_your_syllabus_subscription), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = InstituteFeesActivity.getStartIntent(context, sendDate);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        });
                    }
                    paymentDialog.setCancelable(true);
                    paymentDialog.show(((FragmentActivity) context).getSupportFragmentManager(), paymentDialog.getTag());
                }
            });
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
        }

        /**
         * Gives the card the same disabled tint as disableViewForPayment. For either role, its
         * dialog shows the previous-batches message with a button that does nothing.
         */
        void disableForPreviousBatches() {
            cardItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                    String role = new SharedPreferencesHelper(context).getRole();
                    if (role.equalsIgnoreCase(Constants.student)) {
                        dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops), context.getString(R.string.previous_batches_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    } else if (role.equalsIgnoreCase(Constants.institute)) {
                        dialog = StudentAlertDialog.getInstance(context.getString(R.string.oops), context.getString(R.string.previous_batches_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                    dialog.setCancelable(true);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());
                }
            });
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
        }

        /**
         * Only tints the card and sets the flag. The pending listener itself comes from
         * setPendingClickListener later in the bind.
         */
        void disablePendingVideo() {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
            isPendingVideo = true;
        }
    }


}
