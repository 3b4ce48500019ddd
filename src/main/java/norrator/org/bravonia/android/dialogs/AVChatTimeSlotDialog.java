/*
 * Shows a dialog with a title, an optional list of strings and an OK button, built through one of
 * two factories that store the values in fields before the dialog is shown. onCreateView inflates
 * the layout, and initUi binds the stored title, list and callback to the views, so the setters
 * must run before the view is created. Tapping the root view dismisses the dialog while
 * isDismissable is true. OK only notifies the callback and does not dismiss.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import org.bravonia.norrator.android.R;

public class AVChatTimeSlotDialog extends BaseDialog {

    private String title;
    private List<String> list;
    /**
     * Nothing in this class changes it, so a tap on root always dismisses.
     */
    private boolean isDismissable = true;
    private Callback callback;


    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static AVChatTimeSlotDialog getInstance(String title, List<String> list, Callback callback){
        AVChatTimeSlotDialog dialog = new AVChatTimeSlotDialog();
        dialog.setTitle(title);
        dialog.setList(list);
        dialog.setCallback(callback);
        return dialog;
    }

    /**
     * Leaves list null, which makes initUi hide the ListView.
     */
    public static AVChatTimeSlotDialog getInstance(String title, Callback callback){
        AVChatTimeSlotDialog dialog = new AVChatTimeSlotDialog();
        dialog.setTitle(title);
        dialog.setCallback(callback);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.av_chat_alert_dialog,container,false);
        initUi(view);
        return view;
    }

    private void initUi(View view){
        ListView lv = view.findViewById(R.id.lv);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        View root = view.findViewById(R.id.root);
        TextView btnOk = view.findViewById(R.id.btnOk);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDismissable) dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with none set, OK does nothing and the dialog stays
                // open.
                if (callback != null) callback.onButtonClick();
            }
        });

        tvTitle.setText(title);
        // A null list hides the ListView entirely, while an empty list still shows it with no
        // rows.
        if (list!=null){
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1
                    ,list);
            lv.setAdapter(arrayAdapter);
        }else{
            lv.setVisibility(View.GONE);
        }
    }

    public interface Callback{
        void onButtonClick();
    }
}
