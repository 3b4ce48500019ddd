/*
 * Shows the student's notes, fetched from the student API each time the screen resumes, and opens
 * the comment screen for a tapped note. onCreate builds the API client and initUi hands the
 * adapter the `list` instance. onResume calls fetchNoteList, which shows a progress dialog and
 * marks the adapter loading. On success the notes go to updateNotes, which refills that same list
 * and notifies the adapter. The add action opens StudentTeacherSelectionActivity, which finishes
 * after a note is posted, so coming back here resumes and reloads the list.
 */
package norrator.org.bravonia.android.activities.diary.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.diary.NoteCommentActivity;
import norrator.org.bravonia.android.activities.diary.NoteListingActivity;
import norrator.org.bravonia.android.adapters.base.Callback;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.diary.StudentNoteListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.notes.StudentNoteListingResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class StudentNoteListingActivity extends NoteListingActivity
{
    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private StudentApiInterface studentApi;

    /**
     * The adapter's backing list: initUi passes this instance to the adapter, and updateNotes
     * clears and refills it in place instead of replacing it.
     */
    private List<StudentNoteListingResponse.DataBean.DiaryListBean.NotesBean> list = new ArrayList<>();
    private StudentNoteListingAdapter adapter;

    /**
     * A successful post on the teacher selection screen finishes that screen, so onResume here
     * refetches and shows the new note.
     */
    @Override
    public View.OnClickListener setOnAddClickListener()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = StudentTeacherSelectionActivity.getStartIntent(StudentNoteListingActivity.this);
                startActivity(intent);
            }
        };
    }

    /**
     * Builds the launch intent, storing teacherId under the "teacher_id" extra.
     */
    public static Intent getStartIntent(Context context, String teacherId)
    {
        Intent intent = new Intent(context, StudentNoteListingActivity.class);
        intent.putExtra("teacher_id", teacherId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must be created before onResume runs fetchNoteList, which calls studentApi.
        studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);

        initUi();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Fetching here rather than in onCreate reloads the list every time the user returns from
        // the comment or teacher selection screens.
        fetchNoteList();
    }

    private void initUi()
    {
        // recycler comes from NoteListingActivity.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new StudentNoteListingAdapter(this, list);
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_SYLLABUS);
        adapter.setMessage(getString(R.string.no_notes_found));
        adapter.setCallback(new Callback() {
            @Override
            public void onItemClick(int position, String tag) {
                try {
                    // position indexes `list`. The catch turns a bad position or a failure
                    // building the intent into a generic toast instead of a crash.
                    StudentNoteListingResponse.DataBean.DiaryListBean.NotesBean notesBean = StudentNoteListingActivity.this.list.get(position);
                    Intent intent = NoteCommentActivity.getStartIntent(StudentNoteListingActivity.this, notesBean.getId());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(StudentNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        });

        recycler.setAdapter(adapter);

    }

    private void fetchNoteList() {
        // dFragment is replaced on each fetch; the callbacks dismiss the dialog shown for their own
        // fetch.
        fm = getSupportFragmentManager();
        final CustomDialogFragment progressDialog = Utils.getCustomProgressDialog(getString(R.string.fetching_notes), false);
        dFragment = progressDialog;
        dFragment.show(fm, "TAG");

        Call<StudentNoteListingResponse> call = studentApi.getNoteList();
        // Both callbacks clear the loading flag before anything else, so it is reset whether the
        // call succeeds, returns an error code or fails outright.
        adapter.setLoading(true);
        call.enqueue(new retrofit2.Callback<StudentNoteListingResponse>() {
            @Override
            public void onResponse(Call<StudentNoteListingResponse> call, Response<StudentNoteListingResponse> response) {
                adapter.setLoading(false);
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    StudentNoteListingResponse studentNoteListingResponse = response.body();
                    List<StudentNoteListingResponse.DataBean.DiaryListBean.NotesBean> listBeans = studentNoteListingResponse.getData().getDiaryList().getNotes();
                    updateNotes(listBeans);
                } else {
                    try {
                        Gson gson = new Gson();
                        // For a non-2xx reply the error body is read as JSON into ErrorResponse
                        // and its message is toasted. A read or parse exception falls back to the
                        // generic error toast.
                        String errorBody = response.errorBody().string();
                        ErrorResponse errorResponse = gson.fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(StudentNoteListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(StudentNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentNoteListingResponse> call, Throwable t) {
                adapter.setLoading(false);
                progressDialog.dismiss();
                Toast.makeText(StudentNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    public void updateNotes(List<StudentNoteListingResponse.DataBean.DiaryListBean.NotesBean> listBeans) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Clear then addAll replaces the whole contents, so an empty result leaves the list empty,
        // the case for which initUi set the empty icon and message.
        list.clear();
        list.addAll(listBeans);

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true so the base activity offers the add option on the student's screen.
     */
    @Override
    public boolean shouldShowAddOption() {
        return true;
    }
}
