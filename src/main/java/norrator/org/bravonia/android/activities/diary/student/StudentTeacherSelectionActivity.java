/*
 * Lets a student pick a teacher and post a note to them. onCreate binds the views and builds the
 * API clients. It sets up a list that does not scroll itself and plays a fade-and-slide layout
 * animation, then calls getTeachers. getTeachers fills subject_teacher and attaches the adapter on
 * success, and finishes the activity on any error. Tapping a row whose bean has a program opens
 * WriteCommentDialog. Submitting it calls postNote with that program's teacher id, and a
 * successful post finishes the activity.
 */
package norrator.org.bravonia.android.activities.diary.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.teacherlisting.StudentTeacherListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.StudentAddNoteRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.trainee.TeacherListingNewResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.Utils;

public class StudentTeacherSelectionActivity extends BaseActivity {


    private UserApiInterface api;
    FragmentManager fm;
    CustomDialogFragment dFragment;
    /**
     * Holds the row entry animation, a fade-in combined with a slide down, applied when the
     * RecyclerView lays out its children.
     */
    LayoutAnimationController controller;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Passed to the adapter in onCreate. getTeachers clears and refills it in place, and
     * onItemClick indexes it by position.
     */
    private List<TeacherListingNewResponse.DataBean> subject_teacher = new ArrayList<>();
    private StudentTeacherListingAdapter adapter;

    private StudentApiInterface studentApi;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, StudentTeacherSelectionActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_teacher_listing);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.select_teacher));
        }

        // Runs after setContentView so R.id.recycler exists. recyclerView is null until this call,
        // so the list setup below must follow it.
        ButterKnife.bind(this);

        api = BaseApi.getClient(this).create(UserApiInterface.class);
        studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);

        recyclerView.setNestedScrollingEnabled(false);
        // canScrollVertically returning false, together with nested scrolling turned off, keeps
        // the list from scrolling on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                //Disable vertical scrolling
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // The last argument is the message the adapter is given for when no teachers are
        // available.
        adapter = new StudentTeacherListingAdapter(subject_teacher, Glide.with(this), this, getString(R.string.teacher_list_not_available));
        adapter.setCallback(new StudentTeacherListingAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // position indexes subject_teacher, the adapter's backing list. A bean with no
                // program has no teacher id, so the tap does nothing.
                TeacherListingNewResponse.DataBean bean = subject_teacher.get(position);
                if (bean.getProgram() == null) return;
                int teacherId = bean.getProgram().getTeacher_id();
                showNoteDialog(teacherId);
            }
        });

        // true makes the child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // The Y delta runs from -1.0 to 0.0 of the row's own height, so each row slides down one
        // row height into place over 100 ms while fading from 0 to 1 over 500 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // A delay of 0.5 staggers each row by half the animation's duration. The set's longest
        // child is 500 ms, so rows 0, 1 and 2 start at about 0, 250 and 500 ms.
        controller = new LayoutAnimationController(
                set, 0.5f
        );
        recyclerView.setLayoutAnimation(controller);

        // Called last, once the adapter and its callback are ready to receive data.
        getTeachers();
    }

    /**
     * Submitting the dialog posts the entered note to teacherId. Cancelling does nothing and
     * leaves the teacher list on screen.
     */
    private void showNoteDialog(int teacherId) {
        WriteCommentDialog.show(this, new WriteCommentDialog.Callback() {
            @Override
            public void onSubmit(String note) {
                postNote(note, teacherId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shows a progress dialog for the call. A successful post toasts and finishes the activity,
     * returning to the previous screen.
     */
    private void postNote(String note, int teacherId) {
        Call<JsonElement> call = studentApi.postNote(new StudentAddNoteRequestBody(teacherId, note));
        CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.posting_note), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(StudentTeacherSelectionActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    try {
                        Gson gson = new Gson();
                        String errorBody = response.errorBody().string();
                        // An error reply's body is parsed as ErrorResponse and its message
                        // toasted. Any exception while reading or parsing falls back to the
                        // generic error toast.
                        ErrorResponse errorResponse = gson.fromJson(errorBody, ErrorResponse.class);
                        Toast.makeText(StudentTeacherSelectionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(StudentTeacherSelectionActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(StudentTeacherSelectionActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Kept in fields because the callbacks dismiss the dialog through dFragment. getTeachers runs
     * only from onCreate, so the field still refers to this dialog.
     */
    private void getTeachers() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_teacher_list), false);
        dFragment.show(fm, "TAG");
        adapter.setLoading(true);

        Call<TeacherListingNewResponse> call = studentApi.getTeachersList();
        call.enqueue(new Callback<TeacherListingNewResponse>() {
            @Override
            public void onResponse(Call<TeacherListingNewResponse> call, Response<TeacherListingNewResponse> response) {
                dFragment.dismiss();
                adapter.setLoading(false);
                if (response.isSuccessful()) {
                    TeacherListingNewResponse body = response.body();
                    List<TeacherListingNewResponse.DataBean> list = body.getData();
                    // If the data is null, subject_teacher keeps its previous contents. The notify
                    // and adapter attachment below still run.
                    if (list != null) {
                        subject_teacher.clear();
                        subject_teacher.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // The adapter is attached to the RecyclerView only on this success path. Every
                    // error path finishes the activity instead.
                    recyclerView.setAdapter(adapter);
                } else {
                    try {
                        Gson gson = new Gson();
                        String s = response.errorBody().string();
                        ErrorResponse errorResponse = gson.fromJson(s, ErrorResponse.class);
                        Toast.makeText(StudentTeacherSelectionActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(StudentTeacherSelectionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                    // Any error response closes the screen, since there is no teacher to choose
                    // from.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<TeacherListingNewResponse> call, Throwable t) {
                dFragment.dismiss();
                adapter.setLoading(false);
                Toast.makeText(StudentTeacherSelectionActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button. The item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
