/*
 * Collects a program's name, price and description plus a list of session rows for one chapter,
 * and posts them to the server as a new program. onCreate reads the chapter passed in by
 * getStartIntent, takes the chapter and subject ids and title from it, and seeds the list with one
 * blank session row shown through AddSessionAdapter. onSubmit checks the three text fields in
 * order, then getAllDataFromAdapter flags rows with an empty name through checkRequiredSessions,
 * and callApi runs only when no row was flagged. The progress dialog dFragment is shown before row
 * validation and dismissed when validation fails or the call returns. On success
 * UploadSessionActivity opens for the returned program id in a cleared task.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.trainer.AddSessionAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.AddSectionRequest;
import norrator.org.bravonia.android.api.response.AddSessionResponse;
import norrator.org.bravonia.android.api.response.ChapterListResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.beans.AddSessionBean;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class AddSessionActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.etProgram)
    EditText etProgram;
    @BindView(R.id.etprice)
    EditText etPrice;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etDescription)
    EditText etDescription;

    /**
     * Session rows edited through AddSessionAdapter; the same list is checked on submit and sent
     * as the sessions of AddSectionRequest.
     */
    private ArrayList<AddSessionBean> mArrayList = new ArrayList<>();
    private AddSessionAdapter addSessionAdapter;
    /**
     * Both ids stay -1 unless onCreate finds a chapter extra; they are sent to the server and
     * passed on to UploadSessionActivity.
     */
    private int mChapterId = -1;
    private int mSubjectId = -1;
    /**
     * Reset to true at the start of getAllDataFromAdapter and cleared by checkRequiredSessions for
     * any row whose name is empty.
     */
    private boolean isAllFieldsValidate = true;
    private TeacherApiInterface mTeacherApiInterface;
    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    /**
     * Chapter read from the intent; callApi reads its subject id directly, so submitting needs the
     * activity to have been started with the chapter extra.
     */
    private ChapterListResponse.DataBean.ChaptersBean mChaptersBean;

    /**
     * Stores the chapter as an extra under Constants.chapterName, the same key onCreate reads back
     * with getSerializable.
     */
    public static Intent getStartIntent(Context context, ChapterListResponse.DataBean.ChaptersBean chaptersBean) {
        Intent intent = new Intent(context, AddSessionActivity.class);
        intent.putExtra(Constants.chapterName, chaptersBean);
        return intent;
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_session_activity);
        ButterKnife.bind(this);
        /**
         * Set up the action bar
         */
        ActionBar actionBar = (getSupportActionBar());
        if (actionBar != null) {
            actionBar.setTitle(R.string.add_session_details);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String mChapterName = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mChaptersBean = ((ChapterListResponse.DataBean.ChaptersBean) bundle.getSerializable(Constants.chapterName));
            if (mChaptersBean != null) {
                mChapterName = mChaptersBean.getName();
                mChapterId = mChaptersBean.getId();
                mSubjectId = mChaptersBean.getSubject_id();
                String subject_name = mChaptersBean.getSubject_name();
                // The heading is built from the subject name and chapter name through the
                // program_heading format string.
                tvTitle.setText(getString(R.string.program_heading, subject_name, mChapterName));
            }
        }

        mTeacherApiInterface = BaseApi.getClient(this).create(TeacherApiInterface.class);
        // One blank row is added so the form opens with a session entry; because every row needs a
        // name, this row must be filled before a submit can pass.
        mArrayList.add(new AddSessionBean("", "", "", false, false, false, 0));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        addSessionAdapter = new AddSessionAdapter(this, mArrayList);
        recyclerView.setAdapter(addSessionAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow acts like back; super is still called for all items.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates the program fields and submits the program with its sessions.
     */
    @OnClick(R.id.btnDone)
    void onSubmit() {
        // Clearing old errors first means only the field failing in this attempt shows an error.
        etProgram.setError(null);
        etPrice.setError(null);
        etDescription.setError(null);

        String price = etPrice.getText().toString();
        String programName = etProgram.getText().toString();
        String description = etDescription.getText().toString();

        // Fields are tested in the order program, price, description, and only the first empty one
        // gets an error; with program and price both blank, only the program field is flagged.
        if (TextUtils.isEmpty(programName)) {
            etProgram.setError(getString(R.string.please_enter_program_name));
        } else if (TextUtils.isEmpty(price)) {
            etPrice.setError(getString(R.string.please_enter_price));
        } else if (TextUtils.isEmpty(description)) {
            etDescription.setError(getString(R.string.please_enter_description));
        } else {
            getAllDataFromAdapter(programName, Integer.parseInt(price), description);
        }
    }


    /**
     * This method checks if all the validations of the fields the user has filled has been validated or not.
     */

    private void getAllDataFromAdapter(String programName, int price, String description) {
        // The dialog is shown before validation, so both branches at the end of this method must
        // dismiss it or hand it to callApi.
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.adding_session), false);
        dFragment.show(fm, dFragment.getTag());

        //All Fields Validate
        isAllFieldsValidate = true;
        // Every row is checked instead of stopping at the first bad one, so all rows with an empty
        // name are flagged in one pass; an empty list counts as invalid.
        if (!mArrayList.isEmpty()) {
            for (AddSessionBean data : mArrayList) {
                //Perform error check from the listing of data's of the added sessions
                checkRequiredSessions(data);
            }
        } else {

            isAllFieldsValidate = false;
        }

        //Call API when all validations are true
        if (isAllFieldsValidate) {
            callApi(programName, price, description);
        } else {
            Toast.makeText(this, getString(R.string.please_fill_details), Toast.LENGTH_SHORT).show();
            dFragment.dismiss();
        }
    }


    /**
     * Drops a row whose name is empty and clears the name error on a named row, refreshing the
     * adapter in either case.
     */
    private void optionalSessionCheck(AddSessionBean optionalSessionBean) {
        String nameSession = optionalSessionBean.getName();
        String nosSession = optionalSessionBean.getS_no();
        String descriptionSession = optionalSessionBean.getDescription();

        if (nameSession.isEmpty()) {
            //Optional Session
            mArrayList.remove(optionalSessionBean);
            addSessionAdapter.notifyDataSetChanged();
        } else {
            optionalSessionBean.setNameError(false);
            addSessionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the name is tested; s_no and description are read but do not affect validity. A named
     * row has its error cleared, so a row fixed since the last submit loses its flag.
     */
    private void checkRequiredSessions(AddSessionBean addSessionBean) {
        String nameSession = addSessionBean.getName();
        String nosSession = addSessionBean.getS_no();
        String descriptionSession = addSessionBean.getDescription();

        if (nameSession.isEmpty()) {
            isAllFieldsValidate = false;
            addSessionBean.setNameError(true);
            addSessionAdapter.notifyDataSetChanged();
        } else {
            addSessionBean.setNameError(false);
            addSessionAdapter.notifyDataSetChanged();
        }
    }

    private void callApi(String programName, int price, String description) {
        // The whole mArrayList goes into the request as the program's sessions, together with the
        // chapter id, the chapter's subject id, price, name and description.
        mTeacherApiInterface.postAddSection(new AddSectionRequest(mChapterId, mChaptersBean.getSubject_id(), price, programName,
                description, mArrayList)).enqueue(new Callback<AddSessionResponse>() {
            @Override
            public void onResponse(Call<AddSessionResponse> call, Response<AddSessionResponse> response) {

                if (response.isSuccessful()) {
                    AddSessionResponse addSessionResponse = response.body();
                    // The new program id from the response data is passed to UploadSessionActivity
                    // along with the chapter and subject ids and the flag true.
                    int programId = addSessionResponse.getData().getProgram_id();
                    dFragment.dismiss();
                    Toast.makeText(AddSessionActivity.this, R.string.program_added_successfully, Toast.LENGTH_SHORT).show();
                    Intent intent = UploadSessionActivity.getStartIntent(AddSessionActivity.this, programId, mChapterId, mSubjectId, true);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so back from the upload
                    // screen cannot return to this form or the screens before it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // Dismissed before parsing, so a body that fails to parse still leaves the
                    // form usable. That path logs and shows a generic message.
                    dFragment.dismiss();
                    try {
                        Gson gson = new Gson();
                        // The error body is parsed as ErrorResponse; a null message falls back to
                        // the generic text, and any failure reading or parsing the body lands in
                        // the catch below.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        String message = errorResponse.getMessage();

                        if (message != null) {
                            Toast.makeText(AddSessionActivity.this, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AddSessionActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddSessionActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<AddSessionResponse> call, Throwable t) {
                // A network-level failure leaves the form and its rows as they were, so the user
                // can submit again.
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(AddSessionActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @OnClick(R.id.btnAdd)
    void onAddClick() {
        // Appends a blank row and scrolls to its index, size minus one; with two rows already
        // present the new row is at position 2.
        mArrayList.add(new AddSessionBean("", "", "", false, false, false, 0));
        recyclerView.smoothScrollToPosition(mArrayList.size() - 1);
        addSessionAdapter.notifyDataSetChanged();
    }
}
