/*
 * Runs multipart file uploads in the background and tracks each one's progress by file id.
 * startFileUpload packs the upload details into an intent, and onHandleIntent unpacks them for
 * handleFileUpload. handleFileUpload builds and starts the library request, then records upload id
 * to file id in the static idMap. The library reports back through mUploadReceiver, which resolves
 * the file id with getFileId, stores the state in shared preferences and notifies any Callback a
 * bound client set through UploadBinder. cancelUpload looks up a file id's latest upload id and
 * asks the library to stop it.
 */
package norrator.org.bravonia.android.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadService;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.api.response.chapterupload.ContentResourceUploadResponse;
import norrator.org.bravonia.android.beans.StudyMaterialItem;
import norrator.org.bravonia.android.utils.UploadReceiver;

/**
 * Work reaches this class as intents queued to one worker thread, while the upload runs in the
 * library's service, so a client sees progress only through its Callback or the stored preference
 * values.
 */
public class VideoUploadService extends IntentService {

    private static final String TAG = "FileUploadService";

    /**
     * onHandleIntent acts only on this action and ignores intents carrying any other.
     */
    private static final String ACTION_UPLOAD = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
            ".norrator.org.bravonia.android.services.action.FOO";
    /**
     * Extras in order: 1 body parameters, 2 headers, 3 file path, 4 title, 5 file id, 6
     * destination URL, 7 content id; startFileUpload and onHandleIntent must use the same keys.
     */
    private static final String EXTRA_PARAM1 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
            ".norrator.org.bravonia.android.services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
            ".norrator.org.bravonia.android.services.extra.PARAM2";
    private static final String EXTRA_PARAM3 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
            ".norrator.org.bravonia.android.services.extra.PARAM3";

    private static final String EXTRA_PARAM4 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
            ".norrator.org.bravonia.android.services.extra.PARAM4";

    private static final String EXTRA_PARAM5 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
            ".norrator.org.bravonia.android.services.extra.PARAM5";
    private static final String EXTRA_PARAM6 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
            ".norrator.org.bravonia.android.services.extra.PARAM6";
    private static final String EXTRA_PARAM7 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
            ".norrator.org.bravonia.android.services.extra.PARAM7";

    /**
     * onBind returns this binder, which gives a bound client this instance so it can call
     * setCallback.
     */
    public class UploadBinder extends Binder{
        public VideoUploadService getServiceInstance() {
            return VideoUploadService.this;
        }
    }
    private UploadBinder binder = new UploadBinder();

    /**
     * The callback may be null; every notification checks for null first, so progress is still
     * written to preferences when no client is listening.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private Callback callback;
    /**
     * Assigned in onHandleIntent before any upload starts. Keys are file ids; values are percent
     * progress, 100 on success or -1 on failure.
     */
    private SharedPreferences sp;

    public interface Callback {
        void onProgress(String fileId, int progress);
        void onError(String fileId);
        void onCompletion(String fileId, int newContentId);
        void onCancelled(String fileId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The library calls this receiver for every upload started by handleFileUpload, and each
     * handler first maps the library's upload id back to a file id.
     */
    private UploadReceiver mUploadReceiver = new UploadReceiver(){

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            String fileId = getFileId(uploadInfo);
            int progress = uploadInfo.getProgressPercent();
            if(callback!=null && fileId!=null) callback.onProgress(fileId, progress);
            // Stores the latest percent, so a client that binds later can read it from
            // preferences, for example 42 partway through.
            sp.edit().putInt(fileId, progress).apply();
            Log.d(TAG, "onProgress: called, progress:"+progress);
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            String fileId = getFileId(uploadInfo);
            if(callback!=null && fileId!=null) callback.onError(fileId);
            Log.d(TAG, "onError: called, ");
            // Stores -1 for any library-reported error and shows a short toast as well.
            sp.edit().putInt(fileId, -1).apply();
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            String fileId = getFileId(uploadInfo);
            int code = serverResponse.getHttpCode();
            String response = serverResponse.getBodyAsString();
            Log.d(TAG, "onCompleted: response:("+code+"):"+response);
            // Only HTTP 200 counts as success; a 201 or 500 response takes the else branch and
            // stores -1.
            if(code ==200) {

                // The body is parsed as JSON, and its data id becomes the newContentId handed to
                // onCompletion.
                ContentResourceUploadResponse responseObject = new Gson().fromJson(response, ContentResourceUploadResponse.class);
                int newContentId = responseObject.getData().getId();

                // 100 is written before the client is notified, so preferences already show
                // completion when onCompletion runs.
                sp.edit().putInt(fileId, 100).apply();
                if(callback!=null && fileId!=null) callback.onCompletion(fileId, newContentId);
            }else{
                if(callback!=null && fileId!=null) callback.onError(fileId);
                sp.edit().putInt(fileId, -1).apply();
            }

        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            // Cancellation writes nothing to preferences, so the stored value stays at the last
            // progress reported.
            String fileId = getFileId(uploadInfo);
            if(callback!=null && fileId!=null) callback.onCancelled(fileId);
        }
    };

    /**
     * Static so the mapping outlives each service instance, which stops once onHandleIntent
     * returns while the upload keeps running. A new upload of a fileId replaces its entry.
     */
    private static HashMap<String, String> idMap = new HashMap<>();
    // uploadId ->fileId

