/*
 * Shows today's subjects for one class, identified by the class id carried in the start intent.
 * Creation stops with an error toast if that id is absent. Every resume calls fetchTodaysClass,
 * which shows a progress dialog and requests the listing from the institute API. On success it
 * refills the shared subjects list and attaches a new animated adapter, whose video taps open
 * SessionViewingActivity for that class. A scroll listener shows the bottom bar while the page
 * scrolls down and hides it after scrolling pauses.
 */
package norrator.org.bravonia.android.activities.institute;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.widget.NestedScrollView;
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
import norrator.org.bravonia.android.activities.chapterviewing.SessionViewingActivity;
import norrator.org.bravonia.android.adapters.todaysclass.TodayClassAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.todaysclass.TodayClassListingResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class InstituteClassTodaysClassActivity extends BaseActivity {
    private static final String TAG = "TodaysClassActivity";

    /**
     * Read once in onCreate, where -1 marks a missing extra. It is then reused by every onResume
     * fetch and by the video-click callback.
     */
    private int classId;
    private UserApiInterface api;
    /**
     * Serves the getTodaysClass request made on each resume.
     */
    private InstituteApiInterface offlineClassApi;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.released_session_circle)
    View releasedSessionCircle;
    @BindView(R.id.attended_session_circle)
    View attendedSessionCircle;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScrollView;

    /**
     * Backing list handed to each new adapter. It is cleared and refilled in place on every
     * successful response, so it only ever holds the latest fetch.
     */
    private List<TodayClassListingResponse.DataBean.SubjectsBean> subjects = new ArrayList<>();
    private TodayClassAdapter adapter;
    @BindView(R.id.bottom_bar)
    LinearLayout bottom_bar;
    @BindView(R.id.invisibleLayout)
    LinearLayout invisibleLayout;
    @BindView(R.id.banner)
    ImageView banner;
    LayoutAnimationController controller;

    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;

    /**
     * Both fields are overwritten on every fetch. The response callback dismisses its own captured
     * copy, so a later fetch replacing dFragment cannot change which dialog a pending response
     * closes.
     */
    FragmentManager fm;
    CustomDialogFragment dFragment;

    /**
     * Builds the launch intent with classId under Constants.classId. A value of -1 is
     * indistinguishable from a missing extra and makes onCreate finish at once.
     */
    public static Intent getStartIntent(Context context, int classId) {
        Intent starter = new Intent(context, InstituteClassTodaysClassActivity.class);
        starter.putExtra(Constants.classId, classId);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_class);
        ButterKnife.bind(this);

        // The -1 default lets an absent extra be detected.
        classId = getIntent().getIntExtra(Constants.classId, -1);

        if (classId == -1) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "onCreate: invalid class id passed");
            finish();
            // Returning here skips API creation and view setup for an activity that is already
            // finishing.
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.my_class));
        }

        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.imagefadein);
        banner.startAnimation(startAnimation);

        api = BaseApi.getClient(this).create(UserApiInterface.class);
        offlineClassApi = BaseApi.getClient(this).create(InstituteApiInterface.class);

        // SRC_IN keeps each circle's background shape but replaces its colour, giving the two
        // legend dots brown and purple fills.
        attendedSessionCircle.getBackground().setColorFilter(
                new PorterDuffColorFilter(getResources().getColor(R.color.brown),
                        PorterDuff.Mode.SRC_IN));
        releasedSessionCircle.getBackground().setColorFilter(
                new PorterDuffColorFilter(Color.parseColor("#9287bf"),
                        PorterDuff.Mode.SRC_IN));

        // With nested scrolling off and vertical scrolling refused by the layout manager, the
        // outer NestedScrollView does all the scrolling. The list scrolls as part of the page
        // rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        // Only downward scrolls are handled. Scrolling up leaves the bar in whatever state it is
        // in until the pending hide runs.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private final Handler handler = new Handler();
            private final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    bottom_bar.setVisibility(View.GONE);
                    invisibleLayout.setVisibility(View.GONE);
                }
            };

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (scrollY > oldScrollY) {
                    //scroll down
                    bottom_bar.setVisibility(View.VISIBLE);
                    // INVISIBLE, unlike GONE, keeps this layout's space while the bar is shown.
                    // Both views become GONE when the delayed runnable fires.
                    invisibleLayout.setVisibility(View.INVISIBLE);

                    // The handler and runnable are shared by all events, so removeCallbacks
                    // cancels the pending hide. The hide runs 2000 ms after the last downward
                    // scroll event.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 2000);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchTodaysClass(classId);
    }

    /**
     * Shows a non-cancelable progress dialog, then enqueues the request. The dialog is closed on
     * every outcome, because both onResponse and onFailure dismiss it.
     */
    private void fetchTodaysClass(int classId) {
        fm = getSupportFragmentManager();

        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_class), false);
        dFragment.show(fm, "TAG");
        final CustomDialogFragment progressDialog = dFragment;

        Call<TodayClassListingResponse> call = offlineClassApi.getTodaysClass(classId);
        call.enqueue(new Callback<TodayClassListingResponse>() {
            @Override
            public void onResponse(Call<TodayClassListingResponse> call, Response<TodayClassListingResponse> response) {
                // Dismissed before branching, so success and HTTP error both close the dialog.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    List<TodayClassListingResponse.DataBean.SubjectsBean> apiData = response.body().getData().getSubjects();

                    subjects.clear();
                    subjects.addAll(apiData);

                    // A fresh adapter is built on each success, with the string shown when a class
                    // has no details.
                    adapter = new TodayClassAdapter(subjects, InstituteClassTodaysClassActivity.this, getString(R.string.class_details_not_available));
                    adapter.setCallback(new TodayClassAdapter.Callback() {
                        @Override
                        public void onVideoItemClicked(String contentId, String sectionId, int sessionNo) {
                            // Both strings must parse as integers or this throws
                            // NumberFormatException. The content id is passed on as an int.
                            Intent intent = SessionViewingActivity.getStartIntent(InstituteClassTodaysClassActivity.this, Integer.valueOf(contentId), classId, Integer.parseInt(sectionId), sessionNo);
                            startActivity(intent);
                        }
                    });

                    // The set shares one interpolator. Each item fades in over 500 ms while
                    // sliding down from one of its own heights above its final place in 100 ms.
                    final AnimationSet animationSet = new AnimationSet(true);
                    Animation animFade = new AlphaAnimation(0.0f, 1.0f);
                    animFade.setDuration(500L);
                    animationSet.addAnimation(animFade);
                    final Animation animMover = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                            0f, Animation.RELATIVE_TO_SELF,
                            0f, Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    animMover.setDuration(100L);
                    animationSet.addAnimation(animMover);

                    // A delay of 0.5 starts each child half the animation's duration after the
                    // previous one, so rows cascade in.
                    controller = new LayoutAnimationController(animationSet, 0.5f);
                    recyclerView.setLayoutAnimation(controller);

                    // The layout animation is set before the adapter, so it applies when the new
                    // rows are first laid out.
                    recyclerView.setAdapter(adapter);
                } else {
                    // Non-2xx responses are expected to carry a JSON ErrorResponse whose message
                    // is toasted. Any failure to read or parse that body falls back to the generic
                    // error toast.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);

                        Toast.makeText(InstituteClassTodaysClassActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InstituteClassTodaysClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TodayClassListingResponse> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(InstituteClassTodaysClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow simply finishes the activity, and the superclass still sees the
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
