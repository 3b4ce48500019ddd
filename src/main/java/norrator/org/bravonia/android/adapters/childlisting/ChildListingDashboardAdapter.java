/*
 * Lists a parent's children on a dashboard with photo, name and phone number by filling in
 * CheckEmptyAdapter's hooks for creating, binding, counting and empty text. A row reacts only when
 * its batch class is set. Then a tap reports the child and the overflow icon opens the dashboard
 * popup menu, whose delete, teacher and report-card choices reach the callback. The callback is
 * read when clicked, so it may be set after binding, and a null callback leaves clicks without
 * effect.
 */
package norrator.org.bravonia.android.adapters.childlisting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.parentchildlisting.ChildListingResponse;

public class ChildListingDashboardAdapter extends CheckEmptyAdapter<ChildListingDashboardAdapter.MyViewHolder> {

    /**
     * Held by reference; the item count and binding read it directly.
     */
    private final List<ChildListingResponse.DataBean.ChildsBean> list;
    private final Context context;
    private String emptyString;
    /**
     * Typed as ChildListingAdapter.Callback, so one implementation can serve both this list and
     * the plain child list.
     */
    private ChildListingAdapter.Callback callback;

    public ChildListingDashboardAdapter(List<ChildListingResponse.DataBean.ChildsBean> list, Context context, String emptyString) {
        this.list = list;
        this.context = context;
        this.emptyString = emptyString;
    }

    public void setCallback(ChildListingAdapter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public MyViewHolder onViewHolderCreated(ViewGroup viewGroup, int viewType) {
        // Uses the same row layout as ChildListingAdapter for every row; viewType is not used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_listing_item_view, viewGroup, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onViewHolderBound(final MyViewHolder myViewHolder, final int finalPosition) {
        // finalPosition is captured by the menu listener, so a delete reports the position from
        // bind time, which can differ from the current one if rows move without being bound again.
        final ChildListingResponse.DataBean.ChildsBean bean = list.get(finalPosition);
        myViewHolder.setImage(bean.getProfile_pic());
        myViewHolder.setName(bean.getName());
        myViewHolder.setNumber(bean.getMobile_no());
        // Rows whose batch class is null have their row and menu listeners cleared.
        if (bean.getBatchClass()!=null) {
            myViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(bean);
                    }
                }
            });
            myViewHolder.setOnOverFlowClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh popup is made on each click, anchored to this holder's menu icon.
                    PopupMenu popupMenu = new PopupMenu(context, myViewHolder.ivMenu);
                    // Inflates the dashboard menu resource instead of the one ChildListingAdapter
                    // uses; the same three item ids are handled.
                    popupMenu.getMenuInflater().inflate(R.menu.parent_dashboard_child_popup, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (callback != null) {
                                // Unlisted ids call nothing, and a null callback skips every case.
                                switch (item.getItemId()) {
                                    case R.id.delete_child:
                                        callback.onDeleteChild(bean, finalPosition);
                                        break;
                                    case R.id.show_teacher:
                                        callback.onShowTeacher(bean);
                                        break;
                                    case R.id.show_report_card:
                                        callback.onShowReportCard(bean);
                                        break;
                                }
                            }
                            // True for every item, so the menu click always counts as handled.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        } else {
            myViewHolder.setOnClickListener(null);
            myViewHolder.setOnOverFlowClickListener(null);
        }
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    /**
     * Lists the same four actions as ChildListingAdapter.Callback, with an extra int from argument
     * on the three that take no position.
     */
    public interface Callback {
        void onDeleteChild(ChildListingResponse.DataBean.ChildsBean bean, int pos);

        void onItemClick(ChildListingResponse.DataBean.ChildsBean bean, int from);

        void onShowReportCard(ChildListingResponse.DataBean.ChildsBean bean, int from);

        void onShowTeacher(ChildListingResponse.DataBean.ChildsBean bean, int from);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivChild)
        ImageView ivChild;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPhoneNumber)
        TextView tvPhoneNumber;
        @BindView(R.id.ivMenu)
        ImageView ivMenu;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void setImage(String url) {
            // Loads the URL as a bitmap with Glide through the adapter's context, showing the
            // default child drawable until the image arrives.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.child_default)
                    .into(ivChild);
        }

        public void setName(String content) {
            tvName.setText(content);
        }

        public void setNumber(String content) {
            tvPhoneNumber.setText(content);
        }

        /**
         * A null listener removes the row's click handler.
         */
        public void setOnClickListener(View.OnClickListener listener) {

            itemView.setOnClickListener(listener);
        }

        public void setOnOverFlowClickListener(View.OnClickListener listener) {
            ivMenu.setOnClickListener(listener);

        }
    }
}
