/*
 * Shows the sections (sessions) of one program as a vertical list and lets a trainer open, add or
 * delete them through the teacher API. onCreate reads the program, chapter and subject ids from
 * the launching intent and wires the adapter callbacks. onResume then loads the list through
 * getSections, and a successful add or delete calls getSections again to refresh it. The isLoading
 * flag is shared by all these paths: it is set while a dialog or request is open, so onResume does
 * not start a second fetch meanwhile, and it is cleared on close, error, failure or a finished
 * reload. Back navigation either finishes this screen or opens the drawer menu, depending on how
 * the screen was started.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.chapterupload.ChapterUploadActivity;
import norrator.org.bravonia.android.activities.chapterviewing.SessionViewingActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.trainer.UploadSessionAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.trainer.ProgramSectionListingNoPaginationResponse;
import norrator.org.bravonia.android.beans.AddSessionBean;
import norrator.org.bravonia.android.beans.AddSingleSessionBean;
import norrator.org.bravonia.android.dialogs.AddSessionDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.ExamSubmitAlertDialog;
import norrator.org.bravonia.android.utils.Utils;

public class UploadSessionActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TeacherApiInterface mTeacherApiInterface;

    /**
     * The same list object is handed to the adapter in onCreate and is only changed in place with
     * clear and addAll, never reassigned, so adapter notifications refer to these contents.
     */
    private List<ProgramSectionListingNoPaginationResponse.DataBean.SectionBean> mSessionBeans = new ArrayList<>();
    private UploadSessionAdapter mUploadSessionAdapter;

    private int program_id;
    private int chapter_id;
    private int subject_id;
    /**
     * Holds only the most recent progress dialog; each request replaces it, and every callback
     * dismisses whatever dialog the field holds when that callback runs.
     */
    private CustomDialogFragment dFragment;
    /**
     * When true, back navigation goes to the drawer menu instead of simply finishing this screen.
     */
    private boolean isFromAddSession = false;
    /**
     * Guard read by onResume: while true, returning to this screen does not trigger another
     * section fetch.
     */
    private boolean isLoading = false;
    /**
     * Serial number of the last listed section, handed to AddSessionDialog; it keeps its previous
     * value, initially 0, when the list is empty.
     */
    private int lastSerialNo = 0;

    /**
     * programId is stored under Constants.sectionId and read back into program_id.
     */
    public static Intent getStartIntent(Context context, int programId, int chapter_id, int subject_id,
                                        boolean isFromAddSession) {
        Intent intent = new Intent(context, UploadSessionActivity.class);
        intent.putExtra(Constants.sectionId, programId);
        // Read back with getBoolean under the same key in onCreate.
        intent.putExtra(Constants.session, isFromAddSession);
        intent.putExtra(Constants.chapterId, chapter_id);
        intent.putExtra(Constants.subjectId, subject_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_session);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.sessions);
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras the three ids stay 0 and isFromAddSession stays false.
        if (bundle != null) {
            program_id = bundle.getInt(Constants.sectionId);
            chapter_id = bundle.getInt(Constants.chapterId);
            subject_id = bundle.getInt(Constants.subjectId);
            isFromAddSession = bundle.getBoolean(Constants.session);
        }

        mTeacherApiInterface = BaseApi.getClient(this).create(TeacherApiInterface.class);

        mUploadSessionAdapter = new UploadSessionAdapter(this, mSessionBeans);
        // Chooses the icon the adapter shows when the list has no sections, which also covers a
        // failed load because getSections clears the list then.
        mUploadSessionAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mUploadSessionAdapter);

        mUploadSessionAdapter.setCallback(new UploadSessionAdapter.Callback() {
            @Override
            public void onItemClick(ProgramSectionListingNoPaginationResponse.DataBean.SectionBean sectionBean) {
                // Only the first content of a section is used; a null section, no contents or a
                // null first content makes the click do nothing.
                if (sectionBean == null)
                    return;

                List<ProgramSectionListingNoPaginationResponse.DataBean.SectionBean.ContentsBean> contentsBeans =
                        sectionBean.getContents();
                if (contentsBeans == null || contentsBeans.isEmpty())
                    return;

                ProgramSectionListingNoPaginationResponse.DataBean.SectionBean.ContentsBean contentsBean =
                        contentsBeans.get(0);
                if (contentsBean == null)
                    return;

                List<ProgramSectionListingNoPaginationResponse.DataBean.SectionBean.ContentsBean.ContentResourcesBean>
                        contentResourcesBeans = contentsBean.getContent_resources();

                // A first content that already has resources is opened in the viewer with teacher
                // flag 1; otherwise the upload screen opens so resources can be added to that
                // content.
                if (contentResourcesBeans != null && !contentResourcesBeans.isEmpty()) {

                    int contentId = contentsBean.getId();

                    Intent intent = new Intent(UploadSessionActivity.this, SessionViewingActivity.class);
                    intent.putExtra(Constants.contentId, contentId);
                    intent.putExtra(Constants.isTeacher, 1);
                    startActivity(intent);
                } else {
                    int contentId = contentsBean.getId();

                    int c_id = sectionBean.getChapter_id();
                    // The section name is sent as both the chapter name and the section name
                    // extra, and the section description goes under the chapter description key.
                    String c_desc = sectionBean.getName();

                    int sectionId = sectionBean.getId();
                    String sessionName = sectionBean.getName();
                    String sessionDesc = sectionBean.getDescription();

                    Intent intent = new Intent(UploadSessionActivity.this, ChapterUploadActivity.class);
                    intent.putExtra(Constants.chapterId, c_id);
                    intent.putExtra(Constants.sectionId, sectionId);
                    intent.putExtra(Constants.chapterName, c_desc);
                    intent.putExtra(Constants.sectionName, sessionName);
                    intent.putExtra(Constants.contentId, contentId);
                    intent.putExtra(Constants.chapterDescription, sessionDesc);
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteItemClick(ProgramSectionListingNoPaginationResponse.DataBean.SectionBean sectionBean) {
                // Set before the confirmation appears so a resume while it is open does not
                // reload; the cancel button clears it, and the confirm path leaves it to
                // deleteSection and getSections.
                isLoading = true;
                ExamSubmitAlertDialog instance = ExamSubmitAlertDialog.getInstance(getString(R.string.info),
                        getString(R.string.are_you_sure_video), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteSection(sectionBean.getId());
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isLoading = false;
                            }
                        });
                // Back presses and outside taps cannot dismiss the dialog, so isLoading is only
                // cleared by the dialog's buttons or by the request that follows.
                instance.setCancelable(false);
                instance.show(getSupportFragmentManager(), instance.getTag());
            }
        });
    }

    /**
     * Shows a progress dialog, asks the API to delete the section with this id, and reloads the
     * list on success; on any error the progress dialog is dismissed and a message is shown.
     */
    private void deleteSection(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.deleting_section), false);
        dFragment.show(fragmentManager, dFragment.getTag());

        mTeacherApiInterface.deleteSection(id)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            dFragment.dismiss();
                            Toast.makeText(UploadSessionActivity.this, R.string.deleted_successfully, Toast.LENGTH_SHORT).show();
                            // isLoading is not cleared here because getSections sets it again and
                            // clears it when its own request ends.
                            getSections();
                        } else {
                            isLoading = false;
                            dFragment.dismiss();

                            // Covers a missing error body, a failure while reading it, and Gson
                            // returning null for an empty body, in which case getMessage throws
                            // and the exception is only printed.
                            try {
                                ResponseBody errorBody = response.errorBody();
                                String errorResponse = errorBody.string();
                                ErrorResponse errorResponse1 = new Gson().fromJson(errorResponse, ErrorResponse.class);
                                Toast.makeText(UploadSessionActivity.this, errorResponse1.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        t.printStackTrace();
                        dFragment.dismiss();
                        isLoading = false;
                        Toast.makeText(UploadSessionActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Replaces the list contents with the sections the API returns for program_id; after an error
     * response or network failure the list is emptied, so stale sections are not left on screen.
     */
    private void getSections() {
        isLoading = true;
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_sections_list), false);
        dFragment.show(getSupportFragmentManager(), dFragment.getTag());

        mTeacherApiInterface.getSectionsForProgram(program_id).enqueue(new Callback<ProgramSectionListingNoPaginationResponse>() {
            @Override
            public void onResponse(Call<ProgramSectionListingNoPaginationResponse> call, Response<ProgramSectionListingNoPaginationResponse> response) {

                if (response.isSuccessful()) {
                    dFragment.dismiss();

                    List<ProgramSectionListingNoPaginationResponse.DataBean.SectionBean> sectionBeans =
                            response.body().getData().getSection();

                    // Clear then addAll keeps the list object the adapter was given, and
                    // notifyDataSetChanged redraws all rows.
                    mSessionBeans.clear();
                    mSessionBeans.addAll(sectionBeans);
                    mUploadSessionAdapter.notifyDataSetChanged();
                    isLoading = false;
                } else {
                    dFragment.dismiss();

                    mSessionBeans.clear();
                    mUploadSessionAdapter.notifyDataSetChanged();
                    isLoading = false;

                    try {
                        ResponseBody errorBody = response.errorBody();
                        String errorResponse = errorBody.string();
                        ErrorResponse errorResponse1 = new Gson().fromJson(errorResponse, ErrorResponse.class);
                        Toast.makeText(UploadSessionActivity.this, errorResponse1.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProgramSectionListingNoPaginationResponse> call, Throwable t) {
                dFragment.dismiss();

                mSessionBeans.clear();
                mUploadSessionAdapter.notifyDataSetChanged();

                isLoading = false;
                Toast.makeText(UploadSessionActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed so it follows the same isFromAddSession
        // rule as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isFromAddSession)
            skip();
        else
            finish();
    }

    private void skip() {
        // Finishing after starting the drawer menu removes this screen from the back stack.
        startActivity(DrawerMenuActivity.getStartIntent(this, -1));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also performs the first load, since onResume follows onCreate; skipped while a dialog or
        // request has isLoading set, for example when the add-session dialog is open.
        if (!isLoading) {
            isLoading = true;
            getSections();
        }

    }

    /**
     * Opens the add-session dialog seeded with the last serial number; the dialog's close callback
     * clears isLoading, and its add callback posts the new session.
     */
    @OnClick(R.id.btnAddSession)
    void onAddSession() {
        isLoading = true;
        // Takes s_no of the last item by position, not the largest: for serial numbers 1, 2, 5 in
        // that order it gives 5, for 3, 1 it gives 1.
        if (mSessionBeans != null && !mSessionBeans.isEmpty()) {
            int size = mSessionBeans.size();
            this.lastSerialNo = mSessionBeans.get(size - 1).getS_no();
        }

        AddSessionDialog instance = AddSessionDialog.getInstance(lastSerialNo, new AddSessionDialog.Callback() {
            @Override
            public void onAddSessionClick(AddSessionBean addSessionBean) {
                postAddSession(addSessionBean);
            }

            @Override
            public void onCloseClick() {
                isLoading = false;
            }
        });
        instance.setCancelable(false);
        instance.show(getSupportFragmentManager(), instance.getTag());
    }

    private void postAddSession(AddSessionBean addSessionBean) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.adding_session), false);
        dFragment.show(fragmentManager, dFragment.getTag());
        // Combines the fields the dialog collected with this screen's program, chapter and subject
        // ids from the launching intent.
        AddSingleSessionBean bean = new AddSingleSessionBean(addSessionBean.getName(), addSessionBean.getDescription(),
                addSessionBean.getS_no(), addSessionBean.getFree(),
                program_id,
                chapter_id,
                subject_id
        );
        mTeacherApiInterface.postAddSession(bean).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    dFragment.dismiss();
                    // isLoading stays true here and is cleared by getSections once the refreshed
                    // list arrives or the request fails.
                    getSections();
                } else {
                    dFragment.dismiss();
                    try {
                        ResponseBody errorBody = response.errorBody();
                        String errorResponse = errorBody.string();
                        ErrorResponse errorResponse1 = new Gson().fromJson(errorResponse, ErrorResponse.class);
                        Toast.makeText(UploadSessionActivity.this, errorResponse1.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                dFragment.dismiss();
                Toast.makeText(UploadSessionActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                isLoading = false;
            }
        });
    }
}
