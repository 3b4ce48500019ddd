/*
 * Shows one diary note with its comment thread and lets the user add comments. onCreate reads the
 * note id, and optionally a notification id, from the launching intent. It then wires the list
 * adapter and pull-to-refresh and calls fetchNoteDetails. That method loads the note's header
 * fields and message list from the note API and fills the views and the shared list that the
 * adapter displays. Posting a comment goes through the same API and, on success, runs
 * fetchNoteDetails again so the new comment appears. The student id picked out of each fetched
 * note is kept in a field and read later by both click handlers that open the student profile.
 */
package norrator.org.bravonia.android.activities.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.teacheronlineclass.StudentProfileActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.diary.NoteCommentsAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.NoteAPIInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.CreateNoteCommentRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.notes.NoteCommentListingResponse;
import norrator.org.bravonia.android.beans.User;

public class NoteCommentActivity extends BaseActivity {
    /**
     * Intent extra key under which getStartIntent stores the note id; onCreate reads it back with
     * -1 as the missing value.
     */
    private static final String NOTE_ID = "note_id";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btnSend)
    View btnSend;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ivUser)
    ImageView ivUser;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.comment_container)
    FrameLayout commentContainer;
    @BindView(R.id.tvReceiver)
    TextView tvReceiver;

    @BindView(R.id.studentLayout)
    LinearLayout studentLayout;
    /**
     * Id of the note on screen; set once in onCreate and reused by every refresh and every comment
     * post.
     */
    private int noteId;
    private NoteAPIInterface noteApi;
    private NoteCommentsAdapter adapter;
    /**
     * Backing list owned by this activity and shared with NoteCommentsAdapter; setList replaces
     * its contents in place so the adapter keeps working on the same object.
     */
    private List<NoteCommentListingResponse.DataBean.MessagesBean> list = new ArrayList<>();
    /**
     * True while a note fetch is in flight; the swipe-refresh listener checks it so a pull does
     * not start a second request, and both callback paths reset it.
     */
    private boolean isFetchingNotes;

    private static final String TAG = "NoteCommentActivity";

    /**
     * Role of the logged-in user, or null if no user is stored; passed to the adapter and compared
     * with Constants.teacher to decide whether the header opens the student profile.
     */
    private String role;

    /**
     * Id of whichever party of the fetched note has role student; stays 0 until a fetch finds one,
     * and keeps its old value when neither party is a student.
     */
    private int studentID;

    /**
     * Builds a launch intent carrying only the note id, so onCreate skips the notification read.
     */
    public static Intent getStartIntent(Context context, int noteId) {
        Intent intent = new Intent(context, NoteCommentActivity.class);
        intent.putExtra(NOTE_ID, noteId);
        return intent;
    }

    /**
     * Also carries a notification id under Constants.id, which onCreate marks as read before
     * loading the note; the note id comes first in the arguments and the notification id second.
     */
    public static Intent getStartIntent(Context context, int noteId, int nid) {
        Intent intent = new Intent(context, NoteCommentActivity.class);
        intent.putExtra(Constants.id, nid);
        intent.putExtra(NOTE_ID, noteId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_comment);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras default to -1, which doubles as the absent marker, so a real id of -1 would
        // be treated as missing.
        noteId = intent.getIntExtra(NOTE_ID, -1);
        int nid = intent.getIntExtra(Constants.id, -1);
        // The read-notification call is sent before the note id check, so it still goes out when
        // the activity then finishes for lack of a note id.
        if (nid != -1)
            readNotification(nid);
        // Without a note id there is nothing to load, so the activity reports an error and closes;
        // returning here keeps the rest of setup from running on a finishing activity.
        if (noteId == -1) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "onCreate: note id is invalid");
            finish();
            return;
        }

        User user = User.getLoggedInUserInstance(this);
        if (user != null) {
            role = user.getRole();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.note_detail);
        }
        noteApi = BaseApi.getClient(this).create(NoteAPIInterface.class);


        // The list reports that it cannot scroll vertically, so it never handles vertical scroll
        // gestures itself.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter reads the shared list directly and shows the empty icon and message when it
        // has no items; postComment later overwrites that message with server errors.
        adapter = new NoteCommentsAdapter(this, list, role);
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_SYLLABUS);
        adapter.setMessage(getString(R.string.no_comments_found));
        recycler.setAdapter(adapter);
        fetchNoteDetails(noteId);
        // Pull-to-refresh reloads the whole note; if a fetch is already running the pull is
        // ignored, and that running fetch's callback clears the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isFetchingNotes) {
                    fetchNoteDetails(noteId);
                }
            }
        });


        // Tapping a student in a comment opens the profile for studentID from the last fetch; the
        // tapped message is not used, and unlike the header click there is no role check.
        adapter.setCallback(new NoteCommentsAdapter.Callback() {
            @Override
            public void onStudentClick(NoteCommentListingResponse.DataBean.MessagesBean messagesBean) {
                Intent intent1 = StudentProfileActivity.getStartIntent(NoteCommentActivity.this, studentID);
                startActivity(intent1);
            }
        });
    }

    /**
     * Parses a server timestamp of the form yyyy-MM-dd HH:mm:ss as Asia/Calcutta time and shows it
     * in tvDate as day, short month and year, then a 12-hour time with AM/PM, in the device's
     * default zone and locale.
     */
    public void setDate(String t) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            String string = outputFormat.format(inputFormat.parse(t));
            tvDate.setText(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the text typed in etComment as a comment on the current note; empty text is dropped,
     * but text of only spaces is sent because it is not trimmed.
     */
    @OnClick(R.id.btnSend)
    void postComment() {
        String comment = etComment.getText().toString();
        if (comment.isEmpty())
            return;
        noteApi.postComment(new CreateNoteCommentRequestBody(noteId, comment)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // On success the input is cleared and the note is fetched again, which replaces
                // the whole comment list rather than adding the new comment locally.
                if (response.isSuccessful()) {
                    Toast.makeText(NoteCommentActivity.this, R.string.comment_posted, Toast.LENGTH_SHORT).show();
                    etComment.setText("");
                    fetchNoteDetails(noteId);
                } else {
                    // Error bodies are parsed as ErrorResponse JSON, and its message is shown as a
                    // toast and also set as the adapter's empty-list message; any failure while
                    // reading or parsing falls back to the generic error text.
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(NoteCommentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        adapter.setMessage(error.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(NoteCommentActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        adapter.setMessage(getString(R.string.some_error_occurred));
                    }
                }
            }

            // A network failure or unreadable response leaves the typed comment in the field so it
            // can be sent again.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Toast.makeText(NoteCommentActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                adapter.setMessage(getString(R.string.some_error_occurred));
            }
        });
    }

    /**
     * Loads the note and its comments. The refresh spinner, the adapter's loading state and
     * isFetchingNotes are all set before the call and cleared first thing in both onResponse and
     * onFailure, so they stay in step.
     */
    private void fetchNoteDetails(int noteId) {
        Call<NoteCommentListingResponse> note = noteApi.getNote(noteId);
        swipeRefreshLayout.setRefreshing(true);
        adapter.setLoading(true);
        isFetchingNotes = true;
        note.enqueue(new Callback<NoteCommentListingResponse>() {
            @Override
            public void onResponse(Call<NoteCommentListingResponse> call, Response<NoteCommentListingResponse
                    > response) {
                swipeRefreshLayout.setRefreshing(false);
                adapter.setLoading(false);
                isFetchingNotes = false;
                if (response.isSuccessful()) {
                    NoteCommentListingResponse body = response.body();
                    List<NoteCommentListingResponse.DataBean.MessagesBean> messages = body.getData().getMessages();
                    // A null message list leaves the previously shown comments unchanged instead
                    // of clearing them.
                    if (messages != null)
                        setList(messages);
                    String fromProfilePic = body.getData().getFrom().getProfile_pic();
                    String note = body.getData().getNote();
                    String fromUserName = body.getData().getFrom().getName();
                    String toUserName = body.getData().getTo().getName();
                    String toUserRole = body.getData().getTo().getRole();
                    String fromUserRole = body.getData().getFrom().getRole();

                    // Picks the student side of the note, checking the recipient first: to =
                    // student and from = teacher gives the recipient's id, while to = teacher and
                    // from = student gives the sender's id; if either role is empty, nothing
                    // changes.
                    if (!TextUtils.isEmpty(toUserRole) && !TextUtils.isEmpty(fromUserRole)) {
                        if (toUserRole.equalsIgnoreCase("student")) {
                            studentID = body.getData().getTo().getId();
                        } else if (fromUserRole.equalsIgnoreCase("student")) {
                            studentID = body.getData().getFrom().getId();
                        }
                    }

                    String date = body.getData().getCreated_date();
                    // The header click is set again on each successful fetch; it opens the student
                    // profile only when the logged-in role equals Constants.teacher, ignoring
                    // case, and it reads studentID at tap time, not when the listener is set.
                    studentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Constants.teacher.equalsIgnoreCase(role)) {
                                Intent intent = StudentProfileActivity.getStartIntent(NoteCommentActivity.this, studentID);
                                startActivity(intent);
                            }

                        }
                    });


                    // Before Glide loads the sender's picture as a bitmap into ivUser with
                    // default_user as placeholder, a null URL is swapped for an empty string.
                    if (fromProfilePic == null) fromProfilePic = "";



                    Glide.with(getApplicationContext())
                            .load(fromProfilePic).asBitmap()
                            .placeholder(R.drawable.default_user)
                            .into(ivUser);
                    tvNote.setText(note);
                    tvUserName.setText(fromUserName);
                    tvReceiver.setText(toUserName);
                    setDate(date);

                } else {
                    // Unlike in postComment, a failed fetch only toasts the server's message and
                    // leaves the adapter's empty message alone; the old header and list stay on
                    // screen.
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(NoteCommentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(NoteCommentActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A network failure keeps whatever note and comments were already shown.
            @Override
            public void onFailure(Call<NoteCommentListingResponse> call, Throwable t) {
                isFetchingNotes = false;
                swipeRefreshLayout.setRefreshing(false);
                adapter.setLoading(false);
                Toast.makeText(NoteCommentActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * The toolbar up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the shared list's contents in place and redraws the whole adapter; the adapter
     * holds this same list object, so reassigning the field instead would leave it showing stale
     * items.
     */
    public void setList(List<NoteCommentListingResponse.DataBean.MessagesBean> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Tells the server that notification nid has been read. It runs independently of the note
     * fetch; success is only logged, and failures are printed without telling the user.
     */
    private void readNotification(int nid) {
        UserApiInterface apiInterface = BaseApi.getClient(getApplicationContext()).create(UserApiInterface.class);
        Call<JsonElement> call = apiInterface.postReadNotification(nid);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse:  Success");
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