    public static void startFileUpload(Context context, HashMap<String, String> bodyParams, HashMap<String, String> headers, StudyMaterialItem item, String destinationUrl, int contentId) {
        // Sends the StudyMaterialItem's value as the file path, its title as the title and its id
        // as the file id.
        Intent intent = new Intent(context, VideoUploadService.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putExtra(EXTRA_PARAM1, bodyParams);
        intent.putExtra(EXTRA_PARAM2, headers);
        intent.putExtra(EXTRA_PARAM3, item.getValue());
        intent.putExtra(EXTRA_PARAM4, item.getTitle());
        intent.putExtra(EXTRA_PARAM5, item.getId());
        intent.putExtra(EXTRA_PARAM6, destinationUrl);
        intent.putExtra(EXTRA_PARAM7, contentId);
        context.startService(intent);
        Log.d(TAG, "startFileUpload: item title:"+item.getTitle());
    }

    public VideoUploadService() {
        // The name given to the superclass names the worker thread.
        super("FileUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: called");
        if (intent != null) {
            // The preferences are opened here because the receiver's handlers use sp once the
            // upload is running.
            sp = getSharedPreferences(Constants.prefs, MODE_PRIVATE);
            Log.d(TAG, "onHandleIntent: intent not null");
            final String action = intent.getAction();
            if (ACTION_UPLOAD.equals(action)) {
                Log.d(TAG, "onHandleIntent: action is upload");
                HashMap<String, String> bodyParams = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_PARAM1);
                HashMap<String, String> headers = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_PARAM2);
                String filePath = intent.getStringExtra(EXTRA_PARAM3);
                String title = intent.getStringExtra(EXTRA_PARAM4);
                String fileId = intent.getStringExtra(EXTRA_PARAM5);
                String destinationUrl = intent.getStringExtra(EXTRA_PARAM6);
                // When the extra is missing, contentId is -1 and is sent as the string "-1".
                int contentId = intent.getIntExtra(EXTRA_PARAM7, -1);

                try {
                    handleFileUpload(bodyParams, headers, filePath, title, fileId, destinationUrl, contentId);
                }catch(FileNotFoundException | MalformedURLException e){
                    e.printStackTrace();
                    sp.edit().putInt(fileId, -1).apply();
                    if(callback!=null && fileId!=null) callback.onError(fileId);
                }
            }
        }
    }

    private void handleFileUpload(HashMap<String, String> bodyParams, HashMap<String, String> headers, String filePath, String fileTitle, String fileId, String destinationUrl, int contentId) throws FileNotFoundException, MalformedURLException {
        Log.d(TAG, "handleFileUpload: called");
        // With no destination URL, the address comes from the "server.url" system property, or its
        // default, with the upload path appended.
        if(destinationUrl==null) destinationUrl = System.getProperty("server.url", "https://www.upload-host.example/") + "api/upload-content-resource";
        Log.d(TAG, "handleFileUpload: url:"+destinationUrl);
        MultipartUploadRequest request = new MultipartUploadRequest(this, destinationUrl);

        // Both maps are iterated directly, so callers must pass maps, empty ones if there is
        // nothing to send.
        for(Map.Entry<String, String> e : bodyParams.entrySet()){
            request.addParameter(e.getKey(), e.getValue());
            Log.d(TAG, "handleFileUpload: body: "+e.getKey()+":"+e.getValue());
        }

        for(Map.Entry<String,String> e : headers.entrySet()){
            request.addHeader(e.getKey(), e.getValue());
            // header values may carry credentials, so only the name is logged
            Log.d(TAG, "handleFileUpload: header: "+e.getKey());
        }

        // The title and content id are added after the caller's body parameters.
        request.addParameter("title", fileTitle);
        request.addParameter("content_id", String.valueOf(contentId));

        // A missing file throws FileNotFoundException. onHandleIntent stores -1 for that fileId and
        // reports the error.
        request.addFileToUpload(filePath, "upload_content");

        UploadNotificationConfig config = new UploadNotificationConfig();
        // The delegate must be set before startUpload so the first progress events reach
        // mUploadReceiver.
        request.setDelegate(mUploadReceiver);
        request.setNotificationConfig(config);

        String uploadId = request.startUpload();
        // Recording the upload id links the library's callbacks back to our fileId. Until this put
        // runs, getFileId returns null for this upload and the callback guards skip notifying the
        // client. An earlier upload of the same fileId is dropped from the map.
        synchronized (VideoUploadService.class) {
            // Removing the old value first keeps at most one entry per fileId, which cancelUpload
            // depends on.
            idMap.values().remove(fileId);
            idMap.put(uploadId, fileId);
        }
    }

    /**
     * A static synchronized method locks the class object, the same lock handleFileUpload takes,
     * so lookups never see the map halfway through an update.
     */
    public static synchronized void cancelUpload(String fileId){
        String uploadId = null;
        // Each fileId has one entry, its latest upload.
        for (Map.Entry<String,String> e : idMap.entrySet()){
            // A fileId that was never uploaded matches no entry, so uploadId stays null and
            // nothing is stopped.
            if(e.getValue().equals(fileId)){
                uploadId = e.getKey();
            }
        }

        if(uploadId!=null) {
            UploadService.stopUpload(uploadId);
        }
    }

    /**
     * Returns null for an upload id not yet recorded or replaced by a newer upload of the same
     * file.
     */
    public static synchronized String getFileId(UploadInfo uploadInfo){
        String uploadId = uploadInfo.getUploadId();
        return idMap.get(uploadId);
    }

}
