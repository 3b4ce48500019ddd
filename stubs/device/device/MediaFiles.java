// The phone's media store, as far as the app reads it: a file the user picks from a media collection (an
// ACTION_PICK on content://media/...) comes back as the store's entry for it, whose DATA column is its path.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public class MediaFiles extends ContentProvider {

    private static final List<String> PATHS = new ArrayList<>();

    /** The collection's entry for the file, the media store answering for it from now on. */
    static Uri add(Uri collection, String path) {
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        PATHS.add(path);
        return ContentUris.withAppendedId(collection, PATHS.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
        long id = ContentUris.parseId(uri);
        if (id >= 1 && id <= PATHS.size()) {
            cursor.addRow(new Object[] {PATHS.get((int) id - 1)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
