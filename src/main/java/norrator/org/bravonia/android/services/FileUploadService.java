/*
 * Queues multipart file uploads on an IntentService worker thread. startFileUpload packs form
 * fields, headers, the item's file path, title, item id, URL and content id into an Intent, and
 * onHandleIntent unpacks them and hands them to handleFileUpload, which builds the request and
 * starts it in the upload library. The static idMap links the library's upload id to the item id,
 * so that the single status delegate and cancelUpload can move between the two. Each item's state
 * goes into shared preferences under its item id: the progress percent, 100 on success or -1 on
 * failure. A client that binds through UploadBinder and sets a Callback is also told of each
 * event.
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
import net.gotev.uploadservice.UploadStatusDelegate;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.api.response.chapterupload.ContentResourceUploadResponse;
import norrator.org.bravonia.android.beans.StudyMaterialItem;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FileUploadService extends IntentService
{
	private static final String TAG = "FileUploadService";
	/**
	 * onHandleIntent ignores any intent whose action differs from this one.
	 */
	private static final String ACTION_UPLOAD = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.action.FOO";

	/**
	 * Extra keys: PARAM1 holds the form-field map, PARAM2 the header map, PARAM3 the file path,
	 * PARAM4 the title, PARAM5 the item id, PARAM6 the URL and PARAM7 the content id as a string.
	 */
	private static final String EXTRA_PARAM1 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM1";
	private static final String EXTRA_PARAM2 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM2";
	private static final String EXTRA_PARAM3 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM3";
	private static final String EXTRA_PARAM4 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM4";
	private static final String EXTRA_PARAM5 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM5";
	private static final String EXTRA_PARAM6 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM6";
	private static final String EXTRA_PARAM7 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator.org.bravonia.android.services.extra.PARAM7";
	/**
	 * Assigned in onHandleIntent before the upload starts, and the delegate writes progress
	 * through it.
	 */
	private SharedPreferences sp;
	// the upload service keeps an upload's delegate only weakly: one delegate, held here, answers every upload (it reads the item from the upload's id)
	private UploadStatusDelegate uploadDelegate;

	public FileUploadService()
	{
		super("FileUploadService");
	}

	/**
	 * Stays null until a bound client calls setCallback. Every notification checks for null, so
	 * uploads run and preferences are still written when no client is bound.
	 */
	private Callback callback;

	public interface Callback
	{

		void onProgress(String id, int progress);

		void onError(String id);

		void onCompletion(String id, int contentId);

		void onCancelled(String id);
	}

	/**
	 * Returned from onBind so that a client can reach this instance and call setCallback.
	 */
	private UploadBinder binder = new UploadBinder();
	/**
	 * Maps the library's upload id to the item id and is shared by all instances. Each access
	 * holds the class lock, either through the synchronized static methods or the synchronized
	 * block in handleFileUpload.
	 */
	private static HashMap<String, String> idMap = new HashMap<>();

	public class UploadBinder extends Binder
	{
		public FileUploadService getServiceInstance()
		{
			return FileUploadService.this;
		}
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	/**
	 * Starts this service to upload the given item's file. If the service is
	 * already performing a task this upload will be queued.
	 *
	 * @see IntentService
	 */
	public static void startFileUpload(Context context,
									   HashMap<String, String> attrib,
									   HashMap<String, String> prop,
									   StudyMaterialItem item, String url,
									   String contentId)
	{
		// The item's value is the file path that gets uploaded. The content id travels as a string
		// and must parse as an int in onHandleIntent, where "-1" means no content_id field is
		// sent.
		Intent intent = new Intent(context, FileUploadService.class);
		intent.setAction(ACTION_UPLOAD);
		intent.putExtra(EXTRA_PARAM1, attrib);
		intent.putExtra(EXTRA_PARAM2, prop);
		intent.putExtra(EXTRA_PARAM3, item.getValue());
		intent.putExtra(EXTRA_PARAM4, item.getTitle());
		intent.putExtra(EXTRA_PARAM5, item.getId());
		intent.putExtra(EXTRA_PARAM6, url);
		intent.putExtra(EXTRA_PARAM7, contentId);
		context.startService(intent);
		Log.d(TAG, "startFileUpload: item title:" + item.getTitle());
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Log.d(TAG, "onHandleIntent: called");
		// A null intent or any other action does nothing.
		if (intent != null)
		{
			sp = getSharedPreferences(Constants.prefs, MODE_PRIVATE);
			Log.d(TAG, "onHandleIntent: intent not null");
			final String action = intent.getAction();
			if (ACTION_UPLOAD.equals(action))
			{
				Log.d(TAG, "onHandleIntent: action is upload");
				final HashMap<String, String> param1 = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_PARAM1);
				final HashMap<String, String> param2 = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_PARAM2);
				final String param3 = intent.getStringExtra(EXTRA_PARAM3);
				final String param4 = intent.getStringExtra(EXTRA_PARAM4);
				final String param5 = intent.getStringExtra(EXTRA_PARAM5);
				final String param6 = intent.getStringExtra(EXTRA_PARAM6);
				// For example, "42" becomes 42 and is sent as content_id. A null or non-numeric
				// extra makes parseInt throw NumberFormatException, which the catch below does not
				// handle.
				final int param7 = Integer.parseInt(intent.getStringExtra(EXTRA_PARAM7));
				try
				{
					handleFileUpload(param1, param2, param3, param4, param5, param6, param7);
				}
				catch (FileNotFoundException | MalformedURLException e)
				{
					e.printStackTrace();
					// If the request cannot be built (missing file or bad URL), the item is marked
					// -1, the same value the delegate writes on an upload error, and the client is
					// told.
					sp.edit().putInt(param5, -1).apply();
					if (callback != null && param5 != null)
					{
						callback.onError(param5);
					}
				}
			}
		}
	}


	/**
	 * Builds and starts the multipart upload on the worker thread.
	 */
	private void handleFileUpload(HashMap<String, String> attrib, HashMap<String, String> prop, String filePath, String title, String id, String url, int contentId) throws FileNotFoundException, MalformedURLException
	{
		Log.d(TAG, "handleFileUpload: called");
		if (url == null)
		{
			// Without a URL, the endpoint is the server.url system property (or its built-in
			// default) followed by the upload API path.
			url = System.getProperty("server.url", "https://www.uploads.example/") + "api/upload-content-resource";
		}
		Log.d(TAG, "handleFileUpload: url:" + url);
		MultipartUploadRequest request = new MultipartUploadRequest(this, url);
		// Each attrib entry becomes a multipart form field and each prop entry a request header.
		// The title is always added as a field, and the file is sent under the part name
		// upload_content.
		for (Map.Entry<String, String> entry : attrib.entrySet())
		{
			request.addParameter(entry.getKey(), entry.getValue());
			Log.d(TAG, "handleFileUpload: " + "body: " + entry.getKey() + ":" + entry.getValue());
		}
		for (Map.Entry<String, String> item : prop.entrySet())
		{
			request.addHeader(item.getKey(), item.getValue());
			Log.d(TAG, "handleFileUpload: " + "header: " + item.getKey());
		}
		request.addParameter("title", title);
		// -1 means no content id, so the field is left out.
		if (contentId != -1)
		{
			request.addParameter("content_id", String.valueOf(contentId));
		}

		request.addFileToUpload(filePath, "upload_content");

		UploadNotificationConfig config = new UploadNotificationConfig();

		// The first upload on this instance creates the delegate and later uploads reuse it.
		request.setDelegate(uploadDelegate != null ? uploadDelegate : (uploadDelegate = new UploadStatusDelegate()
		{

			@Override
			public void onProgress(Context context, UploadInfo uploadInfo)
			{
				// An upload id unknown to idMap gives null, and the callback is then skipped.
				String id = getFileId(uploadInfo);
				int progress = uploadInfo.getProgressPercent();
				if (callback != null && id != null)
				{
					callback.onProgress(id, progress);
				}
				sp.edit().putInt(id, progress).apply();
				Log.d(TAG, "onProgress: called, progress:" + progress);
			}

			@Override
			public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception)
			{
				String id = getFileId(uploadInfo);
				if (callback != null && id != null)
				{
					callback.onError(id);
				}
				Log.d(TAG, "onError: called, ");
				sp.edit().putInt(id, -1).apply();
				Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse)
			{
				String id = getFileId(uploadInfo);
				int statusCode = serverResponse.getHttpCode();
				String body = serverResponse.getBodyAsString();
				Log.d(TAG, "onCompleted: response:(" + statusCode + "):" + body);
				// Only HTTP 200 counts as success. The body is parsed as
				// ContentResourceUploadResponse, its data id goes to onCompletion as the resulting
				// content id, and the preference is set to 100. Any other code is reported as an
				// error and marked -1.
				if (statusCode == 200)
				{
					Gson gson = new Gson();
					ContentResourceUploadResponse response = gson.fromJson(body, ContentResourceUploadResponse.class);
					int resId = response.getData().getId();
					sp.edit().putInt(id, 100)
					  .apply();
					if (callback != null && id != null)
					{
						callback.onCompletion(id, resId);
					}
				}
				else
				{
					if (callback != null && id != null)
					{
						callback.onError(id);
					}
					sp.edit().putInt(id, -1).apply();
				}
			}

			@Override
			public void onCancelled(Context context, UploadInfo uploadInfo)
			{
				// Cancellation notifies the client but leaves the stored progress as it was.
				String id = getFileId(uploadInfo);
				if (callback != null && id != null)
				{
					callback.onCancelled(id);
				}
			}
		}));
		request.setNotificationConfig(config);

		// startUpload returns the library's id for this upload, which is the key getFileId looks
		// up in later events.
		String uploadId = request.startUpload();
		// An earlier upload of the same item is dropped from the map.
		synchronized (FileUploadService.class)
		{
			idMap.values().remove(id);
			idMap.put(uploadId, id);
		}
	}

	/**
	 * Finds the upload id whose value is the given item id and asks the library to stop that
	 * upload.
	 */
	public static synchronized void cancelUpload(String id)
	{
		String uploadId = null;
		for (Map.Entry<String, String> stringStringEntry : idMap.entrySet())
		{
			// Each item id has one entry, its latest upload. An unknown id stops nothing.
			if (stringStringEntry.getValue()
								 .equals(id))
			{
				uploadId = stringStringEntry.getKey();
			}
		}
		if (uploadId != null)
		{
			UploadService.stopUpload(uploadId);
		}
	}

	/**
	 * Returns the item id mapped to the event's upload id, or null when this class started no such
	 * upload.
	 */
	public static synchronized String getFileId(UploadInfo info)
	{
		String uploadID = info.getUploadId();
		return idMap.get(uploadID);
	}

}
