/*
 * Lists subjects as selectable rows, each with a name, a price label and a radio button, keeps one
 * selected subject id, and filters the rows by a name search. query rebuilds the shown list from
 * the full list. onViewHolderBound renders a row from the shown list and checks its radio if the
 * row's id matches the stored id. A tap on the row or on its radio stores that id, tells the
 * callback and redraws every row so the others lose their check. setSelectedItem presets the id
 * without redrawing.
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

import norrator.org.bravonia.android.adapters.base.SearchAdapter;
import norrator.org.bravonia.android.api.response.profileUpdate.SubjectResponse;

public class ProgramChoiceAdapter extends SearchAdapter<ProgramChoiceAdapter.BaseViewHolder> {

    private final Context mContext;
    private Callback mCallback;
    /**
     * Id of the selected subject, with -1 meaning none. While it is -1, binding leaves each
     * radio's checked state as it finds it.
     */
    private int mSubjectIds = -1;
    /**
     * mSubjectsBeans is the list being shown. mSubjectsFilteredBeans keeps the constructor's full
     * list and is the source every query filters from. Both start as the same list object.
     */
    private ArrayList<SubjectResponse.DataBean.SubjectsBean> mSubjectsBeans;
    private ArrayList<SubjectResponse.DataBean.SubjectsBean> mSubjectsFilteredBeans;

    public ProgramChoiceAdapter(Context context, ArrayList<SubjectResponse.DataBean.SubjectsBean> subjectsBeans) {
        mContext = context;
        mSubjectsBeans = subjectsBeans;
        mSubjectsFilteredBeans = subjectsBeans;
    }


    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscription_subject, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, int position) {

        final SubjectResponse.DataBean.SubjectsBean subjectsBean = mSubjectsBeans.get(position);
        String subject = subjectsBean.getName();

        // The price label is always the fixed text "1" behind the prefix that setPrice adds.
        holder.setPrice("1");
        holder.setSubject(subject);

        holder.setOnRadioButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {

                    // The id is stored only when a callback is set, so with no callback a tap
                    // changes nothing. The redraw that follows rebinds every row, which unchecks
                    // the rows whose id differs.
                    ProgramChoiceAdapter.this.mSubjectIds = subjectsBean.getId();
                    mCallback.onItemClick(subjectsBean);
                    notifyDataSetChanged();
                }
            }
        });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {

                    ProgramChoiceAdapter.this.mSubjectIds = subjectsBean.getId();
                    mCallback.onItemClick(subjectsBean);
                    notifyDataSetChanged();
                }
            }
        });


        // Example: the rows shown have ids 3, 5 and 7, and mSubjectIds is 5. The row for 5 gets
        // checked, and the rows for 3 and 7 are unchecked if a recycled holder left them checked.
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

    @Override
    public void query(String query) {

        // A new list replaces the shown one on each call, so every query filters the full list,
        // not the last result. The test is a case-insensitive substring match that drops null
        // items and null names. Example: "ma" keeps "Math" and "Grammar" but not "Physics", and an
        // empty query keeps every item with a name.
        mSubjectsBeans = new ArrayList<>();

        for (SubjectResponse.DataBean.SubjectsBean bean : mSubjectsFilteredBeans) {

            if (bean != null && bean.getName() != null && bean.getName().toLowerCase().
                    contains(query.toLowerCase())) {
                mSubjectsBeans.add(bean);
            }
        }

        notifyDataSetChanged();
    }

    public void setSelectedItem(SubjectResponse.DataBean.SubjectsBean selectedItem) {

        // A null item or one with an empty name is ignored and the current selection stays. The
        // new id shows only when rows are next bound, because no redraw is requested here.
        if (selectedItem == null || TextUtils.isEmpty(selectedItem.getName())) {
            return;
        }

        mSubjectIds = selectedItem.getId();

    }

    public interface Callback {
        void onItemClick(SubjectResponse.DataBean.SubjectsBean model);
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
            // Puts a fixed currency prefix before the given text.
            mTvPrice.setText("₹. " + price);
        }

        private void setOnRadioButtonClickListener(View.OnClickListener listener) {
            mRb.setOnClickListener(listener);
        }

        private void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }
}
