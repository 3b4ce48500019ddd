/*
 * Lets a trainer edit a list of sessions. Each row shows a numbered name and description field, a
 * delete button and a switch marking the session free or paid. All edits go straight into the
 * shared AddSessionBean list. Text watchers, set up once per holder, copy typed text into the bean
 * at the holder's current position. Click handlers toggle the free flag, or remove the bean after
 * a confirmation dialog. Each change to the list or its flags is followed by notifyDataSetChanged,
 * which rebinds every row, renumbers the sessions and redraws each switch and status label.
 */
package norrator.org.bravonia.android.adapters.trainer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.trainer.AddSessionActivity;
import norrator.org.bravonia.android.beans.AddSessionBean;
import norrator.org.bravonia.android.dialogs.ExamSubmitAlertDialog;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;

public class AddSessionAdapter extends RecyclerView.Adapter<AddSessionAdapter.ViewHolder> {
    private final AddSessionActivity mContext;
    /**
     * The same list the activity passed in, so removals and field updates made here are seen by
     * its owner.
     */
    private final ArrayList<AddSessionBean> mArrayList;


    public AddSessionAdapter(AddSessionActivity mContext, ArrayList<AddSessionBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_add_session, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        final AddSessionBean addSessionBean = mArrayList.get(i);

        // setText here also fires the holder's text watchers, which write the same values back
        // into the bean at this position.
        holder.etSectionName.setText(addSessionBean.getName());
        holder.etSectionDesc.setText(addSessionBean.getDescription());
        // Session numbers are one-based: the row at position 0 shows 1, and position 2 shows 3.
        // setSessionNo also stores that number in the bean as a string.
        holder.setSessionNo(holder.getAdapterPosition() + 1);

        // The name error is only displayed here. The watcher clears the flag once text is entered,
        // but emptying the field does not set it again.
        if (addSessionBean.isNameError()) {
            holder.etSectionName.setError(mContext.getString(R.string.please_enter_name));
        } else {
            holder.etSectionName.setError(null);
        }


        holder.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one session left, deletion is refused and an information dialog with a
                // no-op button appears instead, so this button never empties the list.
                if (mArrayList.size() < 2) {
                    StudentAlertDialog studentAlertDialog = StudentAlertDialog.getInstance(mContext.getString(R.string.info), mContext.getString(R.string.session_warning), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    studentAlertDialog.setCancelable(false);
                    studentAlertDialog.show(mContext.getSupportFragmentManager(), studentAlertDialog.getTag());
                } else {
                    ExamSubmitAlertDialog dialog = ExamSubmitAlertDialog.getInstance(mContext.getString(R.string.info), mContext.getString(R.string.session_delete_warning), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, R.string.deleted, Toast.LENGTH_SHORT).show();
                            // The bean captured at bind time is removed by identity rather than by
                            // position; the full refresh then renumbers the remaining sessions.
                            mArrayList.remove(addSessionBean);
                            notifyDataSetChanged();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show(mContext.getSupportFragmentManager(), dialog.getTag());
                }

            }
        });

        holder.setOnCheckedBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free value is handled as a 0/1 flag: 0 becomes 1 and any other value becomes
                // 0. The rebind then sets the switch and status label from it.
                if (addSessionBean.getFree() == 0) {
                    addSessionBean.setFree(1);
                } else {
                    addSessionBean.setFree(0);
                }
                notifyDataSetChanged();
            }
        });

        // Any value other than 1 shows as an unchecked switch with a red no status.
        if (addSessionBean.getFree() == 1) {
            holder.paidSwitch.setChecked(true);
            holder.setStatus(1);
        } else {
            holder.paidSwitch.setChecked(false);
            holder.setStatus(0);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private EditText etSectionName, etSectionDesc;
        private TextView tvSessionNo;
        private ImageButton ibDelete;
        private SwitchCompat paidSwitch;
        private TextView tvStatus;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            etSectionName = itemView.findViewById(R.id.etSectionName);
            etSectionDesc = itemView.findViewById(R.id.etSectionDesc);
            tvSessionNo = itemView.findViewById(R.id.tvSessionNo);
            ibDelete = itemView.findViewById(R.id.ibDelete);
            paidSwitch = itemView.findViewById(R.id.paidSwitch);
            tvStatus = itemView.findViewById(R.id.tvStatus);


            // Watchers are added once per holder, not per bind, and look up the bean by
            // getAdapterPosition on each edit. A recycled holder therefore writes to whichever
            // session it currently shows.
            etSectionName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mArrayList.get(getAdapterPosition()).setName(s.toString());
                    if (!s.toString().isEmpty()) {
                        mArrayList.get(getAdapterPosition()).setNameError(false);
                        etSectionName.setError(null);
                    }

                }
            });

            etSectionDesc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    mArrayList.get(getAdapterPosition()).setDescription(s.toString());
                    if (!s.toString().isEmpty()) {
                        mArrayList.get(getAdapterPosition()).setDescriptionError(false);
                        etSectionDesc.setError(null);
                    }
                }
            });
        }

        /**
         * The bean is chosen by getAdapterPosition, matching the lookup the text watchers use.
         */
        void setSessionNo(int i) {
            mArrayList.get(getAdapterPosition()).setS_no(String.valueOf(i));
            tvSessionNo.setText(mContext.getString(R.string.session_no, i));
        }

        void setOnCheckedBoxClickListener(View.OnClickListener listener) {
            paidSwitch.setOnClickListener(listener);
        }

        /**
         * 0 shows no in red; every other value shows yes in green.
         */
        public void setStatus(int status) {
            if (status == 0) {
                tvStatus.setText(mContext.getString(R.string.no));
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.absent_red));
            } else {
                tvStatus.setText(mContext.getString(R.string.yes));
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.present_green));
            }
        }
    }
}
