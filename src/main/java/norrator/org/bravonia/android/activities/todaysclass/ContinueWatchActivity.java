package norrator.org.bravonia.android.activities.todaysclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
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
import norrator.org.bravonia.android.activities.trainee.TraineeSessionViewingActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.todaysclass.ContinueWatchAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.todaysclass.ContinueWatchResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Lists videos the student has been watching. The list is fetched again on every resume, and
 * tapping an item opens the trainee session viewer.
 */
public class ContinueWatchActivity extends BaseActivity {

    private static final String TAG = "ContinueWatchActivity";
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private StudentApiInterface studentApi;
    private ContinueWatchAdapter mContinueWatchAdapter;
    /**
     * The adapter is handed this instance. Updates go through clear and addAll on it, followed by
     * notifyDataSetChanged.
     */
    private List<ContinueWatchResponse.DataBean> list = new ArrayList<>();
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    private Call<ContinueWatchResponse> watchCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_watch);

        ButterKnife.bind(this);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(getString(R.string.continue_watch));
        }

        studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mContinueWatchAdapter = new ContinueWatchAdapter(this, list);
        mContinueWatchAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
        mContinueWatchAdapter.setMessage(getString(R.string.no_data_found));

        mContinueWatchAdapter.setCallback(new ContinueWatchAdapter.Callback() {
            @Override
            public void onVideoItemClicked(int itemPosition, int keyPosition) {

                // Both positions are passed through unchanged to the viewer's start intent.
                Intent intent = TraineeSessionViewingActivity.getStartIntent(ContinueWatchActivity.this, itemPosition, keyPosition);
                startActivity(intent);

            }
        });

        recyclerView.setAdapter(mContinueWatchAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after returning from the viewer, so each return shows fresh
        // server data.
        fetchContinueWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (watchCall != null) {
            watchCall.cancel();
        }
        if (dFragment != null) {
            dFragment.dismiss();
        }
    }


    private void fetchContinueWatch() {
        // Cleared before the request, so a failed request leaves the list empty rather than
        // showing stale rows.
        list.clear();

        fm = getSupportFragmentManager();

        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_class), false);
        // A dialog is shown on every fetch, and every callback path below dismisses it, except a
        // cancelled call (onPause has already dismissed it).
        dFragment.show(fm, "TAG");

        watchCall = studentApi.getWatching();
        watchCall.enqueue(new Callback<ContinueWatchResponse>() {
            @Override
            public void onResponse(Call<ContinueWatchResponse> call, Response<ContinueWatchResponse> response) {
                if (response.isSuccessful()) {
                    ContinueWatchResponse continueWatchResponse = response.body();

                    if (continueWatchResponse != null) {
                        List<ContinueWatchResponse.DataBean> list2 = continueWatchResponse.getData();
                        // Null or empty data adds nothing. The notify below still runs so the
                        // cleared list is redrawn.
                        if (list2 != null && !list2.isEmpty()) {
                            list.addAll(list2);
                            mContinueWatchAdapter.notifyDataSetChanged();
                        }
                    }

                    mContinueWatchAdapter.notifyDataSetChanged();
                    dFragment.dismiss();
                } else {

                    dFragment.dismiss();
                    mContinueWatchAdapter.notifyDataSetChanged();
                    try {
                        // Expects a JSON error body with a message. A null body, or an empty one
                        // for which fromJson returns null, throws inside this try and falls back
                        // to the generic toast.
                        String string = response.errorBody().string();
                        Gson gson = new Gson();

                        ErrorResponse errorResponse = gson.fromJson(string, ErrorResponse.class);
                        Toast.makeText(ContinueWatchActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ContinueWatchActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ContinueWatchResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A transport failure gets the same cleanup as an error response: the dialog is
                // dismissed and the list is redrawn.
                dFragment.dismiss();
                mContinueWatchAdapter.notifyDataSetChanged();
                t.printStackTrace();
                Toast.makeText(ContinueWatchActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up simply closes the screen, and no result is returned.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
