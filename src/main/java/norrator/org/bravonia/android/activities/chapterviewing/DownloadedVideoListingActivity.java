/*
 * Shows stored session videos in two collapsible sections: items still downloading and finished
 * items, each with a count in its header. On every resume the rows are read again from
 * SQLiteHelper and split by status into two lists that the two adapters hold by reference. A
 * progress broadcast reporting 100 moves the matching item to the top of the finished list.
 * Deleting a row either cancels the download service and clears the row at once, or, for other
 * rows, asks for confirmation first. Clearing a row removes it from its list, deletes its database
 * entry and deletes its local file. Tapping a row opens the session viewer for that row's content
 * id.
 */
package norrator.org.bravonia.android.activities.chapterviewing;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.trainee.TraineeSessionViewingActivity;
import norrator.org.bravonia.android.adapters.DownloadedVideoListingAdapter;
import norrator.org.bravonia.android.services.FileDownloadService;
import norrator.org.bravonia.android.sqlite.SQLiteHelper;
import norrator.org.bravonia.android.sqlite.beans.DownloadedVideo;

public class DownloadedVideoListingActivity extends BaseActivity {
    private static final String TAG = "DownloadedVideoListing";
    private SQLiteHelper dbHelper;
    private DownloadedVideoListingAdapter adapterDownloading, adapterDownloaded;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerDownloaded)
    RecyclerView recyclerDownloaded;

    /**
     * Holds the whole unsplit query result from the last resume; only the two split lists below
     * feed the adapters.
     */
    private ArrayList<DownloadedVideo> videos;


    @BindView(R.id.tvDownloading)
    TextView tvDownloading;
    @BindView(R.id.tvDownloaded)
    TextView tvDownloaded;
    @BindView(R.id.downloading_holder)
    View downloadingHolder;
    @BindView(R.id.downloaded_holder)
    View downloadedHolder;
    @BindView(R.id.downloading_indicator)
    ImageView downloadingIndicator;
    @BindView(R.id.downloaded_indicator)
    ImageView downloadedIndicator;


    /**
     * Backs adapterDownloaded. Items come in with status "Downloaded" from the database or through
     * a completed progress broadcast, and the newest completion goes first.
     */
    private ArrayList<DownloadedVideo> downloadedVideos;
    /**
     * Backs adapterDownloading. A row whose status is neither "Downloading" nor "Downloaded" goes
     * into neither list and is not shown.
     */
    private ArrayList<DownloadedVideo> downloadingVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video_listing);
        ButterKnife.bind(this);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.my_download));
        }

        dbHelper = new SQLiteHelper(this);
        downloadedVideos = new ArrayList<>();
        downloadingVideos = new ArrayList<>();
        // Adapters receive these same list objects, so later in-place edits show once
        // notifyDataSetChanged is called. onResume fills them.
        initRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receivers exist only between onResume and onPause. Progress broadcast while paused is
        // not seen, so the lists are built from the database here, on every resume.
        registerReceiver(downloadReceiver, new IntentFilter("in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD_PROGRESS"));
        registerReceiver(downloadCancelledReceiver, new IntentFilter("in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD_CANCELLED"));
        videos = dbHelper.getDownloadedSessionData();
        downloadedVideos.clear();
        downloadingVideos.clear();
        for (DownloadedVideo v : videos) {
            Log.d(TAG, "onResume: " + v.toString());
            // Status matching here is exact and case-sensitive, while the delete callbacks compare
            // with equalsIgnoreCase; a row stored as "downloaded" would appear in neither section.
            if ("Downloaded".equals(v.getStatus())) {
                downloadedVideos.add(v);
            } else if ("Downloading".equals(v.getStatus())) {
                downloadingVideos.add(v);
            }
        }
        adapterDownloading.notifyDataSetChanged();
        adapterDownloaded.notifyDataSetChanged();
        // Counters are set only after the split.
        updateDownloadingVideoCount();
        updateDownloadedVideoCount();
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(downloadCancelledReceiver);

    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, so a broadcast with no resource id can only match an
            // item whose content_resource_id is 0.
            float progress = intent.getFloatExtra(Constants.progress, 0);
            int contentResourceId = intent.getIntExtra(Constants.contentResourceId, 0);
            // Only the completion value changes the lists, and intermediate progress is ignored on
            // this screen: a value of 42.5 leaves both lists as they are, while 100 moves the
            // item.
            if (progress == 100) {
                // The loop stops at the first match, so each broadcast moves at most one item.
                // Removing by index inside the loop is harmless because the break follows straight
                // after.
                for (int i = 0; i < downloadingVideos.size(); i++) {
                    DownloadedVideo video = downloadingVideos.get(i);
                    if (video.getContent_resource_id() == contentResourceId) {
                        downloadingVideos.remove(i);
                        video.setStatus("Downloaded");
                        downloadedVideos.add(0, video);
                        break;
                    }
                }
                // Both adapters and both counters are refreshed even when no item matched, for
                // example a download that started after this resume.
                adapterDownloading.notifyDataSetChanged();
                adapterDownloaded.notifyDataSetChanged();
                updateDownloadedVideoCount();
                updateDownloadingVideoCount();
            }
        }
    };
    private BroadcastReceiver downloadCancelledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra(Constants.contentResourceId, -1);
        }
    };
    private void updateDownloadingVideoCount() {
        // The list size fills the format string's placeholder, so three downloading items show the
        // count 3.
        tvDownloading.setText(getString(R.string.downloading_string, downloadingVideos.size()));
    }

    private void updateDownloadedVideoCount() {
        tvDownloaded.setText(getString(R.string.downloaded_string, downloadedVideos.size()));
    }

    private void initRecycler() {
        // Each callback reads the same list that its adapter wraps, so a position reported by an
        // adapter indexes into that list.
        adapterDownloaded = new DownloadedVideoListingAdapter(downloadedVideos, this, new DownloadedVideoListingAdapter.Callback() {
            @Override
            public void onDeleteClick(int position, int content_id, String local_path) {
                // A row whose status reads "downloading", in any letter case, is cancelled with no
                // prompt; any other row asks for confirmation first.
                if (downloadedVideos.get(position).getStatus().equalsIgnoreCase("downloading")) {
                    cancelDownload(position, content_id, local_path, downloadedVideos);
                } else {
                    showDeleteAlert(position, content_id, local_path, downloadedVideos);
                }
            }

            @Override
            public void onItemClick(int position) {
                DownloadedVideo video = downloadedVideos.get(position);
                // The viewer receives the row's content id, not its content resource id.
                Intent intent = TraineeSessionViewingActivity.getStartIntent(DownloadedVideoListingActivity.this, video.getContent_id(), 0);
                startActivity(intent);

            }
        });
        adapterDownloading = new DownloadedVideoListingAdapter(downloadingVideos, this, new DownloadedVideoListingAdapter.Callback() {
            @Override
            public void onDeleteClick(int position, int content_id, String local_path) {
                if (downloadingVideos.get(position).getStatus().equalsIgnoreCase("downloading")) {
                    cancelDownload(position, content_id, local_path, downloadingVideos);
                } else {
                    showDeleteAlert(position, content_id, local_path, downloadingVideos);
                }
            }

            @Override
            public void onItemClick(int position) {
                DownloadedVideo video = downloadingVideos.get(position);
                Intent intent = TraineeSessionViewingActivity.getStartIntent(DownloadedVideoListingActivity.this, video.getContent_id(), 0);
                startActivity(intent);

            }
        });
        // With vertical scrolling turned off in the layout manager, this list does not scroll by
        // itself, and any scrolling is left to the views around it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setAdapter(adapterDownloading);

        recyclerDownloaded.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerDownloaded.setAdapter(adapterDownloaded);
    }

    private void cancelDownload(int position, int content_id, String local_path, ArrayList<DownloadedVideo> downloadingOrDownloadedList) {
        // FileDownloadService.cancelDownload takes no id, so the call is the same whichever row
        // was chosen. After it, the row's entry and local file are removed the same way as for a
        // finished item.
        FileDownloadService.cancelDownload();
        clearDownloadResources(position, content_id, local_path, downloadingOrDownloadedList);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The dialog's listener runs later and reads these arguments, which is why they are final; the
     * list is captured for the same reason.
     */
    private void showDeleteAlert(final int finalPosition, final int finalContent_id, final String finalLocal_path, ArrayList<DownloadedVideo> downloadingOrDownloadedList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_video);
        // Because the dialog is not cancelable, it closes only through Yes or No, and only Yes
        // clears anything.
        builder.setMessage(R.string.video_warning)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearDownloadResources(finalPosition, finalContent_id, finalLocal_path, downloadingOrDownloadedList);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    private void clearDownloadResources(int finalPosition, int finalContent_id, String finalLocal_path, ArrayList<DownloadedVideo> downloadingOrDownloadedList) {
        // A null or empty list returns without touching the database or the file. Otherwise
        // finalPosition must be a valid index into the list, or get throws.
        if (downloadingOrDownloadedList != null && !downloadingOrDownloadedList.isEmpty()) {
            // Removal is by object, so it takes out the first element equal to the one at
            // finalPosition.
            downloadingOrDownloadedList.remove(downloadingOrDownloadedList.get(finalPosition));
            dbHelper.deleteContent(finalContent_id);
            // The result of delete is not checked; if the file is missing, the database entry is
            // already gone and the remaining steps still run.
            new File(finalLocal_path).delete();
            // Both adapters are refreshed because the caller may have passed either list.
            adapterDownloaded.notifyDataSetChanged();
            adapterDownloading.notifyDataSetChanged();
            // The same cancelled message appears both for a cancelled download and for a confirmed
            // delete.
            Toast.makeText(this, getString(R.string.download_cancelled), Toast.LENGTH_SHORT).show();
            updateDownloadedVideoCount();
            updateDownloadingVideoCount();
        }
    }

    /**
     * Each header toggles its own list between VISIBLE and GONE and swaps its arrow, showing down
     * while collapsed and up while expanded.
     */
    @OnClick({R.id.downloading_holder, R.id.downloaded_holder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.downloading_holder:
                // Only VISIBLE and GONE are handled; a list set to INVISIBLE would not respond to
                // its header.
                switch (recyclerView.getVisibility()) {
                    case View.VISIBLE:
                        recyclerView.setVisibility(View.GONE);
                        downloadingIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_gray_24dp);
                        break;
                    case View.GONE:
                        recyclerView.setVisibility(View.VISIBLE);
                        downloadingIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_gray_24dp);
                        break;
                }
                break;
            case R.id.downloaded_holder:
                switch (recyclerDownloaded.getVisibility()) {
                    case View.VISIBLE:
                        recyclerDownloaded.setVisibility(View.GONE);
                        downloadedIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_gray_24dp);
                        break;
                    case View.GONE:
                        recyclerDownloaded.setVisibility(View.VISIBLE);
                        downloadedIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_gray_24dp);
                        break;
                }
                break;
        }
    }
}
