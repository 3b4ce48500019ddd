/*
 * Starts the system content picker with a MIME filter, copies the picked content into a cache
 * subfolder and returns the copy's path to the caller. getStartIntent stores the filter where
 * onCreate reads it. mimeType() and copy(Uri) are protected, so a subclass can change the fallback
 * filter or the copying. Callers such as the upload screen launch it with startActivityForResult
 * and read Constants.path from the result.
 */
package norrator.org.bravonia.android.activities.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.annotation.Nullable;

import org.bravonia.norrator.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * Lets the user pick a file with the system's picker and returns it as a local copy: RESULT_OK with
 * the copy's path under Constants.path. Extra Constants.type is the MIME filter (any file when absent).
 */
public class FilePickerActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    public static Intent getStartIntent(Context context, String mimeType) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(Constants.type, mimeType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so a recreated activity waits for the picker that is already open
        // instead of launching another.
        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra(Constants.type);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(type != null ? type : mimeType());
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    /**
     * Fallback filter used when no type extra was passed; a subclass can override it.
     */
    protected String mimeType() {
        return "*/*";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored, and the activity stays open.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A copy failure shows file_not_found and cancels; a cancelled picker or a missing URI
        // cancels without a message.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = copy(data.getData());
                setResult(Activity.RESULT_OK, new Intent().putExtra(Constants.path, file.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_CANCELED);
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /** Copies the picked content into the app's cache, under its own name. */
    protected File copy(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "picked");
        // A missing folder is not checked here; it makes the FileOutputStream below fail, and that
        // failure is an IOException the caller already handles.
        dir.mkdirs();
        File file = new File(dir, displayName(uri));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, which is turned into an IOException for the
            // caller's catch; try-with-resources skips closing a null resource.
            if (in == null) {
                throw new IOException("no content at " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * Uses the provider's display name for content URIs, otherwise the last path segment, and
     * "file" when there is neither. Both go through File.getName, so a name like "a/b.pdf" becomes
     * "b.pdf" and the copy stays inside the picked folder.
     */
    private String displayName(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return new File(cursor.getString(0)).getName();
                }
            }
        }
        String name = uri.getLastPathSegment();
        return name != null ? new File(name).getName() : "file";
    }
}
