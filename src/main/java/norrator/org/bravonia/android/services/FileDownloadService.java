/*
 * Downloads a file from a URL into the app's internal files directory on the IntentService worker
 * thread, which handles queued requests one after another. startFileDownload packs the URL and
 * content details into an intent, and onHandleIntent unpacks them for handleFileDownlaod. That
 * method picks a file name, records a "Downloading" row in SQLite, streams the body in 8 KB chunks
 * with a notification and progress broadcasts, and then either marks the row "Downloaded" or
 * deletes both the row and the partial file. Static fields expose the running download's id, its
 * progress and a cancel flag to other components, and cancelDownload sets that flag.
 */
package norrator.org.bravonia.android.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.chapterviewing.DownloadedVideoListingActivity;
import norrator.org.bravonia.android.api.response.contentview.StudentViewContentResponse;
import norrator.org.bravonia.android.sqlite.SQLiteHelper;

/**
 * As an IntentService it receives each startService intent on one background thread, so only one
 * download runs at a time and later requests wait in the queue.
 */
public class FileDownloadService extends IntentService {
    /**
     * Broadcast for each written chunk, carrying the percentage, the downloaded byte count, the
     * reported length and the content resource id.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD_PROGRESS";
    /**
     * Broadcast both when the user cancels and when a download fails, with only the content
     * resource id as an extra.
     */
    public static final String ACTION_DOWNLOAD_CANCELLED = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD_CANCELLED";
    private static final String TAG = "FileDownloadService";
    private static final String ACTION_DOWNLOAD = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.ACTION_DOWNLOAD";
    /**
     * Intent extra key under which the download URL travels from startFileDownload to
     * onHandleIntent.
     */
    private static final String URL = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM2";
    private static final String CONTENT_ID = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.CONTENT_ID";
    private static final String CONTENT_RESOURCE_ID = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.CONTENT_RESOURCE_ID";
    /**
     * Keys for the text and section details that are copied into the SQLite row.
     */
    private static final String SUBJECT_NAME = "subject";
    private static final String CHAPTER = "chapter";
    private static final String DESCRIPTION = "description";
    private static final String SESSION = "session";
    private static final String BATCHID = "batchID";
    private static final String BATCHSECTIONID = "sectionId";

    /**
     * Content resource id of the running download, or -1 when idle. The IOException handler also
     * checks it to tell whether a row has already been inserted.
     */
    private static int currentlyDownloadingId = -1;
    /**
     * Percentage from the last progress broadcast, or -1 when no download is running, so a screen
     * opened mid-download can read the current state.
     */
    public static float downloadProgress = -1f;
    /**
     * Set from any thread by cancelDownload() and read once per chunk by the download loop, which
     * clears it when it acts on it. Each download starts with it cleared.
     */
    private static volatile boolean shouldCancelDownload;
    /**
     * Status text stored in the SQLite row: "Downloading" while streaming and "Downloaded" once
     * complete.
     */
    private String status;
    /**
     * JSON form of the content response, written with the row on insert and written again on the
     * completion update.
     */
    private String studentContentView;
    private StudentViewContentResponse studentResponseBody;

    public FileDownloadService() {
        super("FileDownloadService");
    }

    /**
     * Returns -1 when nothing is downloading.
     */
    public static int getCurrentlyDownloadingId() {
        return currentlyDownloadingId;
    }

