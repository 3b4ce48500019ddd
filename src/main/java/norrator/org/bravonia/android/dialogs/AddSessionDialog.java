/*
 * Collects a name, a description and a free/paid switch for a new session and hands them to the
 * caller as an AddSessionBean. getInstance stores the caller's current session count and callback.
 * onAttach stores the Context that initUi later uses for strings, colours and toasts, so
 * attachment must come before view creation, as the fragment lifecycle provides. The session
 * number that is shown and sent is the count plus one. The bean is built only when the name is
 * non-empty.
 */
package norrator.org.bravonia.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.AddSessionBean;
import norrator.org.bravonia.android.utils.TextUtils;

public class AddSessionDialog extends BaseDialog {

    private Context mContext;
    private EditText etSectionName,etSectionDesc;
    private TextView btnOk,tvSessionNo;
    private ImageButton ibClose;
    private Callback callback;
    /**
     * Passed as the last AddSessionBean argument: 1 while paidSwitch is checked and 0 otherwise,
     * starting at 0.
     */
    private int isFree = 0;
    private SwitchCompat paidSwitch;
    private TextView tvStatus;
    /**
     * Number of sessions the caller already has; the new session is numbered size + 1.
     */
    private int size;


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static AddSessionDialog getInstance(int size,Callback callback){
        AddSessionDialog dialog = new AddSessionDialog();
        dialog.setCallback(callback);
        dialog.setSize(size);
        return dialog;
    }

    private void setSize(int size) {
        this.size = size;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.add_session_alert_dialog,container,false);
        initUi(view);
        return view;
    }

    private void initUi(View view){
        ibClose = view.findViewById(R.id.ibClose);
        etSectionName = view.findViewById(R.id.etSectionName);
        etSectionDesc=view.findViewById(R.id.etSectionDesc);
        tvSessionNo=view.findViewById(R.id.tvSessionNo);
        tvStatus=view.findViewById(R.id.tvStatus);
        paidSwitch = view.findViewById(R.id.paidSwitch);
        btnOk = view.findViewById(R.id.btnOk);

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the close button does nothing, not even dismiss.
                if(callback != null){
                    callback.onCloseClick();
                    dismiss();
                }
            }
        });

        // For example, size 3 gives count 4, which is shown through the session_no format string
        // and passed into the bean as the string "4".
        int count=size+1;
        tvSessionNo.setText(mContext.getString(R.string.session_no,count));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = etSectionName.getText().toString();
                String description = etSectionDesc.getText().toString();
                // An empty title, as judged by the app's TextUtils, marks the name field with an
                // error and shows a toast, and the dialog stays open.
                if (TextUtils.isEmpty(title)){
                    etSectionName.setError(mContext.getString(R.string.please_enter_name));
                    Toast.makeText(mContext,mContext.getString(R.string.please_correct_errors),Toast.LENGTH_SHORT).show();
                }else{
                    etSectionName.setError(null);
                    // The bean, with its three false flags and isFree, is built and the dialog
                    // dismissed only when a callback exists; otherwise OK just clears the error.
                    if (callback != null){

                        AddSessionBean sessionBean=new AddSessionBean(title,description,String.valueOf(count),false,false,false,isFree);
                        callback.onAddSessionClick(sessionBean);
                        dismiss();
                    }
                }
            }
        });


        paidSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to isFree 1 with a green yes label, and unchecked maps to 0 with a
                // red no label.
                if(isChecked){
                    isFree = 1;
                    tvStatus.setText(mContext.getString(R.string.yes));
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.present_green));
                }else{
                    isFree = 0;
                    tvStatus.setText(mContext.getString(R.string.no));
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.absent_red));
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for initUi and the click handlers, which all run after attachment.
        mContext = context;
    }

    public interface Callback{
        void onAddSessionClick(AddSessionBean sessionBean);
        void onCloseClick();
    }
}
