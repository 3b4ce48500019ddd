/*
 * Shows the notes for one student, identified by an int extra, as a read-only list that opens a
 * note's comments on tap. onCreate checks the id, builds the list UI and then the API client.
 * onResume calls fetchNotes, which passes the results to updateList. updateList refills the list
 * field that the adapter and the click handler share, so positions stay aligned. Errors show a
 * toast, and some also change the adapter's empty message to the generic error text.
 */
package norrator.org.bravonia.android.activities.diary.parent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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
import norrator.org.bravonia.android.adapters.diary.ParentNoteListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ParentAPIInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.notes.ParentNoteListingResponse;

public class ParentNoteListingActivity extends NoteListingActivity {

    private final static String STUDENT_ID = "student_id";
    /**
     * Despite its name, this constant sends the teacher name string under the key "teacher_id".
     */
    private static final String TEACHER_NAME = "teacher_id";

    private ParentNoteListingAdapter adapter;
    private List<ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean> list = new ArrayList<>();
    private int studentId;
    private ParentAPIInterface parentApi;


    /**
     * teachername goes into the intent as a String extra under TEACHER_NAME.
     */
    public static Intent getStartIntent(Context context, int studentId, String teachername) {
        Intent intent = new Intent(context, ParentNoteListingActivity.class);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(TEACHER_NAME, teachername);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent the check is skipped, and studentId stays at its default of 0.
        if (intent != null) {
            studentId = intent.getIntExtra(STUDENT_ID, -1);
            if (studentId == -1) {
                Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        initUi();

        // Created after initUi but before onResume, which is the first caller of fetchNotes
        // through parentApi.
        parentApi = BaseApi.getClient(this).create(ParentAPIInterface.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchNotes();
    }

    private void initUi() {
        // Hides ibEdit for this list.
        ibEdit.setVisibility(View.GONE);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new ParentNoteListingAdapter(this, list);
        adapter.setMessage(getString(R.string.no_notes_found));
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_SYLLABUS);
        // position indexes the shared list, which updateList keeps in step with the adapter.
        adapter.setCallback(new Callback() {
            @Override
            public void onItemClick(int position, String title) {
                ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean notesBean = list.get(position);
                Intent intent = NoteCommentActivity.getStartIntent(ParentNoteListingActivity.this, notesBean.getId());
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }


    private void fetchNotes() {
        Call<ParentNoteListingResponse> call = parentApi.getNotes(studentId);
        // Loading is cleared in both callbacks, whatever the outcome.
        adapter.setLoading(true);
        call.enqueue(new retrofit2.Callback<ParentNoteListingResponse>() {
            @Override
            public void onResponse(Call<ParentNoteListingResponse> call, Response<ParentNoteListingResponse> response) {
                adapter.setLoading(false);
                if (response.isSuccessful()) {
                    List<ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean> notes = response.body().getData().getDiaryList().getNotes();
                    updateList(notes);
                } else {
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ParentNoteListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ParentNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        // Sets the empty-state message so that an empty list explains the failure.
                        // The server-message path above leaves the message unchanged.
                        adapter.setMessage(getString(R.string.some_error_occurred));
                    }
                }
            }

            @Override
            public void onFailure(Call<ParentNoteListingResponse> call, Throwable t) {
                adapter.setLoading(false);
                Toast.makeText(ParentNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                adapter.setMessage(getString(R.string.some_error_occurred));
            }
        });
    }

    /**
     * Refills the list in place, because the adapter holds the same object. A null notes list
     * keeps the items already shown and only resets the empty message to "no notes found". An
     * empty list clears all items.
     */
    private void updateList(List<ParentNoteListingResponse.DataBean.DiaryListBean.NotesBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        } else
            adapter.setMessage(getString(R.string.no_notes_found));
    }

    /**
     * No add option is offered, which matches the null listener below.
     */
    @Override
    public boolean shouldShowAddOption() {
        return false;
    }

    @Override
    public View.OnClickListener setOnAddClickListener() {
        return null;
    }
}
