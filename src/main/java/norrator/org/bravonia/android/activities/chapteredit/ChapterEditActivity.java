/*
 * Edits an existing session's video and study materials. The list on screen is the materials
 * passed in the intent, held in materials and drawn by the adapter. Files picked through the
 * picker return in onActivityResult and go both into that list and into toUpload, which is how
 * remove tells unsent items from server ones. An edit is a remove followed by an add at the same
 * position. save hands newVideo and each item in toUpload to the upload services, with the content
 * id and the signed-in user's token, then closes.
 */
package norrator.org.bravonia.android.activities.chapteredit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.bravonia.norrator.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.FilePickerActivity;
import norrator.org.bravonia.android.adapters.chapterupload.StudyMaterialListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.request.ContentResourceDeleteRequestBody;
import norrator.org.bravonia.android.beans.StudyMaterialItem;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.ContentResourceEditDialog;
import norrator.org.bravonia.android.services.FileUploadService;
import norrator.org.bravonia.android.services.VideoUploadService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits an uploaded session: replaces its video, replaces or deletes a study material, adds new
 * ones. Removals go to the server at once; new files are sent by the upload services on Save, which
 * ends with RESULT_OK. Of the ids only the content's is needed (an upload names its content).
 */
public class ChapterEditActivity extends BaseActivity {

    /**
     * Request codes for the file picker; onActivityResult tells the two kinds of pick apart by
     * them.
     */
    private static final int REQUEST_VIDEO = 1;
    private static final int REQUEST_STUDY_MATERIAL = 2;

    /**
     * Set to -1 when the extra is missing, and passed unchanged to both upload services.
     */
    private int contentId;
    /**
     * Null until a video is picked, and save starts a video upload only when it is set. A later
     * pick replaces an earlier one.
     */
    private StudyMaterialItem newVideo;
    /**
     * The same list object the adapter was given, so changes made here show after
     * notifyDataSetChanged.
     */
    private ArrayList<StudyMaterialItem> materials;
    /**
     * Items picked on this screen and not yet sent. Whether an item is in this list decides
     * whether remove calls the server.
     */
    private final ArrayList<StudyMaterialItem> toUpload = new ArrayList<>();
    private StudyMaterialListingAdapter adapter;
    private TeacherApiInterface teacherApi;

