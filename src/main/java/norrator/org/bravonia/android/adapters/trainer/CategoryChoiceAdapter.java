/*
 * Presents a searchable single-choice list of subjects, each row with a name, a price and a radio
 * button. mSubjectsFilteredBeans keeps the full list given to the constructor, while
 * mSubjectsBeans holds what is shown. query rebuilds the shown list from the full one by
 * case-insensitive name match. The selection is kept only as an id in mSubjectIds, set by a row
 * click or by setSelectedItem. Each bind checks the radio button of the row whose id matches, and
 * row clicks report the subject through the Callback.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.SearchAdapter;
import norrator.org.bravonia.android.api.response.profileUpdate.SubjectResponse;

public class CategoryChoiceAdapter extends SearchAdapter<CategoryChoiceAdapter.BaseViewHolder> {


    private Context mContext;
    private ArrayList<SubjectResponse.DataBean.SubjectsBean> mSubjectsBeans;
    private ArrayList<SubjectResponse.DataBean.SubjectsBean> mSubjectsFilteredBeans;
    /**
     * -1 means no subject has been selected yet.
     */
    private int mSubjectIds = -1;
    private Callback mCallback;

    public CategoryChoiceAdapter(Context mContext, ArrayList<SubjectResponse.DataBean.SubjectsBean> subjectsBeans) {
        this.mContext = mContext;
        this.mSubjectsBeans = subjectsBeans;
        mSubjectsFilteredBeans = subjectsBeans;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }


    @Override
    public BaseViewHolder onViewHolderCreated(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscription_subject, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, final int position) {
        final SubjectResponse.DataBean.SubjectsBean subjectsBean = mSubjectsBeans.get(position);
        String subject_name = subjectsBean.getName();
        // Every row shows the price 1, formatted by setPrice.
        holder.setPrice("1");
        holder.setSubject(subject_name);
        holder.setOnRadioButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a callback is set: the id is stored and the rows redrawn
                // only when mCallback is present. The radio button and the whole row share the
                // same behaviour.
                if (mCallback != null) {
                    mSubjectIds = subjectsBean.getId();
                    mCallback.onItemClick(subjectsBean);
                    notifyDataSetChanged();
                }
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mSubjectIds = subjectsBean.getId();
                    mCallback.onItemClick(subjectsBean);
                    notifyDataSetChanged();
                }
            }
        });

        // While no id is selected, radio states are left as the views hold them. Once one is, the
        // matching row is checked and any other checked row is cleared. This matters because
        // recycled rows keep their earlier checked state.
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
    public void query(String queryText) {
        mSubjectsBeans = new ArrayList<>();
        for (SubjectResponse.DataBean.SubjectsBean s : mSubjectsFilteredBeans) {
            // Null items and items without a name are dropped. Both sides are lowercased, so the
            // query MATH keeps a subject named Mathematics, and an empty query keeps every named
            // subject.
            if (s != null && s.getName() != null && s.getName().toLowerCase().contains(queryText.toLowerCase())) {
                mSubjectsBeans.add(s);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(SubjectResponse.DataBean.SubjectsBean selectedItem) {
        // A null item or one with an empty name leaves the earlier selection. This call does not
        // refresh the rows itself.
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getName())) {
            mSubjectIds = selectedItem.getId();
        }
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSubject)
        TextView mTvSubject;
        @BindView(R.id.tvPrice)
        TextView mTvPrice;
        @BindView(R.id.rb)
        RadioButton mRb;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setSubject(String subject) {
            mTvSubject.setText(subject);
        }

        private void setPrice(String price) {
            // For the price 1 the text reads ₹. 1.
            mTvPrice.setText("₹. " + price);
        }

        private void setOnRadioButtonClickListener(View.OnClickListener listener) {
            mRb.setOnClickListener(listener);
        }

        private void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public interface Callback {
        void onItemClick(SubjectResponse.DataBean.SubjectsBean item);
    }
}
