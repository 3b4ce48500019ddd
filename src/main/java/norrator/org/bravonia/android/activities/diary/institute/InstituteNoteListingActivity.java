/*
 * Shows the notes of one teacher, identified by an int extra, as a vertical list and lets the user
 * post a new note. onCreate builds the API client and the adapter. onResume and each successful
 * post call fetchNotes, which passes the returned notes to setNotes; setNotes refills the shared
 * list field in place. The adapter, the item-click handler and setNotes all work on that one list,
 * so a tapped position maps straight to a note id that opens NoteCommentActivity. Server errors
 * show the message parsed from the error body, or a generic message if parsing fails.
 */
package norrator.org.bravonia.android.activities.diary.institute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.diary.NoteCommentActivity;
import norrator.org.bravonia.android.activities.diary.NoteListingActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.diary.InstituteNoteListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.request.InstituteAddNoteRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.InstituteNoteListingResponse;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;

public class InstituteNoteListingActivity extends NoteListingActivity {
    /**
     * Intent extra key that onCreate reads back; -1 as the default value marks a missing extra.
     */
    private static final String TEACHER_ID = "teacher_id";
    private List<InstituteNoteListingResponse.DataBean.DiaryListBean.NotesBean> list = new ArrayList<>();
    private InstituteNoteListingAdapter adapter;
    private InstituteApiInterface instituteApiInterface;
    private int teacherId;


    /**
     * Builds the intent that starts this screen for the given teacher id. Callers should pass a
     * value other than -1, because onCreate treats -1 as missing.
     */
    public static Intent getStartIntent(Context context, int teacherId) {
        Intent intent = new Intent(context, InstituteNoteListingActivity.class);
        intent.putExtra(TEACHER_ID, teacherId);

        return intent;
    }

    /**
     * The add button opens a comment dialog. Submitting its text posts it as a note for teacherId
     * and, on success, reloads the list so the new note appears.
     */
    @Override
    public View.OnClickListener setOnAddClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteCommentDialog.show(InstituteNoteListingActivity.this, new WriteCommentDialog.Callback() {
                    @Override
                    public void onSubmit(String s) {
                        instituteApiInterface.postNote(new InstituteAddNoteRequestBody(teacherId, s)).enqueue(new retrofit2.Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                if (response.isSuccessful()) {
                                    Toast.makeText(InstituteNoteListingActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                                    // Refetches rather than inserting the note locally, so the
                                    // list shows the server's state.
                                    fetchNotes(teacherId);
                                }
                                else{
                                    try {
                                        // A non-2xx reply is expected to carry a JSON error with a
                                        // message. If the body is absent or can't be parsed, the
                                        // catch below falls back to the generic error toast.
                                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                        Toast.makeText(InstituteNoteListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(InstituteNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                Toast.makeText(InstituteNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    // Cancelling the dialog does nothing.
                    @Override
                    public void onCancel() {

                    }
                });
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before onResume calls fetchNotes.
        instituteApiInterface = BaseApi.getClient(this).create(InstituteApiInterface.class);

        // Assigns and checks in one step. A missing extra yields -1, and the activity closes
        // before any adapter is created.
        if ((teacherId = getIntent().getIntExtra(TEACHER_ID, -1)) == -1) {
            finish();
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            return;
        }

        // The adapter gets this same list instance, and setNotes refills it in place so the
        // adapter and the click handler index the same items.
        adapter = new InstituteNoteListingAdapter(this, list);
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_SYLLABUS);
        adapter.setMessage(getString(R.string.no_notes_found));
        // position indexes the shared list, which setNotes keeps in step with the adapter.
        adapter.setCallback(new InstituteNoteListingAdapter.Callback() {
            @Override
            public void onItemClick(int position, String title) {
                InstituteNoteListingResponse.DataBean.DiaryListBean.NotesBean notesBean = list.get(position);

                Intent intent = NoteCommentActivity.getStartIntent(InstituteNoteListingActivity.this, notesBean.getId());
                startActivity(intent);
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    /**
     * Fetches on every resume, so the list reloads both on first show and when the user returns
     * from a note's comments.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fetchNotes(teacherId);
    }

    /**
     * Keeps the adapter in its loading state until the call ends either way. It then replaces the
     * list on success or shows an error toast.
     */
    private void fetchNotes(int teacherId) {
        Call<InstituteNoteListingResponse> call = instituteApiInterface.getNoteList(teacherId);
        adapter.setLoading(true);
        call.enqueue(new retrofit2.Callback<InstituteNoteListingResponse>() {
            @Override
            public void onResponse(Call<InstituteNoteListingResponse> call, Response<InstituteNoteListingResponse> response) {
                // Loading is cleared before the status check, so a failed reply doesn't leave the
                // adapter in its loading state.
                adapter.setLoading(false);
                if (response.isSuccessful()) {
                    // Assumes that a successful body has data, a diary list and notes all present.
                    List<InstituteNoteListingResponse.DataBean.DiaryListBean.NotesBean> notes = response.body().getData().getDiaryList().getNotes();
                    setNotes(notes);
                } else {
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(InstituteNoteListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InstituteNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<InstituteNoteListingResponse> call, Throwable t) {
                adapter.setLoading(false);
                Toast.makeText(InstituteNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Replaces the contents rather than the reference, because the adapter holds the same list
     * object. For example, 3 old notes and 2 fetched ones leave exactly the 2 fetched, and then
     * the whole adapter is redrawn.
     */
    private void setNotes(List<InstituteNoteListingResponse.DataBean.DiaryListBean.NotesBean> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }

        this.list.addAll(list);
        adapter.notifyDataSetChanged();

    }

    /**
     * Enables the add option whose listener setOnAddClickListener supplies.
     */
    @Override
    public boolean shouldShowAddOption() {
        return true;
    }
}
