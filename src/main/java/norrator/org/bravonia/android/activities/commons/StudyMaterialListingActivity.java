/*
 * Shows a list of uploaded content items passed in the launching intent and opens a tapped item in
 * another app. The static startActivity puts the list into the intent, and onCreate reads it back
 * and gives it to the adapter. The adapter's download and item callbacks both go to open, which
 * builds the address and fires a view intent.
 */
package norrator.org.bravonia.android.activities.commons;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

import java.util.ArrayList;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.StudyMaterialAdapter;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.URL;
import norrator.org.bravonia.android.beans.UploadedContentBean;

/**
 * Lists a session's study materials; a row opens its link, or its file through the server's
 * download address, in another app.
 */
public class StudyMaterialListingActivity extends BaseActivity {

    /**
     * An ArrayList goes in through the Serializable overload of putExtra, so onCreate must read it
     * with getSerializableExtra under the same Constants.items key.
     */
    public static void startActivity(Context context, ArrayList<UploadedContentBean> list) {
        Intent intent = new Intent(context, StudyMaterialListingActivity.class);
        intent.putExtra(Constants.items, list);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_material_listing);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.study_materials);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The cast is unchecked, hence the suppression above. If the activity starts without the
        // extra, list is null and reaches the adapter as is.
        ArrayList<UploadedContentBean> list = (ArrayList<UploadedContentBean>) getIntent().getSerializableExtra(Constants.items);
        StudyMaterialAdapter adapter = new StudyMaterialAdapter(list);
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
        adapter.setMessage(getString(R.string.no_data_found));
        // Download and a row tap do the same thing, so both callbacks delegate to open.
        adapter.setCallback(new StudyMaterialAdapter.Callback() {
            @Override
            public void onDownload(UploadedContentBean contentBean) {
                open(contentBean);
            }

            @Override
            public void onItemClick(UploadedContentBean contentBean) {
                open(contentBean);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void open(UploadedContentBean bean) {
        // Only a type exactly equal to "link" opens the item's own link. Any other type, null
        // included, is fetched from the download endpoint with the id appended: id 42 gives
        // URL.contentDownload followed by "42".
        String address = "link".equals(bean.getType()) ? bean.getLink() : URL.contentDownload + bean.getId();
        try {
            // ACTION_VIEW lets the system pick an app for the address. With no app able to handle
            // it, startActivity throws ActivityNotFoundException, which is caught below so only a
            // toast shows.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as back; the call still falls through to the superclass instead of returning
        // true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
