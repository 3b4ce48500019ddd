/*
 * Shows a searchable list of subjects with prices, each row with a radio button, and reports the
 * subject the user picks through Callback. mSubjectsBeans is the list being shown and
 * mSubjectsFilteredBeans is the full list from the constructor; query rebuilds the shown list from
 * the full one. The selection is kept only as a subject id, mSubjectIds. Binding checks the radio
 * button of the row whose id matches it, and a click on the row or its radio button sets the id
 * and then rebinds every row.
 */
package norrator.org.bravonia.android.adapters.fees;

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

import norrator.org.bravonia.android.adapters.base.SearchAdapter;
import norrator.org.bravonia.android.api.response.profileUpdate.SubjectResponse;

public class SubscriptionChoiceAdapter extends SearchAdapter<SubscriptionChoiceAdapter.BaseViewHolder> {

    private Context mContext;
    private ArrayList<SubjectResponse.DataBean.SubjectsBean> mSubjectsBeans;
    /**
     * Holds the full, unfiltered list, and query always filters from this one.
     */
    private ArrayList<SubjectResponse.DataBean.SubjectsBean> mSubjectsFilteredBeans;
    private Callback mCallback;
    /**
     * Id of the selected subject, where -1 means none; it is set by setSelectedItem or by a row
     * click.
     */
    private int mSubjectIds = -1;

    public SubscriptionChoiceAdapter(Context context, ArrayList<SubjectResponse.DataBean.SubjectsBean> beans) {
        mContext = context;
        this.mSubjectsBeans = beans;
        // Both fields start as the same list object, so until query runs the shown list and the
        // full list are one.
        this.mSubjectsFilteredBeans = beans;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup view, int viewType) {
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.item_subscription_subject, view, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder viewHolder, int position) {
        // Position indexes the shown list, which may be filtered, not the full one.
        final SubjectResponse.DataBean.SubjectsBean subjectsBean = this.mSubjectsBeans.get(position);
        String subject = subjectsBean.getName();
        viewHolder.setPrice(subjectsBean.getPrice());
        viewHolder.setSubject(subject);
        viewHolder.setOnRadioButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a click changes nothing, not even the selection.
                if (mCallback != null) {
                    mSubjectIds = subjectsBean.getId();
                    mCallback.onItemClick(subjectsBean);
                    // Rebinding every row is what unchecks the radio button of the previously
                    // selected subject.
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mSubjectIds = subjectsBean.getId();
                    mCallback.onItemClick(subjectsBean);
                    notifyDataSetChanged();
                }
            }
        });
        // With no selection (-1) the radio button is not touched here.
        if (mSubjectIds != -1) {
            if (subjectsBean.getId() == mSubjectIds) {
                viewHolder.mRb.setChecked(true);
            } else {
                if (viewHolder.mRb.isChecked()) {
                    viewHolder.mRb.setChecked(false);
                }
            }
        }
    }

    @Override
    public int getListItemCount() {
        return this.mSubjectsBeans.size();
    }

    @Override
    public void query(String text) {
        // A fresh list is built, so filtering never changes the full list held in
        // mSubjectsFilteredBeans.
        this.mSubjectsBeans = new ArrayList<>();

        for (SubjectResponse.DataBean.SubjectsBean beans : this.mSubjectsFilteredBeans) {
            // The match is a case-insensitive substring test, so "math" keeps "Mathematics" and
            // "Applied Math". Empty text keeps every item that has a non-null name, and items that
            // are null or have no name are always dropped.
            if (beans != null && beans.getName() != null && beans.getName().toLowerCase().contains(text.toLowerCase())) {
                this.mSubjectsBeans.add(beans);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(SubjectResponse.DataBean.SubjectsBean bean) {
        // A null bean or one with an empty name leaves the current selection as it is. No redraw
        // is requested, so the rows show the new selection only when they are next bound.
        if (bean != null && !TextUtils.isEmpty(bean.getName())) {
            mSubjectIds = bean.getId();
        }
    }

    @Override
    public String getEmptyString() {
        return null;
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
            // The price string is shown after a fixed rupee prefix, e.g. "250" becomes "₹. 250".
            mTvPrice.setText("₹. " + price);
        }

        private void setOnRadioButtonClickListener(View.OnClickListener listener) {
            mRb.setOnClickListener(listener);
        }

        private void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Gets the subject whose row or radio button was clicked, before the list is rebound.
     */
    public interface Callback {
        void onItemClick(SubjectResponse.DataBean.SubjectsBean bean);
    }
}
