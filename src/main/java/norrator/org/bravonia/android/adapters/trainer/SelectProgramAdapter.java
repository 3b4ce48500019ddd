/*
 * Lists chapter items from the chapter list response as rows with a name and a radio button, and
 * keeps one selected chapter id, using the same row layout as the category picker.
 * onViewHolderBound fills a row and checks its radio when the chapter's id equals the stored id. A
 * tap on the row or on its radio stores that id, passes the chapter to the callback and redraws
 * every row so the old choice is unchecked. setSelectedItem presets the id, and the list is the
 * caller's list held by reference.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.ChapterListResponse;

public class SelectProgramAdapter extends CheckEmptyAdapter<SelectProgramAdapter.BaseViewHolder> {

    private final Context mContext;
    private Callback mCallback;
    /**
     * Selected chapter id, with -1 meaning none. While it is -1, binding leaves every radio's
     * checked state unchanged.
     */
    private int mChapterIds = -1;
    private List<ChapterListResponse.DataBean.ChaptersBean> mChaptersBeans;

    public SelectProgramAdapter(Context context, List<ChapterListResponse.DataBean.ChaptersBean> chaptersBeans) {
        mContext = context;
        mChaptersBeans = chaptersBeans;
    }


    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {

        final ChapterListResponse.DataBean.ChaptersBean chaptersBean = mChaptersBeans.get(position);
        String subject = chaptersBean.getName();

        holder.setSubject(subject);

        // Both the radio and the row get a listener that does the same work, so either tap selects
        // the chapter.
        holder.setOnRadioButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {

                    // The selection changes only when a callback is set, so without one a tap has
                    // no effect. The redraw that follows rebinds all rows so only rows whose id
                    // matches stay checked.
                    SelectProgramAdapter.this.mChapterIds = chaptersBean.getId();
                    mCallback.onItemClick(chaptersBean);
                    notifyDataSetChanged();
                }
            }
        });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {

                    SelectProgramAdapter.this.mChapterIds = chaptersBean.getId();
                    mCallback.onItemClick(chaptersBean);
                    notifyDataSetChanged();
                }
            }
        });

        // Example: the chapters shown have ids 10 and 11, and mChapterIds is 11. The row for 11 is
        // checked, and the row for 10 is unchecked if a reused holder left it checked.
        if (mChapterIds != -1) {

            if (chaptersBean.getId() == mChapterIds) {

                holder.mRb.setChecked(true);

            } else {

                if (holder.mRb.isChecked()) {

                    holder.mRb.setChecked(false);
                }
            }
        }

    }

    @Override
    public int getListItemCount() {
        return mChaptersBeans.size();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public void setSelectedItem(ChapterListResponse.DataBean.ChaptersBean selectedItem) {

        // Chapters that are null or have an empty name are ignored, so the earlier selection
        // stays. No redraw is requested, so the id shows at the next bind.
        if (selectedItem == null || TextUtils.isEmpty(selectedItem.getName())) {
            return;
        }

        mChapterIds = selectedItem.getId();

    }

    public interface Callback {
        void onItemClick(ChapterListResponse.DataBean.ChaptersBean model);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSubject)
        TextView mTvSubject;
        @BindView(R.id.rb)
        RadioButton mRb;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setSubject(String subject) {
            mTvSubject.setText(subject);
        }

        private void setOnRadioButtonClickListener(View.OnClickListener listener) {
            mRb.setOnClickListener(listener);
        }

        private void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }
}
