/*
 * Lists SubjectBean items as rows with a name and a radio button and tracks one selected subject
 * id. onViewHolderBound fills a row and checks its radio when the item's id equals the stored id.
 * A tap on the row or on its radio stores the item's id, hands the item to the callback and
 * redraws all rows so a previously checked row is cleared. setSelectedItem presets the id before
 * the rows are drawn, and the shown list is the caller's list held by reference.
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

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.beans.SubjectBean;

public class SelectCategoryAdapter extends CheckEmptyAdapter<SelectCategoryAdapter.BaseViewHolder> {

    private final Context mContext;
    private Callback mCallback;
    /**
     * Selected subject id, with -1 meaning none. While it stays -1, binding does not touch any
     * radio's checked state.
     */
    private int mSubjectIds = -1;
    private ArrayList<SubjectBean> mSubjectsBeans;

    public SelectCategoryAdapter(Context context, ArrayList<SubjectBean> subjectsBeans) {
        mContext = context;
        mSubjectsBeans = subjectsBeans;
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

        final SubjectBean subjectsBean = mSubjectsBeans.get(position);
        String subject = subjectsBean.getName();

        holder.setSubject(subject);

        // The radio and the whole row run the same steps, so tapping either one selects the item.
        holder.setOnRadioButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {

                    // The id is stored only when a callback exists, so without one a tap neither
                    // selects nor redraws. notifyDataSetChanged rebinds every row, which moves the
                    // check to the new id.
                    SelectCategoryAdapter.this.mSubjectIds = subjectsBean.getId();
                    mCallback.onItemClick(subjectsBean);
                    notifyDataSetChanged();
                }
            }
        });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {

                    SelectCategoryAdapter.this.mSubjectIds = subjectsBean.getId();
                    mCallback.onItemClick(subjectsBean);
                    notifyDataSetChanged();
                }
            }
        });

        // Example: items with ids 2 and 4 are shown and 4 was tapped. The row for 4 is checked,
        // and the row for 2 is unchecked if it was checked before. The isChecked test avoids
        // setting a state that is already false.
        if (mSubjectIds != -1) {

            if (subjectsBean.getId() == mSubjectIds) {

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
        return mSubjectsBeans.size();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public void setSelectedItem(SubjectBean selectedItem) {

        // A null item or one with an empty name leaves the previous selection in place. The new id
        // is applied the next time rows bind, since nothing is redrawn here.
        if (selectedItem == null || TextUtils.isEmpty(selectedItem.getName())) {
            return;
        }

        mSubjectIds = selectedItem.getId();

    }

    public interface Callback {
        void onItemClick(SubjectBean model);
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
