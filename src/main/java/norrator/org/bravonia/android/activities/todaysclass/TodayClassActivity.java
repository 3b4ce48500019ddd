/*
 * Shows a student's classes for today as a list that is reloaded from the server each time the
 * screen resumes. onCreate binds the views, tints two legend circles, creates the API clients and
 * stops the list from scrolling on its own, so that the enclosing NestedScrollView does all the
 * scrolling; scrolling down shows a bottom bar for two seconds. fetchTodaysClass shows a progress
 * dialog and requests the list asynchronously. On success it builds a fresh adapter whose video
 * clicks open SessionViewingActivity, and it may show a one-time hint over the list. Errors are
 * reported by toast, and an empty result also closes the screen.
 */
package norrator.org.bravonia.android.activities.todaysclass;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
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
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.todaysclass.TodayClassListingResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

public class TodayClassActivity extends BaseActivity {
    private static final String TAG = "TodayClassActivity";
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.released_session_circle)
    View releasedSessionCircle;
    @BindView(R.id.attended_session_circle)
    View attendedSessionCircle;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScrollView;
    @BindView(R.id.bottom_bar)
    LinearLayout bottom_bar;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;
    @BindView(R.id.invisibleLayout)
    LinearLayout invisibleLayout;
    private TodayClassAdapter adapter;
    /**
     * Backing list handed to each new adapter; it is cleared and refilled in place on every
     * successful fetch, so the same list object is reused.
     */
    private List<TodayClassListingResponse.DataBean.SubjectsBean> subjects = new ArrayList<>();
    /**
     * dFragment and fm are reassigned on every fetch, so they only ever refer to the latest
     * progress dialog.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;
    private UserApiInterface api;
    private StudentApiInterface studentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_class);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.todays_class));
        ButterKnife.bind(this);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.imagefadein);
        banner.startAnimation(animation);
        api = BaseApi.getClient(this).create(UserApiInterface.class);
        studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);
        // SRC_IN keeps the shape of the circle's background drawable and replaces its colour with
        // the brown resource; the released circle below gets a fixed hex colour the same way.
        attendedSessionCircle.getBackground().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.brown), PorterDuff.Mode.SRC_IN));
        releasedSessionCircle.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#9287bf"), PorterDuff.Mode.SRC_IN));
        // With nested scrolling off and canScrollVertically returning false, the RecyclerView
        // never scrolls by itself; its rows move with the NestedScrollView instead.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // This is the same view as the bound nestedScrollView field, looked up again by id.
        NestedScrollView scrollView = findViewById(R.id.nestedScroll);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only downward movement reacts, for example scrollY 140 after oldScrollY 100;
                // scrolling up leaves the bar in whatever state it is in.
                if (scrollY > oldScrollY) {
                    bottom_bar.setVisibility(View.VISIBLE);
                    invisibleLayout.setVisibility(View.INVISIBLE);
                    // Every qualifying scroll event posts its own hide on the main thread 2000 ms
                    // later, so the bar disappears two seconds after the earliest pending event,
                    // even if scrolling continues.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            bottom_bar.setVisibility(View.GONE);
                            invisibleLayout.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list each time the user comes back,
        // for example from SessionViewingActivity.
        fetchTodaysClass();
    }

    private void fetchTodaysClass() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_class), false);
        // The callback captures this call's dialog in a final local, so it dismisses its own
        // dialog even if a later fetch has replaced dFragment.
        final CustomDialogFragment progressDialog = dFragment;
        dFragment.show(fm, "TAG");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, so views can be updated directly.
        studentApi.getTodaysClass().enqueue(new Callback<TodayClassListingResponse>() {
            @Override
            public void onResponse(Call<TodayClassListingResponse> call, Response<TodayClassListingResponse> response) {
                if (response.isSuccessful()) {
                    // A successful response is expected to carry a body and data; only the
                    // subjects list itself is checked for null.
                    List<TodayClassListingResponse.DataBean.SubjectsBean> list = response.body().getData().getSubjects();
                    // A null or empty list is handled as an error: the dialog is dismissed, a
                    // toast is shown and the activity finishes.
                    if (list != null && !list.isEmpty()) {
                        subjects.clear();
                        subjects.addAll(list);
                        // A new adapter is built on every successful fetch, and the list is then
                        // reattached with setAdapter.
                        adapter = new TodayClassAdapter(subjects, TodayClassActivity.this, getString(R.string.class_details_not_available));
                        adapter.setCallback(new TodayClassAdapter.Callback() {
                            @Override
                            public void onVideoItemClicked(String contentId, String batchSectionId, int sessionno) {
                                Log.d(TAG, "onVideoItemClicked: content id:" + contentId + ", batch section id:" +
                                        batchSectionId);
                                Intent intent = new Intent(TodayClassActivity.this, SessionViewingActivity.class);
                                // The ids arrive as strings and are passed on as int extras,
                                // together with the session number and an isTeacher value of 0.
                                intent.putExtra(Constants.contentId, Integer.parseInt(contentId));
                                intent.putExtra(Constants.batchSectionId, Integer.parseInt(batchSectionId));
                                intent.putExtra(Constants.isTeacher, 0);
                                intent.putExtra(Constants.sessionno, sessionno);
                                startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        final SharedPreferencesHelper helper = new SharedPreferencesHelper(TodayClassActivity.this);
                        // the hint is shown until the user taps its target once
                        if (!helper.getMyClassHint()) {
                            // The overlay spotlights the whole list; with cancelable(false), a tap
                            // outside the target does not close it.
                            TapTargetView.showFor(TodayClassActivity.this, TapTarget.forView(recyclerView, getString(R.string.clicking_lecture))
                                            .outerCircleColor(R.color.colorAccent)
                                            .outerCircleAlpha(0.5f)
                                            .targetCircleColor(R.color.colorPrimary)
                                            .titleTextSize(20)
                                            .titleTextColor(R.color.colorPrimary)
                                            .descriptionTextSize(10)
                                            .descriptionTextColor(R.color.colorPrimary)
                                            .textColor(android.R.color.black)
                                            .textTypeface(Typeface.SANS_SERIF)
                                            .dimColor(android.R.color.black)
                                            .drawShadow(true)
                                            .cancelable(false)
                                            .tintTarget(true)
                                            .transparentTarget(true)
                                            .targetRadius(60),
                                    new TapTargetView.Listener() {
                                        @Override
                                        public void onTargetClick(TapTargetView view) {
                                            super.onTargetClick(view);
                                            // The flag is written only from onTargetClick, so an
                                            // overlay that closes any other way leaves it unset.
                                            helper.setMyClassHint(true);
                                        }
                                    });
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(TodayClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    // Reached on both branches above: after the adapter is set on success, and
                    // again after the empty-list dismiss.
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    try {
                        // The error body is parsed as an ErrorResponse and its message is toasted;
                        // any read or parse exception falls back to the generic error toast.
                        // Unlike an empty list, the activity stays open.
                        ErrorResponse response1 = new Gson().fromJson(response.errorBody().string(), ErrorResponse
                                .class);
                        Toast.makeText(TodayClassActivity.this, response1.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TodayClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TodayClassListingResponse> call, Throwable t) {
                // On a network failure, whatever list was shown before stays on screen, and only a
                // toast is added.
                progressDialog.dismiss();
                t.printStackTrace();
                Toast.makeText(TodayClassActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes this screen; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