    public static Intent getStartIntent(Context context, String grade, String subject, String chapter, String section,
                                        String description, String videoPath, int gradeId, int subjectId, int chapterId,
                                        int sectionId, int resourceId, int contentId, ArrayList<StudyMaterialItem> studyMaterials) {
        Intent intent = new Intent(context, ChapterEditActivity.class);
        intent.putExtra(Constants.sectionName, section);
        intent.putExtra(Constants.chapterDescription, description);
        intent.putExtra(Constants.path, videoPath);
        intent.putExtra(Constants.contentId, contentId);
        // The list travels as a Serializable extra, and onCreate casts it back to
        // ArrayList<StudyMaterialItem>.
        intent.putExtra(Constants.items, studyMaterials);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_upload);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.edit);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        contentId = intent.getIntExtra(Constants.contentId, -1);
        // The cast is unchecked, hence the suppression; a missing extra gives an empty list rather
        // than null.
        materials = (ArrayList<StudyMaterialItem>) intent.getSerializableExtra(Constants.items);
        if (materials == null) {
            materials = new ArrayList<>();
        }
        String path = intent.getStringExtra(Constants.path);
        ((TextView) findViewById(R.id.tvSectionName)).setText(intent.getStringExtra(Constants.sectionName));
        ((TextView) findViewById(R.id.tvDescription)).setText(intent.getStringExtra(Constants.chapterDescription));
        ((TextView) findViewById(R.id.tvVideo)).setText(path != null ? new File(path).getName() : getString(R.string.video_not_picked));
        ((TextView) findViewById(R.id.btnSelectVideo)).setText(R.string.change_video);
        ((TextView) findViewById(R.id.btnUpload)).setText(R.string.save);
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);

        findViewById(R.id.btnSelectVideo).setOnClickListener(v ->
                startActivityForResult(FilePickerActivity.getStartIntent(this, "video/*"), REQUEST_VIDEO));
        findViewById(R.id.btnAddStudyMaterial).setOnClickListener(v ->
                startActivityForResult(FilePickerActivity.getStartIntent(this, "*/*"), REQUEST_STUDY_MATERIAL));
        findViewById(R.id.btnUpload).setOnClickListener(v -> save());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudyMaterialListingAdapter(materials, true, this);
        adapter.setCallback(new StudyMaterialListingAdapter.Callback() {
            @Override
            public void onItemClick(StudyMaterialItem item) {
            }

            @Override
            public void onItemDelete(int uploadId, int pos) {
                // The item is looked up by its position in materials.
                remove(materials.get(pos));
            }

            @Override
            public void onItemEdit(StudyMaterialItem item) {
                ContentResourceEditDialog dialog = ContentResourceEditDialog.getInstance(item,
                        new ContentResourceEditDialog.Callback() {
                            @Override
                            public void onOk(StudyMaterialItem studyMaterial) {
                                // The position is taken before removal so the new file returns to
                                // the same slot. For example, editing the third item removes it
                                // and adds the new file at index 2, while an item not in the list
                                // gives -1 and is appended. An edited server item is deleted on
                                // the server at once, before save.
                                int at = materials.indexOf(studyMaterial);
                                remove(studyMaterial);
                                addNew(studyMaterial.getValue(), at);
                            }

                            @Override
                            public void onCancelled() {
                            }
                        });
                dialog.show(getSupportFragmentManager(), dialog.getTag());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** Takes the item off the list; one on the server is deleted there. */
    private void remove(StudyMaterialItem item) {
        // ArrayList.remove drops the first element equal to the item.
        materials.remove(item);
        adapter.notifyDataSetChanged();
        // An item still in toUpload was never sent, so dropping it from that list is enough and no
        // request is made.
        if (toUpload.remove(item)) {
            return;
        }
        // Items made by addNew have ids such as "new0" and never get this far, because they leave
        // through the toUpload branch; the rest are parsed as numeric server ids.
        teacherApi.deleteContentResource(new ContentResourceDeleteRequestBody(Integer.parseInt(item.getId())))
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // A failure only shows a message; the item stays off the list either way.
                        if (!response.isSuccessful()) {
                            Toast.makeText(ChapterEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        Toast.makeText(ChapterEditActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void addNew(String path, int at) {
        String name = new File(path).getName();
        // For example, with two items already in toUpload, picking "Notes.PDF" gives id "new2" and
        // type "pdf", since case is ignored; any other extension, such as "a.docx", is typed
        // "doc".
        StudyMaterialItem item = new StudyMaterialItem("new" + toUpload.size(), name.toLowerCase().endsWith(".pdf") ? "pdf" : "doc",
                name, path, 0, Constants.toBeUploaded);
        toUpload.add(item);
        // An at of -1 appends, and a value past the end is clamped so add can't go out of bounds.
        // For example, at 5 with 3 items inserts at index 3.
        materials.add(at < 0 ? materials.size() : Math.min(at, materials.size()), item);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing result intent or one without a path changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(Constants.path) == null) {
            return;
        }
        String path = data.getStringExtra(Constants.path);
        if (requestCode == REQUEST_VIDEO) {
            // Only the name is shown now; the file itself is sent in save.
            newVideo = new StudyMaterialItem("video", "video", new File(path).getName(), path, 0, Constants.toBeUploaded);
            ((TextView) findViewById(R.id.tvVideo)).setText(newVideo.getTitle());
        } else if (requestCode == REQUEST_STUDY_MATERIAL) {
            addNew(path, -1);
        }
    }

    private void save() {
        HashMap<String, String> headers = new HashMap<>();
        User user = User.getLoggedInUserInstance(this);
        // The token header falls back to an empty value when no user or token is stored.
        headers.put("X-AUTH-TOKEN", user != null && user.getAuthToken() != null ? user.getAuthToken() : "");
        if (newVideo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "video");
            // The video service takes contentId as an int, while the material uploads below get it
            // as a string.
            VideoUploadService.startFileUpload(this, params, headers, newVideo, null, contentId);
        }
        for (StudyMaterialItem item : toUpload) {
            HashMap<String, String> params = new HashMap<>();
            // The type is "pdf" or "doc", as set in addNew.
            params.put("type", item.getType());
            FileUploadService.startFileUpload(this, params, headers, item, null, String.valueOf(contentId));
        }
        // The toast appears only when at least one upload was started.
        if (newVideo != null || !toUpload.isEmpty()) {
            Toast.makeText(this, R.string.upload_started, Toast.LENGTH_LONG).show();
        }
        // RESULT_OK is set even when nothing was picked, since deletions may already have reached
        // the server.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts as Back: the screen finishes without saving, and no RESULT_OK is set
        // on that path.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
