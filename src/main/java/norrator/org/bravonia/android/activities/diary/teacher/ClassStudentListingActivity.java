/*
 * Lists the students of one teacher class and lets the teacher post a note about a student; a
 * successful post closes the screen with RESULT_OK. getStartIntent packs the class id, name, type
 * and batch grade subject id as extras, and onCreate reads them back, starts the fetch, and builds
 * the list, adapter and row animation. fetchClassStudents picks one of two endpoints by type. Both
 * callbacks refill the same list the adapter was given, and class-teacher beans are first
 * converted into the subject-teacher bean type. onDestroy cancels whichever fetch call was
 * started, and the failure callbacks then return early without touching the dialog.
 */
package norrator.org.bravonia.android.activities.diary.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import java.util.HashMap;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.teacheronlineclass.ClassChildrenListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.TeacherNoteCreateRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherClassStudentResponse;
import norrator.org.bravonia.android.api.response.todaysclass.ClassTeacherStudentResponseBody;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.Utils;

public class ClassStudentListingActivity extends BaseActivity {
    private static final String TAG = "ClassChildrenListingAct";
    private int classId;
    private int batchGradeSubjectId;
    private String className;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    LayoutAnimationController controller;
    private TeacherApiInterface teacherApi;
    /**
     * Rows shown by the adapter; this same list object is handed to the adapter, so each
     * successful fetch clears and refills it in place instead of replacing it.
     */
    private List<TeacherClassStudentResponse.DataBean.StudentBean> list = new ArrayList<>();
    private ClassChildrenListingAdapter adapter;
    /**
     * Progress dialog created and shown by fetchClassStudents and dismissed by the fetch
     * callbacks.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;
    /**
     * Kept so onDestroy can cancel it; per fetch only one of this and subjectTeacherStudentCall is
     * assigned, chosen by type.
     */
    private Call<ClassTeacherStudentResponseBody> classTeacherStudentCall;
    private String type;
    private Call<TeacherClassStudentResponse> subjectTeacherStudentCall;

