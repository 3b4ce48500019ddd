/*
 * Lists the classes assigned to the signed-in teacher and opens a class's children list when a row
 * is tapped. onCreate starts the fetch, then builds the recycler, its row animation and a
 * TeacherClassListingAdapter over the shared `list` field. The fetch callback clears and refills
 * that same list instance and notifies the adapter, so the list must be changed in place and never
 * reassigned. A progress dialog covers the fetch and is dismissed on every outcome except a
 * cancelled call. onDestroy cancels a request that is still pending.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.teacheronlineclass.TeacherClassListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherMyClassResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class TeacherClassListingActivity extends BaseActivity {

    @BindView(R.id.recycler)RecyclerView recyclerView;
    @BindView(R.id.banner)
    ImageView banner;
    private TeacherClassListingAdapter adapter;
    /**
     * The adapter is built over this exact instance, so the callback's clear and addAll are what
     * change the rows on screen.
     */
    public List<TeacherMyClassResponse.DataBean.ClassesBean> list = new ArrayList<>();
    private TeacherApiInterface teacherApi;
    /**
     * Kept only so onDestroy can cancel the request if the activity goes away before the reply
     * arrives.
     */
    private Call<TeacherMyClassResponse> classCall;
    CustomDialogFragment dFragment;
    FragmentManager fm;
    LayoutAnimationController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_listing);
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        ButterKnife.bind(this);
        // The fetch starts before the adapter is built, but Retrofit delivers its callbacks
        // asynchronously on the main thread, which is busy until onCreate returns, so `adapter` is
        // set before the callback touches it.
        getTeacherClass();

        Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.imagefadein);
        banner.startAnimation(animationFadeIn);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.online_classes);
        }
        // Turns off the recycler's own vertical scrolling; rows still lay out top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new TeacherClassListingAdapter(list, TeacherClassListingActivity.this, getString(R.string.student_list_not_available));
        adapter.setOnItemClickListener(new TeacherClassListingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeacherMyClassResponse.DataBean.ClassesBean classesBean) {
                // Passes the tapped class's id, name, type and batch-grade-subject id to
                // ClassChildrenListingActivity under the Constants keys.
                Intent intent = new Intent(TeacherClassListingActivity.this, ClassChildrenListingActivity.class);
                intent.putExtra(Constants.classId, classesBean.getClass_id());
                intent.putExtra(Constants.className, classesBean.getClass_name());
                intent.putExtra(Constants.type, classesBean.getType()
                );
                intent.putExtra(Constants.batchGradeSubjectId, classesBean.getBatch_grade_subject_id());
                startActivity(intent);
            }
        });

        // Each row fades in over 500 ms while sliding down from one row height above its place
        // over 100 ms. The set lasts 500 ms, so a 0.5 delay starts each row 250 ms after the one
        // before: the third row begins at 500 ms.
        AnimationSet animationSet = new AnimationSet(true);
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        animationSet.addAnimation(fadeIn);
        Animation translateIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        translateIn.setDuration(100);
        animationSet.addAnimation(translateIn);
        controller = new LayoutAnimationController(animationSet, 0.5f);
        recyclerView.setLayoutAnimation(controller);

        // Empty-state icon and message for the adapter, set before it is attached to the recycler.
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_CLASSES);
        adapter.setMessage(getString(R.string.no_class_found));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the call, keeps it in classCall for cancelling, shows a non-cancelable progress
     * dialog and enqueues the request; the results flow only into `list`, `adapter` and toasts.
     */
    private void getTeacherClass() {
        Call<TeacherMyClassResponse> call = teacherApi.getTeacherClass();
        classCall = call;
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_classes), false);
        dFragment.show(fm, "TAG");
        call.enqueue(new Callback<TeacherMyClassResponse>() {
            @Override
            public void onResponse(@NonNull Call<TeacherMyClassResponse> call, @NonNull Response<TeacherMyClassResponse> response) {
                if (response.isSuccessful()) {
                    TeacherMyClassResponse body = response.body();
                    TeacherMyClassResponse.DataBean data = body.getData();
                    List<TeacherMyClassResponse.DataBean.ClassesBean> classes = data.getClasses();
                    // Clearing before the emptiness check stops rows from an earlier reply from
                    // staying next to new ones.
                    list.clear();
                    if (classes != null && !classes.isEmpty()) {
                        list.addAll(classes);
                        adapter.notifyDataSetChanged();
                        dFragment.dismiss();
                    } else {
                        dFragment.dismiss();
                        Toast.makeText(TeacherClassListingActivity.this, getString(R.string.you_have_not_been_assigned), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    dFragment.dismiss();
                    try {
                        // A non-2xx reply's error body is read as ErrorResponse JSON to show its
                        // message; any failure to read or parse it falls back to the generic error
                        // toast.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TeacherClassListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TeacherClassListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TeacherMyClassResponse> call, @NonNull Throwable t) {
                // A cancel from onDestroy ends up here, and returning early avoids a toast and a
                // dialog dismiss on an activity that is being destroyed.
                if (call.isCanceled()) {
                    return;
                }
                Toast.makeText(TeacherClassListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                dFragment.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (classCall != null) {
            // Cancelling makes Retrofit report onFailure with isCanceled() true, which the
            // callback ignores.
            classCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
