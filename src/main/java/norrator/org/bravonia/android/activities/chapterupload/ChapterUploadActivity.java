/*
 * Collects one video and any number of study materials for a session, then hands each file to a
 * background upload service and closes. The two picker buttons open FilePickerActivity under
 * different request codes, and onActivityResult stores the returned path either as the single
 * video or as a new row in the list the adapter shows. upload() needs a video, builds the shared
 * auth header and per-item form fields, and starts one service call per file. The section and
 * content ids come from the extras read in onCreate and are sent with every upload.
 */
package norrator.org.bravonia.android.activities.chapterupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.FilePickerActivity;
import norrator.org.bravonia.android.adapters.chapterupload.StudyMaterialListingAdapter;
import norrator.org.bravonia.android.beans.StudyMaterialItem;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.services.FileUploadService;
import norrator.org.bravonia.android.services.PDFFileUploadService;
import norrator.org.bravonia.android.services.VideoUploadService;

/**
 * Uploads a session's content: one video and any study materials, each picked through
 * FilePickerActivity and sent by the upload services to the server's upload URL, in the background.
 * Extras: Constants.sectionId, chapterId, contentId (ints; contentId absent from the pending list),
 * sectionName, chapterName, chapterDescription.
 */
public class ChapterUploadActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which picker answered: 1 sets the single video and 2
     * appends a study material.
     */
    private static final int REQUEST_VIDEO = 1;
    private static final int REQUEST_STUDY_MATERIAL = 2;

    private int sectionId;
    private int contentId;
    /**
     * Null until a video is picked, and upload() refuses to start without it; a second pick
     * replaces the first.
     */
    private StudyMaterialItem video;
    /**
     * The adapter is built over this same list, so every add or remove here must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<StudyMaterialItem> studyMaterials = new ArrayList<>();
    private StudyMaterialListingAdapter adapter;
    private TextView tvVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_upload);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.upload_session);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Without any extras, sectionId and contentId keep their field default of 0; with extras
        // but no contentId, contentId becomes -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sectionId = bundle.getInt(Constants.sectionId);
            contentId = bundle.getInt(Constants.contentId, -1);
            ((TextView) findViewById(R.id.tvSectionName)).setText(bundle.getString(Constants.sectionName));
            ((TextView) findViewById(R.id.tvDescription)).setText(bundle.getString(Constants.chapterDescription));
        }
        tvVideo = findViewById(R.id.tvVideo);
        findViewById(R.id.btnSelectVideo).setOnClickListener(v ->
                startActivityForResult(FilePickerActivity.getStartIntent(this, "video/*"), REQUEST_VIDEO));
        findViewById(R.id.btnAddStudyMaterial).setOnClickListener(v ->
                startActivityForResult(FilePickerActivity.getStartIntent(this, "*/*"), REQUEST_STUDY_MATERIAL));
        findViewById(R.id.btnUpload).setOnClickListener(v -> upload());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudyMaterialListingAdapter(studyMaterials, false, this);
        adapter.setCallback(new StudyMaterialListingAdapter.Callback() {
            @Override
            public void onItemClick(StudyMaterialItem item) {
            }

            @Override
            public void onItemDelete(int uploadId, int pos) {
                // Removes by the row position the adapter reports; uploadId is not used here.
                studyMaterials.remove(pos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemEdit(StudyMaterialItem item) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a path, leaves the video and the list unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(Constants.path) == null) {
            return;
        }
        String path = data.getStringExtra(Constants.path);
        String name = new File(path).getName();
        if (requestCode == REQUEST_VIDEO) {
            video = new StudyMaterialItem("video", "video", name, path, 0, Constants.toBeUploaded);
            tvVideo.setText(name);
        } else if (requestCode == REQUEST_STUDY_MATERIAL) {
            // The id follows the list size at the moment of adding, so the first material is
            // "material0" and the next "material1".
            studyMaterials.add(new StudyMaterialItem("material" + studyMaterials.size(), type(name), name, path, 0,
                    Constants.toBeUploaded));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Classifies by extension, ignoring case: "Notes.PDF" gives "pdf", "photo.JPEG" gives "image",
     * and "slides.pptx" or a name with no extension gives "doc".
     */
    private static String type(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".pdf")) {
            return "pdf";
        } else if (lower.matches(".*\\.(jpg|jpeg|png|gif|webp)")) {
            return "image";
        }
        return "doc";
    }

    private void upload() {
        if (video == null) {
            Toast.makeText(this, R.string.video_not_picked, Toast.LENGTH_SHORT).show();
            return;
        }
        // The same header map goes to every upload; with no logged-in user or no token, the token
        // header is sent as an empty string.
        HashMap<String, String> headers = new HashMap<>();
        User user = User.getLoggedInUserInstance(this);
        headers.put("X-AUTH-TOKEN", user != null && user.getAuthToken() != null ? user.getAuthToken() : "");
        // The video is started first and receives contentId as an int argument.
        VideoUploadService.startFileUpload(this, params("video"), headers, video, null, contentId);
        for (StudyMaterialItem item : studyMaterials) {
            // PDFs go to their own service and carry content_id inside the form params; every
            // other type passes contentId as a string argument instead.
            if (item.getType().equals("pdf")) {
                HashMap<String, String> params = params("pdf");
                params.put("content_id", String.valueOf(contentId));
                PDFFileUploadService.startFileUpload(this, params, headers, item, null);
            } else {
                FileUploadService.startFileUpload(this, params(item.getType()), headers, item, null, String.valueOf(contentId));
            }
        }
        // The uploads continue in the services, so the screen only reports them as started and
        // closes with RESULT_OK without waiting for any of them.
        Toast.makeText(this, R.string.upload_started, Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Base form fields for every upload: section_id from the extras and the item's type.
     */
    private HashMap<String, String> params(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("section_id", String.valueOf(sectionId));
        params.put("type", type);
        return params;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back, and the event still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