    /**
     * classId must not be -1, because onCreate treats -1 as a missing id and closes the screen.
     */
    public static Intent getStartIntent(Context context, int classId, String className, String type, int batchGradeSubjectId) {
        Intent i = new Intent(context, ClassStudentListingActivity.class);
        i.putExtra(Constants.classId, classId);
        i.putExtra(Constants.className, className);
        i.putExtra(Constants.type, type);
        i.putExtra(Constants.batchGradeSubjectId, batchGradeSubjectId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_children_listing);
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        final Intent intent = getIntent();
        // -1 marks a missing id; only classId is checked below, and batchGradeSubjectId is passed
        // on as read.
        classId = intent.getIntExtra(Constants.classId, -1);
        className = intent.getStringExtra(Constants.className);
        type = intent.getStringExtra(Constants.type);
        batchGradeSubjectId = intent.getIntExtra(Constants.batchGradeSubjectId, -1);
        // With no class id the screen shows an error and closes before any request or view setup;
        // the return keeps onCreate from going on after finish().
        if (classId == -1) {
            Toast.makeText(ClassStudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The fetch starts before ButterKnife.bind and before adapter exists; Retrofit delivers
        // callbacks on the main thread, which is busy running onCreate, so they run only after
        // recyclerView and adapter are assigned.
        fetchClassStudents(classId, type);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null name sets an empty title.
            if (className != null) actionBar.setTitle(className);
            else actionBar.setTitle("");
        }
        ButterKnife.bind(this);

        // Vertical scrolling is turned off in the layout manager, so the RecyclerView does not
        // scroll its rows on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassChildrenListingAdapter(list, this, Glide.with(this));
        adapter.setOnItemClickListener(new ClassChildrenListingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeacherClassStudentResponse.DataBean.StudentBean student) {
                // Captured before the dialog opens so the submit callback posts the note for the
                // row that was tapped.
                final int student_id = student.getStudent_id();
                WriteCommentDialog.show(ClassStudentListingActivity.this, new WriteCommentDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSubmit(String noteText) {
                        // Sends the student id with the note text; on success the screen finishes
                        // with RESULT_OK, which SelectClassActivity takes as a signal to finish as
                        // well.
                        teacherApi.postNote(new TeacherNoteCreateRequestBody(student_id, noteText))
                                .enqueue(new Callback<JsonElement>() {
                                    @Override
                                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                        if (response.isSuccessful()) {
                                            Toast.makeText(ClassStudentListingActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            // The error body is parsed as ErrorResponse JSON to
                                            // show the server's message; any exception here, such
                                            // as a missing body or unreadable JSON, falls back to
                                            // the generic error toast.
                                            try {
                                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                                Toast.makeText(ClassStudentListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(ClassStudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonElement> call, Throwable t) {
                                        Toast.makeText(ClassStudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
            }
        });
        // Each row fades in over 500 ms while sliding down over 100 ms from one of its own heights
        // above its place; AnimationSet(true) makes both parts share one interpolator.
        AnimationSet aSet = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        aSet.addAnimation(alpha);
        Animation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slideDown.setDuration(100);
        aSet.addAnimation(slideDown);

        // The 0.5 delay is a fraction of the set's duration, which is its longest child's 500 ms,
        // so each row starts 250 ms after the one before it.
        controller = new LayoutAnimationController(aSet, 0.5f);
        recyclerView.setLayoutAnimation(controller);
    }

    /**
     * Shows the progress dialog, then requests the students; the type argument picks both the
     * endpoint and the response type.
     */
    private void fetchClassStudents(int classId, String type) {
        fm=getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_student), false);
        dFragment.show(fm, "TAG");
        // Subject teachers list students by batch grade subject, class teachers by class.
        switch (type) {
            // For type "subject" or "both" the request is keyed by batchGradeSubjectId; any other
            // value falls to default and is keyed by classId.
            case "subject":
            case "both":
                subjectTeacherStudentCall = teacherApi.getSubjectTeacherClassStudents(batchGradeSubjectId, new HashMap<>());
                subjectTeacherStudentCall.enqueue(new Callback<TeacherClassStudentResponse>() {
                    @Override
                    public void onResponse(Call<TeacherClassStudentResponse> call, Response<TeacherClassStudentResponse> response) {
                        // Dismissed before the status check so the dialog closes on both success
                        // and error responses.
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            TeacherClassStudentResponse teacherClassStudentResponse = response.body();
                            List<TeacherClassStudentResponse.DataBean.StudentBean> listData = teacherClassStudentResponse.getData().getStudents();
                            Log.d(TAG, "onResponse: fetched<<<<<<<<<, " + listData.size());
                            list.clear();
                            list.addAll(listData);
                            // After the shared list is refilled, notifyDataSetChanged refreshes
                            // the adapter, which is attached only now, so the list's first layout
                            // already holds the fetched rows.
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                        } else {
                            try {
                                // Same error-body handling as for posting a note.
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(ClassStudentListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ClassStudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherClassStudentResponse> call, Throwable t) {
                        // The only cancel comes from onDestroy, so a cancelled call returns
                        // without dismissing the dialog or showing a toast on a screen that is
                        // going away.
                        if (call.isCanceled()) return;
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(ClassStudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                classTeacherStudentCall = teacherApi.getTeacherClassStudents(classId, new HashMap<>());
                classTeacherStudentCall.enqueue(new Callback<ClassTeacherStudentResponseBody>() {
                    @Override
                    public void onResponse(Call<ClassTeacherStudentResponseBody> call, Response<ClassTeacherStudentResponseBody> response) {
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            final ClassTeacherStudentResponseBody body = response.body();
                            // The class-teacher response has its own bean type; each entry is
                            // copied field by field into the subject-teacher bean the adapter
                            // takes, in order, so three students in give three rows out.
                            List<TeacherClassStudentResponse.DataBean.StudentBean> listDatum = new ArrayList<>();
                            List<ClassTeacherStudentResponseBody.DataBean.StudentBean> listData = body.getData().getStudents();
                            for (int i = 0; i < listData.size(); i++) {
                                ClassTeacherStudentResponseBody.DataBean.StudentBean studentBean = listData.get(i);
                                listDatum.add(new TeacherClassStudentResponse.DataBean.StudentBean(studentBean.getStudent_id(), studentBean.getName(), studentBean.getProfile_pic(), studentBean.getTotalPeriods(), studentBean.getReleasedPeriods(), studentBean.getAttendedPeriods(), studentBean.getUser_id(), studentBean.getBatch_class_id(), studentBean.getPayment_status()));
                            }
                            list.clear();
                            list.addAll(listDatum);
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                        } else {
                            try {
                                // Same error-body handling as in the subject-teacher branch.
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(ClassStudentListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ClassStudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassTeacherStudentResponseBody> call, Throwable t) {
                        if (call.isCanceled()) return;
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(ClassStudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
        }

    }

    @Override
    protected void onDestroy() {
        // Either call may still be in flight; cancelling sends it to onFailure, where the
        // isCanceled check returns before any UI work.
        if (subjectTeacherStudentCall != null) subjectTeacherStudentCall.cancel();
        if (classTeacherStudentCall != null) classTeacherStudentCall.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like Back; the item still goes on to the superclass, whose return
        // value is used.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
