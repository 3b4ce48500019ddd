/*
 * Shows the teacher's classes and opens the student list of the tapped class; when that list
 * reports a posted note, this screen finishes with RESULT_OK too. onCreate binds views, starts
 * getTeacherClass, fades in the banner, and builds the adapter and the row animation in the same
 * way as ClassStudentListingActivity. getTeacherClass fills the shared list from the server and
 * attaches the adapter. onActivityResult passes a successful result on to whatever started this
 * screen.
 */
package norrator.org.bravonia.android.activities.diary.teacher;

import android.content.Context;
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

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.teacheronlineclass.TeacherClassListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherMyClassResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class SelectClassActivity extends BaseActivity {

    /**
     * Request code for the student list; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_SELECT_STUDENT = 1000;

    private TeacherApiInterface teacherApi;
    private TeacherClassListingAdapter adapter;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    LayoutAnimationController controller;

    @BindView(R.id.banner)
    ImageView banner;

    /**
     * Shared with the adapter, which is built over this same list, so the fetch refills it in
     * place.
     */
    public List<TeacherMyClassResponse.DataBean.ClassesBean> list = new ArrayList<>();
    CustomDialogFragment dFragment;
    FragmentManager fm;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SelectClassActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_listing);
        teacherApi= BaseApi.getClient(this).create(TeacherApiInterface.class);
        // Views are bound before the fetch starts and before the banner animation uses banner.
        ButterKnife.bind(this);
        // The request callback uses adapter, which is assigned later in onCreate.
        getTeacherClass();

        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.imagefadein);
        banner.startAnimation(anim);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_a_class);
        }

        // As in the student list, the layout manager turns off vertical scrolling of its own rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TeacherClassListingAdapter(list, this, getString(R.string.student_list_not_available));
        adapter.setOnItemClickListener(new TeacherClassListingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeacherMyClassResponse.DataBean.ClassesBean classesBean) {
                // The tapped class supplies all four extras; its type later decides whether its
                // students are fetched by class id or by batch grade subject id.
                Intent intent = ClassStudentListingActivity.getStartIntent(SelectClassActivity.this, classesBean.getClass_id(), classesBean.getClass_name(), classesBean.getType(), classesBean.getBatch_grade_subject_id());
                // Started for a result so that posting a note can close this screen too.
                startActivityForResult(intent, REQUEST_SELECT_STUDENT);
            }
        });
        // Same staggered animation as the student list: a 500 ms fade and a 100 ms slide from one
        // row height above, with each row starting 250 ms after the previous one.
        AnimationSet aSet = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        aSet.addAnimation(alpha);
        Animation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slideDown.setDuration(100);
        aSet.addAnimation(slideDown);

        controller = new LayoutAnimationController(aSet, 0.5f);
        recyclerView.setLayoutAnimation(controller);
    }

    /**
     * Shows the progress dialog, then requests the teacher's classes; both callbacks dismiss it.
     */
    private void getTeacherClass() {
        Call<TeacherMyClassResponse> teacherClassCall = teacherApi.getTeacherClass();
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_classes), false);
        dFragment.show(fm, "TAG");
        teacherClassCall.enqueue(new Callback<TeacherMyClassResponse>() {
            @Override
            public void onResponse(Call<TeacherMyClassResponse> call, Response<TeacherMyClassResponse> response) {
                // Dismissed first so the dialog closes on both success and error responses.
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    TeacherMyClassResponse teacherMyClassResponse = response.body();
                    List<TeacherMyClassResponse.DataBean.ClassesBean> dataBeans = teacherMyClassResponse.getData().getClasses();
                    list.clear();
                    list.addAll(dataBeans);
                    // The list is refilled in place, and the adapter is attached only once the
                    // data is there.
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                } else {
                    try {
                        // The error body is parsed as ErrorResponse to show the server's message;
                        // any exception, such as a missing body or bad JSON, falls back to the
                        // generic toast.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(SelectClassActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SelectClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TeacherMyClassResponse> call, Throwable t) {
                // Every failure shows the generic toast and closes the dialog.
                Toast.makeText(SelectClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                dFragment.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like Back; the superclass result is still returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ClassStudentListingActivity sets RESULT_OK only after a note is posted; leaving it with
        // Back gives RESULT_CANCELED, and this screen stays open for another pick.
        if (requestCode == REQUEST_SELECT_STUDENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
