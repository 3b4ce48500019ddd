/*
 * Shows a searchable list of chapters with a checkbox on each row, so the user can pick chapters.
 * mChaptersFilterBeans keeps the full list and mChaptersBeans the rows now shown; query rebuilds
 * the shown list from the full one by a case-insensitive name match. Selection is stored on each
 * ChaptersBean through isSelected and setSelected. Both lists hold the same bean objects, so the
 * selection survives filtering. Tapping a row or its checkbox flips that flag, tells the Callback
 * and redraws the list, and setSelectedItem can mark beans as chosen beforehand.
 */
package norrator.org.bravonia.android.adapters.fees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.SearchAdapter;
import norrator.org.bravonia.android.api.response.chapterupload.FetchSubjectsResponseBody;

public class SubscriptionChapterChoiceAdapter
        extends SearchAdapter<SubscriptionChapterChoiceAdapter.BaseViewHolder> {

    /**
     * Row and checkbox taps change the bean's flag only while this is set. Without a callback a
     * tap neither flips the flag nor redraws the list.
     */
    private Callback mCallback;

    private Context mContext;

    /**
     * The rows now shown. Each query replaces this list, and it is used for position lookups and
     * the item count.
     */
    private ArrayList<FetchSubjectsResponseBody
            .DataBean
            .ChaptersBean>
            mChaptersBeans;
    /**
     * The full list that query filters from. It starts as the same list object as mChaptersBeans,
     * and this class never adds to or removes from it.
     */
    private ArrayList<FetchSubjectsResponseBody
            .DataBean
            .ChaptersBean>
            mChaptersFilterBeans;

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    /**
     * Both fields start out pointing at the passed list, so every chapter is shown until the first
     * query.
     */
    public SubscriptionChapterChoiceAdapter(Context context,
                                            ArrayList<FetchSubjectsResponseBody
                                                    .DataBean
                                                    .ChaptersBean>
                                                    chaptersBeans) {
        mContext = context;
        mChaptersBeans = chaptersBeans;
        mChaptersFilterBeans = chaptersBeans;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscription_chapter, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Override of SearchAdapter's bind hook. position indexes the shown, filtered list.
     */
    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {
        FetchSubjectsResponseBody.DataBean.ChaptersBean chaptersBean = mChaptersBeans.get(position);
        String name = chaptersBean.getName();
        // The price column shows "1" after the prefix added in setPrice, whatever the chapter.
        holder.setPrice("1");
        holder.setSubject(name);

        // A checkbox click and a row click run the same steps: flip the bean's selected flag, pass
        // the bean to the callback, then redraw all rows so that each checkbox is set from its
        // bean again. The listener holds this position's bean, and the next bind replaces it.
        holder.setOnCheckedBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null) {
                    if(chaptersBean.isSelected()) {
                        chaptersBean.setSelected(false);
                    } else {
                        chaptersBean.setSelected(true);
                    }
                    mCallback.onItemClick(chaptersBean);
                    notifyDataSetChanged();
                }
            }
        });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null) {
                    if(chaptersBean.isSelected()) {
                        chaptersBean.setSelected(false);
                    } else {
                        chaptersBean.setSelected(true);
                    }
                    mCallback.onItemClick(chaptersBean);
                    notifyDataSetChanged();
                }
            }
        });

        // The checkbox is set from the bean on every bind, in both branches, because a reused
        // holder would otherwise keep the previous chapter's tick.
        if(chaptersBean.isSelected()){
            holder.chBox.setChecked(true);
        } else{
            holder.chBox.setChecked(false);
        }
    }

    /**
     * Counts the shown, filtered rows, not the full list.
     */
    @Override
    public int getListItemCount() {
        return mChaptersBeans.size();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    /**
     * A new list is built instead of clearing the old one. At first mChaptersBeans is the same
     * object as mChaptersFilterBeans, so clearing it would empty the full list too. An empty query
     * matches every chapter that has a name. Beans that are null or have no name are left out for
     * any query. For example, "alg" keeps "Algebra" and "Linear Algebra".
     */
    @Override
    public void query(String query) {
        mChaptersBeans = new ArrayList<>();
        for (FetchSubjectsResponseBody.DataBean.ChaptersBean studentBean : mChaptersFilterBeans) {
            if (studentBean == null || studentBean.getName() == null)
                continue;

            if (studentBean.getName().toLowerCase().contains(query.toLowerCase())) {
                mChaptersBeans.add(studentBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks chapters in the shown list whose id matches an entry of selectedChapters, setting the
     * flag on the shown bean rather than on the passed one. It does not notify the adapter, so
     * rows already drawn pick up the flags on their next bind. Null or empty input changes
     * nothing.
     */
    public void setSelectedItem(ArrayList<FetchSubjectsResponseBody
            .DataBean.ChaptersBean> selectedChapters){
        if(selectedChapters != null && !selectedChapters.isEmpty() ) {
            for (FetchSubjectsResponseBody.DataBean.ChaptersBean chaptersBean : selectedChapters) {
                for (FetchSubjectsResponseBody.DataBean.ChaptersBean chapterBean : mChaptersBeans) {
                    if(chapterBean.getId() == chaptersBean.getId()){
                        chapterBean.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Called after each tap with the flag already flipped, so isSelected on the passed bean gives
     * the new state.
     */
    public interface Callback{
        void onItemClick(FetchSubjectsResponseBody.DataBean.ChaptersBean chaptersBean);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSubject)
        TextView mTvSubject;

        @BindView(R.id.tvPrice)
        TextView mTvPrice;

        @BindView(R.id.chBox)
        CheckBox chBox;


        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setSubject(String subject) {
            mTvSubject.setText(subject);
        }

        /**
         * Puts the fixed prefix in rs before the price, so "1" shows as that prefix followed by 1.
         */
        private void setPrice(String price) {
            String rs = "\u20b9. ";
            mTvPrice.setText(rs + price);
        }

        private void setOnCheckedBoxClickListener(View.OnClickListener listener) {
            chBox.setOnClickListener(listener);
        }

        private void setOnClickListener(View.OnClickListener listener){
            itemView.setOnClickListener(listener);
        }
    }
}
