/*
 * Shows two pager tabs of session fragments under a tab strip and forwards the action bar's search
 * events to whichever tab is current. The tabs array is shared state. It starts with fresh
 * fragments, and the pager adapter overwrites each slot with the fragment the fragment manager
 * actually attaches, so search calls reach the visible instance even after a restore. When
 * launched with a notification id extra, onCreate posts that id to the read-notification endpoint
 * and ignores the reply. All search events go through shown(), which casts the current tab to
 * SearchCallback.
 */
package norrator.org.bravonia.android.activities.videolisting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.callbacks.SearchCallback;
import norrator.org.bravonia.android.fragments.videolisting.PendingVideoListingFragment;
import norrator.org.bravonia.android.fragments.videolisting.VideoListingFragment;
import norrator.org.bravonia.android.utils.SearchUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The teacher's sessions in two tabs: uploaded (with their review status) and still to upload. The
 * search box filters the shown tab's rows. Opened from a content approval notification too, which
 * it marks read.
 */
public class VideoListingActivity extends BaseActivity {

    /**
     * Both entries must implement SearchCallback, because shown() casts them. Their order fixes
     * tab positions 0 and 1, which the titles array in onCreate matches.
     */
    private final Fragment[] tabs = {VideoListingFragment.getInstance(false), new PendingVideoListingFragment()};
    private ViewPager viewPager;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, VideoListingActivity.class);
    }

    /**
     * The id is stored under Constants.id, and onCreate reads it back with -1 as the absent value,
     * so an id of -1 is treated as no notification.
     */
    public static Intent getStartIntent(Context context, int notificationId) {
        Intent intent = getStartIntent(context);
        intent.putExtra(Constants.id, notificationId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_listing);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.sessions);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        final String[] titles = {getString(R.string.uploaded), getString(R.string.upload_pending)};
        viewPager = findViewById(R.id.viewPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab's fragment resumed; the
        // off-screen tab stays merely started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super returns the fragment the manager already holds for this position when
                // there is one (for example after rotation), which need not be the instance in
                // tabs; storing it back keeps shown() pointing at the attached fragment.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                tabs[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);

        // -1 is the marker for a launch without a notification.
        int notificationId = getIntent().getIntExtra(Constants.id, -1);
        if (notificationId != -1) {
            // The read mark is fire-and-forget: success does nothing and failure is only logged,
            // so the screen never waits on it or reacts to it.
            BaseApi.getClient(this).create(UserApiInterface.class).postReadNotification(notificationId)
                    .enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * The index is the pager's current item, 0 or 1; a tab that does not implement SearchCallback
     * would throw ClassCastException here.
     */
    private SearchCallback shown() {
        return (SearchCallback) tabs[viewPager.getCurrentItem()];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.class_children, menu);
        SearchView searchView = SearchUtils.setUpSearchView(this, menu.findItem(R.id.action_search), getString(R.string.search));
        // Tapping the search icon tells the shown tab that a search is starting, before any query
        // text arrives.
        searchView.setOnSearchClickListener(v -> shown().onStartSearch());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                shown().onQueryTextSubmit(query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // opening the search empties its query before onStartSearch keeps the shown rows: not a search yet
                if (!searchView.isIconified()) {
                    shown().onQueryTextChange(newText);
                }
                return false;
            }
        });
        // Closing hands control back to the shown tab; returning false keeps the default close
        // behaviour of clearing and iconifying the view.
        searchView.setOnCloseListener(() -> {
            shown().onClose();
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back, and the call still continues to super afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
