/*
 * Loads the diary notes exchanged with one receiver from the teacher API and lets the teacher post
 * a new note. onCreate reads the receiver id and wires the adapter to the list field. onResume
 * calls fetchNotes, which refills that list in place and notifies the adapter. Posting goes
 * through a write-comment dialog, and a successful post calls fetchNotes again, so the list
 * matches the server after both a resume and a post. Server errors go through showError; network
 * failures show a generic toast.
 */
package norrator.org.bravonia.android.activities.diary.teacher;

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

import norrator.org.bravonia.android.activities.diary.NoteCommentActivity;
import norrator.org.bravonia.android.activities.diary.NoteListingActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.diary.InstituteNoteListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.TeacherNoteCreateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.InstituteNoteListingResponse;
import norrator.org.bravonia.android.api.response.notes.TeacherNoteListingResponse;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A teacher's diary with one student: the notes between them, reloaded on every resume; add
 * writes a new note to the student.
 */
public class TeacherNoteListingActivity extends NoteListingActivity {

    /**
     * The staff-room subclass stores a colleague's id under this same key, so the value is a
     * receiver id and not always a student's.
     */
    protected static final String RECEIVER_ID = "student_id";
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never replaced.
     * Row clicks index into it by position.
     */
    private final List<InstituteNoteListingResponse.DataBean.DiaryListBean.NotesBean> list = new ArrayList<>();
    private InstituteNoteListingAdapter adapter;
    private TeacherApiInterface teacherApi;
    private int receiverId;

    /**
     * Builds the intent for this class; the staff-room subclass has its own factory that uses the
     * same extra.
     */
    public static Intent getStartIntent(Context context, int studentId) {
        Intent intent = new Intent(context, TeacherNoteListingActivity.class);
        intent.putExtra(RECEIVER_ID, studentId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        // -1 when the extra is missing, and it is then sent to the server unchanged.
        receiverId = getIntent().getIntExtra(RECEIVER_ID, -1);
        adapter = new InstituteNoteListingAdapter(this, list);
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_SYLLABUS);
        adapter.setMessage(getString(R.string.no_notes_found));
        adapter.setCallback(new InstituteNoteListingAdapter.Callback() {
            @Override
            public void onItemClick(int position, String title) {
                // Looks up the clicked position in the shared list and opens that note's comments.
                startActivity(NoteCommentActivity.getStartIntent(TeacherNoteListingActivity.this, list.get(position).getId()));
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the comments screen reloads the notes.
        fetchNotes();
    }

    private void fetchNotes() {
        // The adapter shows its loading state until one of the two callbacks below clears it.
        adapter.setLoading(true);
        teacherApi.getNotes(receiverId).enqueue(new retrofit2.Callback<TeacherNoteListingResponse>() {
            @Override
            public void onResponse(Call<TeacherNoteListingResponse> call, Response<TeacherNoteListingResponse> response) {
                adapter.setLoading(false);
                if (response.isSuccessful()) {
                    // Clearing before adding keeps a single copy of each note per reload;
                    // notifyDataSetChanged then redraws the whole list.
                    list.clear();
                    list.addAll(response.body().getData().getDiaryList().getNotes());
                    adapter.notifyDataSetChanged();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<TeacherNoteListingResponse> call, Throwable t) {
                adapter.setLoading(false);
                Toast.makeText(TeacherNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses the error body as JSON into ErrorResponse and toasts its message. Any exception on
     * the way, such as an absent or non-JSON body, falls back to the generic message.
     */
    private void showError(Response<?> response) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean shouldShowAddOption() {
        return true;
    }

    @Override
    public View.OnClickListener setOnAddClickListener() {
        // A new listener is built for each click, because the base class asks for one every time.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteCommentDialog.show(TeacherNoteListingActivity.this, new WriteCommentDialog.Callback() {
                    @Override
                    public void onSubmit(String s) {
                        // Posts the typed text to the same receiver id the list was loaded for.
                        teacherApi.postNote(new TeacherNoteCreateRequestBody(receiverId, s)).enqueue(new retrofit2.Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                if (response.isSuccessful()) {
                                    Toast.makeText(TeacherNoteListingActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                                    // Reloads from the server rather than inserting locally, so
                                    // the new note shows as the server stored it.
                                    fetchNotes();
                                } else {
                                    showError(response);
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                Toast.makeText(TeacherNoteListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // Cancelling the dialog posts nothing.
                    @Override
                    public void onCancel() {
                    }
                });
            }
        };
    }
}