    /**
     * Starts this service to download the file at the given url with the given
     * content details. If the service is already performing a task this action
     * will be queued.
     *
     * @see IntentService
     */
    public static void startFileDownload(Context context, int contentId, int contentResourceId, String url, String subject,
                                         String chapter, String description, String session, int sectionId, int sessionno, StudentViewContentResponse studentContentResponse) {
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(URL, url);
        intent.putExtra(CONTENT_ID, contentId);
        intent.putExtra(CONTENT_RESOURCE_ID, contentResourceId);
        intent.putExtra(SUBJECT_NAME, subject);
        intent.putExtra(CHAPTER, chapter);
        intent.putExtra(DESCRIPTION, description);
        intent.putExtra(SESSION, session);
        intent.putExtra(BATCHSECTIONID, sectionId);
        intent.putExtra(Constants.sessionno, sessionno);
        // The response object is stored as a Serializable under "studentResponseBody", the same
        // key onHandleIntent reads it back from.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("studentResponseBody", studentContentResponse);
        intent.putExtras(mBundle);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one with any other action, is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                final String url = intent.getStringExtra(URL);
                final String subject = intent.getStringExtra(SUBJECT_NAME);
                final String chapter = intent.getStringExtra(CHAPTER);
                final String description = intent.getStringExtra(DESCRIPTION);
                final String session = intent.getStringExtra(SESSION);
                // Missing int extras default to 0.
                final int section_id = intent.getIntExtra(BATCHSECTIONID, 0);
                final int content_id = intent.getIntExtra(CONTENT_ID, 0);
                final int content_resource_id = intent.getIntExtra(CONTENT_RESOURCE_ID, 0);
                int sessionno = intent.getIntExtra(Constants.sessionno, 0);

                Bundle mBundle = intent.getExtras();
                studentResponseBody = (StudentViewContentResponse) mBundle.getSerializable("studentResponseBody");

                // Any exception from the download, such as a malformed URL or a failed connection,
                // is printed and dropped, so the service moves on to the next queued intent.
                try {
                    handleFileDownlaod(content_id, content_resource_id, url, subject, chapter, description, session, section_id, sessionno, studentResponseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the whole download synchronously on the worker thread. The same builder and the
     * notification id contentResId are used for progress, failure and completion, so each content
     * item has its own notification that is updated in place.
     */
    private void handleFileDownlaod(int contentId, int contentResId, String url, String subject, String chapter, String description, String session, int sectionId, int sessionno, StudentViewContentResponse mstudentResponseBody) throws IOException {
        // Tapping the notification opens DownloadedVideoListingActivity. FLAG_CANCEL_CURRENT
        // replaces any earlier pending intent with request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DownloadedVideoListingActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "Download";
        //Notification Builder
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getString(R.string.downloading_video))
                .setContentText(getString(R.string.download_in_progress))
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_cloud_download_purple_24dp);
        //Configure notification channel
        //Only Apis 26 and above support notification channels
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel;
            mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // A cancel left from an earlier download, or from none, does not stop this one.
        shouldCancelDownload = false;
        URL mUrl = new URL(url);

        HttpURLConnection urlConnection = (HttpURLConnection) mUrl.openConnection();
        urlConnection.setDoInput(true);
        // Reading the header fields connects and fetches the response headers before any of the
        // body is read.
        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
        List<String> header = headerFields.get("Content-Disposition");
        File output = null;
        int downloadedSize = 0;
        int bytesRead;
        // getContentLength returns -1 when the server sends no usable Content-Length, which drives
        // both the indeterminate progress bar and the completion rule below.
        int contentLength = urlConnection.getContentLength();

        // The name is the text after the first '='. For example, attachment; filename="lesson.mp4"
        // gives "lesson.mp4", then lesson.mp4 once the quotes are removed, saved as
        // <filesDir>/lesson.mp4. A file already at that path is overwritten when it is opened for
        // output.
        if (header != null && header.get(0) != null && header.get(0).contains("=")) {
            String fileName = header.get(0);
            if (fileName != null) {
                fileName = fileName.split("=")[1];
                fileName = fileName.replaceAll("\"", "");
                // Keep only the last path segment so the server cannot write outside the files dir
                fileName = new File(fileName).getName();
                output = new File(this.getFilesDir().getPath() + "/" + fileName);
            }
        } else {
            // With no usable Content-Disposition, a random UUID names the file. A type such as
            // "video/mp4; charset=x" is cut at ';' to "video/mp4" before the extension lookup.
            List<String> contentType = headerFields.get("Content-Type");
            // The extension comes back without a dot, for example "mp4" for video/mp4, and is
            // appended after the UUID with a dot; unknown types get no extension.
            String extension = contentType == null || contentType.get(0) == null ? null
                    : MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType.get(0).replaceAll(";.*", "").trim());
            String filename = UUID.randomUUID().toString() + (extension != null ? "." + extension : "");
            Log.d(TAG, "handleFileDownlaod: file name:" + filename);
            output = new File(this.getFilesDir().getPath() + "/" + filename);
        }
        if (output != null) {
            // If opening the body stream throws, the exception reaches onHandleIntent before any
            // file or row is written.
            InputStream input = urlConnection.getInputStream();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(output);
                byte[] buffer = new byte[8 * 1024];
                boolean cancelled = false;
                // From this point an IOException takes the cleanup path in the catch below, which
                // relies on this id not being -1.
                currentlyDownloadingId = contentResId;
                status = "Downloading";
                Gson gson = new Gson();
                studentContentView = gson.toJson(mstudentResponseBody);
                // The row is inserted before the first byte is read. It is deleted again on cancel
                // or failure and updated only on completion.
                new SQLiteHelper(this).insertContent(contentId, contentResId, output.getPath(), url, subject, chapter, description, session, sectionId, status, sessionno, studentContentView);
                while (true) {
                    bytesRead = input.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    // The chunk is counted before the cancel check, so a cancelled chunk is
                    // counted but never written. The cancel path skips the completion check, so
                    // the count does not matter there.
                    downloadedSize = downloadedSize + bytesRead;
                    // On cancel, the row, the notification and listeners are handled here, and the
                    // else branch below deletes the partial file.
                    if (shouldCancelDownload) {
                        shouldCancelDownload = false;
                        cancelled = true;
                        new SQLiteHelper(this).deleteContent(contentId);
                        notificationManager.cancel(contentResId);
                        sendCancelledBroadcast(contentResId);
                        break;
                    }
                    fos.write(buffer, 0, bytesRead);
                    // Percentage of the reported length. For example, 4,096,000 of 8,192,000 bytes
                    // gives 50.0. With no reported length it stays 0.
                    float downloadingProgress = contentLength > 0 ? ((float) downloadedSize / contentLength * 100) : 0f;
                    publishProgress(downloadingProgress);
                    // The bar is indeterminate when no length was reported, since the percentage
                    // is then always 0.
                    builder.setProgress(100, (int) downloadingProgress, contentLength <= 0);
                    notificationManager.notify(contentResId, builder.build());
                    broadcastProgress(downloadingProgress, downloadedSize, contentLength, contentResId);
                    Log.d(TAG, "handleFileDownload: total downloaded:" + downloadedSize + ", length:" + contentLength + ", progress percent:" + downloadingProgress);

                }
                // A download counts as complete when it was not cancelled and the received byte
                // count equals the reported length, or the stream ended and no length was reported.
                // A cancelled loop takes the else branch.
                if (!cancelled && (downloadedSize == contentLength || contentLength < 0)) {
                    Toast.makeText(this, R.string.download_complete, Toast.LENGTH_SHORT).show();
                    builder.setProgress(0, 0, false)
                            .setContentTitle(getString(R.string.download_complete))
                            .setContentText("");
                    status = "Downloaded";
                    // Rewrites the same row with status "Downloaded", keeping the path, URL,
                    // details and JSON from the insert.
                    new SQLiteHelper(this).updateContent(contentId, contentResId, output.getPath(), url, subject, chapter, description, session, sectionId, status, sessionno, studentContentView);
                    notificationManager.cancel(contentResId);
                    // Screens take 100 as the end; with no length, no chunk reported it.
                    if (contentLength < 0) {
                        broadcastProgress(100, downloadedSize, downloadedSize, contentResId);
                    }

                } else {
                    //incomplete download: drop its entry and partial file, and notify that the download failed
                    new SQLiteHelper(this).deleteContent(contentId);
                    output.delete();
                    // A cancelled download has already removed its notification and sent the
                    // cancelled broadcast in the loop, so only a failure is reported here.
                    if (!cancelled) {
                        notifyFailed(builder, notificationManager, contentResId);
                    }
                }
                // Idle state is reset before the streams close, so a close error caught below
                // finds the id at -1 and leaves the finished row alone.
                currentlyDownloadingId = -1;
                downloadProgress = -1f;
                fos.flush();
                fos.close();
                input.close();
                Log.d(TAG, "handleFileDownlaod: file exists:" + output.exists() + ", file path:" + output.getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A non-minus-one id means the error came after the insert and before the reset,
                // so the row and partial file exist and are removed, and the download is reported
                // as failed.
                if (currentlyDownloadingId != -1) {
                    new SQLiteHelper(this).deleteContent(contentId);
                    output.delete();
                    notifyFailed(builder, notificationManager, contentResId);
                    currentlyDownloadingId = -1;
                    downloadProgress = -1f;
                }
            } finally {
                // Runs on every path and releases the streams and the connection. Streams already
                // closed above are closed again, and close errors are only printed.
                closeQuietly(fos);
                closeQuietly(input);
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Accepts null so the finally block can run even when the output stream was never opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the progress notification with the same id by a failure one, then sends the
     * cancelled broadcast so screens handle a failure the same way as a cancel.
     */
    private void notifyFailed(NotificationCompat.Builder builder, NotificationManager notificationManager, int contentResId) {
        Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        builder.setProgress(0, 0, false)
                .setContentTitle(getString(R.string.download_failed))
                .setContentText("");
        notificationManager.notify(contentResId, builder.build());
        sendCancelledBroadcast(contentResId);
    }

    private void sendCancelledBroadcast(int contentResId) {
        Intent intent = new Intent(ACTION_DOWNLOAD_CANCELLED);
        intent.putExtra(Constants.contentResourceId, contentResId);
        sendBroadcast(intent);
    }

    /**
     * Also stores the percentage in the static downloadProgress. The downloaded byte count goes
     * under Constants.total and the full length under Constants.contentLength.
     */
    private void broadcastProgress(float progress, int downloaded, int total, int contentResId) {
        downloadProgress = progress;
        Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
        intent.putExtra(Constants.progress, progress);
        intent.putExtra(Constants.contentResourceId, contentResId);
        intent.putExtra(Constants.total, downloaded);
        intent.putExtra(Constants.contentLength, total);
        sendBroadcast(intent);
    }

    private void publishProgress(float progress) {
        Intent notificationIntent = new Intent(ACTION_DOWNLOAD_PROGRESS);
        PendingIntent intent = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, 0);

        Notification n = new Notification();
    }

    /**
     * Returns at once. The running download stops after its next chunk arrives, and nothing from
     * that chunk is written.
     */
    public static void cancelDownload() {
        shouldCancelDownload = true;
    }
}
