/*
 * Edits the value of a StudyMaterialItem, either as a typed web link or as a file path chosen
 * through FilePickerActivity, and returns the edited item through a Callback. getInstance must
 * supply both the item and the callback, because initUi reads the item's type and the button
 * handlers call the callback without a null check. The type "link" selects the link section, and
 * any other type shows the file section, whose path arrives in onActivityResult. When the input
 * passes its checks, OK writes it into the item, calls onOk and dismisses.
 */
package norrator.org.bravonia.android.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.commons.FilePickerActivity;
import norrator.org.bravonia.android.beans.StudyMaterialItem;

public class ContentResourceEditDialog extends BaseDialog {

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int REQUEST_PICK_FILE = 1000;
    private TextView tvResourceName;
    private View fileSelectSection, linkSection, btnCancel, btnOk;
    private EditText etLink;
    private TextView tvFileName;
    private StudyMaterialItem studyMaterial;
    private Callback callback;
    /**
     * path stays null until a file is picked, and OK treats null as nothing selected.
     */
    private String path, fileName;

    public static ContentResourceEditDialog getInstance(StudyMaterialItem studyMaterial
            , Callback callback){
        ContentResourceEditDialog dialog = new ContentResourceEditDialog();
        dialog.setStudyMaterial(studyMaterial);
        dialog.setCallback(callback);
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.content_resource_edit_dialog,container,false);
        initUi(view);
        return view;
    }

    private void initUi(View view){
        tvResourceName = view.findViewById(R.id.tvResourceName);
        fileSelectSection = view.findViewById(R.id.file_select_section);
        etLink = view.findViewById(R.id.etLink);
        linkSection = view.findViewById(R.id.link_section);
        tvFileName = view.findViewById(R.id.tvFileName);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnOk = view.findViewById(R.id.btnOk);

        // The type must be non-null because equals is called on it; for links, the current value
        // prefills the field.
        if (studyMaterial.getType().equals("link")){
            linkSection.setVisibility(View.VISIBLE);
            fileSelectSection.setVisibility(View.GONE);
            etLink.setText(studyMaterial.getValue());
        }else{
            linkSection.setVisibility(View.GONE);
            fileSelectSection.setVisibility(View.VISIBLE);
        }

        fileSelectSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                // Launched from the fragment, so the result comes back to this dialog's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_PICK_FILE);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studyMaterial.getType().equals("link")){
                    String link = etLink.getText().toString().trim();
                    boolean isValid = true;

                    // The two checks are independent, so an empty link fails both; for example,
                    // "example.com" matches WEB_URL while "not a url" does not.
                    if (link.isEmpty()){
                        isValid = false;
                        etLink.setError("Please enter a value");
                        setError("Please enter a value");
                    }

                    if (!Patterns.WEB_URL.matcher(link).matches()){
                        isValid = false;
                        setError("Please enter a valid url");
                    }

                    if (isValid){
                        // The trimmed link replaces the item's value in place before the same
                        // object is handed to onOk.
                        studyMaterial.setValue(link);
                        callback.onOk(studyMaterial);
                        dismiss();
                    }
                }else{
                    // Only a path picked in this dialog counts; any value the item already held is
                    // ignored here.
                    if (path == null){
                        setError("Please select a file");
                    }else{
                        studyMaterial.setValue(path);
                        callback.onOk(studyMaterial);
                        dismiss();
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies before dismissing, and the item may already hold a newly picked
                // path from onActivityResult.
                callback.onCancelled();
                dismiss();
            }
        });
    }

    private void setError(String msg){
    }

    public void setStudyMaterial(StudyMaterialItem studyMaterial) {
        this.studyMaterial = studyMaterial;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or unrelated results are ignored. On success, the extra named by
        // Constants.path is stored, its last path segment is shown, and the item is updated at
        // once, before OK is pressed.
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK){
            path = data.getStringExtra(Constants.path);
            fileName = new File(path).getName();
            tvFileName.setText(fileName);
            studyMaterial.setValue(path);
        }
    }

    public interface Callback{
        void onOk(StudyMaterialItem studyMaterial);
        void onCancelled();
    }
}
