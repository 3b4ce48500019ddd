/*
 * Queues PDF-style multipart uploads the same way as FileUploadService but without a content id:
 * startFileUpload packs form fields, headers, file path, title, item id and URL into an Intent,
 * and onHandleIntent passes them to handleFileUpload on the worker thread. handleFileUpload builds
 * the request, sets the instance's mUploadReceiver as its delegate and records the returned upload
 * id against the item id in this class's own static idMap. mUploadReceiver looks up the item id
 * for every event, writes progress, 100 or -1 to shared preferences under that id, and forwards
 * the event to a bound client's Callback if one is set.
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
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PDFFileUploadService extends IntentService
{
	private static final String TAG = "FileUploadService";
	/**
	 * onHandleIntent ignores intents with any other action.
	 */
	private static final String ACTION_UPLOAD = "in.org.bravonia.android.services.action.FOO";

	/**
	 * Extra keys: PARAM1 holds the form-field map, PARAM2 the header map, PARAM3 the file path,
	 * PARAM4 the title, PARAM5 the item id and PARAM6 the URL.
	 */
	private static final String EXTRA_PARAM1 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
			".norrator.org.bravonia.android.services.extra..PARAM1";
	private static final String EXTRA_PARAM2 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
			".norrator.org.bravonia.android.services.extra..PARAM2";
	private static final String EXTRA_PARAM3 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
			".norrator.org.bravonia.android.services.extra..PARAM3";
	private static final String EXTRA_PARAM4 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
			".norrator.org.bravonia.android.services.extra..PARAM4";
	private static final String EXTRA_PARAM5 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
			".norrator.org.bravonia.android.services.extra..PARAM5";
	private static final String EXTRA_PARAM6 = "in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android" +
			".norrator.org.bravonia.android.services.extra..PARAM6";
	/**
	 * Assigned in onHandleIntent before the upload starts. mUploadReceiver writes each item's
	 * state through it.
	 */
	private SharedPreferences sp;

	public PDFFileUploadService()
	{
		super("FileUploadService");
	}

	/**
	 * Stays null until a bound client calls setCallback, and every notification checks for null.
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
	 * Returned from onBind so that a client can reach this instance and register a Callback.
	 */
	private UploadBinder binder = new UploadBinder();
	/**
	 * Separate from FileUploadService's map, so cancelUpload here only finds uploads started by
	 * this class. Access holds this class's lock.
	 */
	private static HashMap<String, String> idMap = new HashMap<>();

	public class UploadBinder extends Binder
	{
		public PDFFileUploadService getServiceInstance()
		{
			return PDFFileUploadService.this;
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
									   StudyMaterialItem item, String url)
	{
		// The item's value is the file path sent by handleFileUpload, and its id is the key used
		// for preferences and callbacks.
		Intent intent = new Intent(context, PDFFileUploadService.class);
		intent.setAction(ACTION_UPLOAD);
		intent.putExtra(EXTRA_PARAM1, attrib);
		intent.putExtra(EXTRA_PARAM2, prop);
		intent.putExtra(EXTRA_PARAM3, item.getValue());
		intent.putExtra(EXTRA_PARAM4, item.getTitle());
		intent.putExtra(EXTRA_PARAM5, item.getId());
		intent.putExtra(EXTRA_PARAM6, url);
		context.startService(intent);
		Log.d(TAG, "startFileUpload: item title:" + item.getTitle());
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Log.d(TAG, "onHandleIntent: called");
		// A null intent or a different action does nothing.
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
				try
				{
					handleFileUpload(param1, param2, param3, param4, param5, param6);
				}
				catch (FileNotFoundException | MalformedURLException e)
				{
					e.printStackTrace();
					// If the request cannot be built (missing file or bad URL), the item is marked
					// -1 and the client is told, as for an upload error.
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
	private void handleFileUpload(HashMap<String, String> attrib, HashMap<String, String> prop, String filePath,
								  String title, String id, String url) throws FileNotFoundException, MalformedURLException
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
		// Each attrib entry becomes a form field and each prop entry a header. The title is always
		// added, and the file goes under the part name upload_content.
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

		request.addFileToUpload(filePath, "upload_content");

		UploadNotificationConfig config = new UploadNotificationConfig();
		// The receiver is a field, so every upload from this instance shares it and it lives as
		// long as the service object.
		request.setDelegate(mUploadReceiver);
		request.setNotificationConfig(config);

		String uploadId = request.startUpload();
		// The mapping is stored only after startUpload returns the library's id. Events that
		// arrive earlier resolve to a null item id. An earlier upload of the same item is dropped
		// from the map.
		synchronized (PDFFileUploadService.class)
		{
			idMap.values().remove(id);
			idMap.put(uploadId, id);
		}
	}

	/**
	 * Resolves each event to an item id through getFileId. When that id is null the callback is
	 * skipped.
	 */
	private UploadReceiver mUploadReceiver = new UploadReceiver()
	{

		@Override
		public void onProgress(Context context, UploadInfo uploadInfo)
		{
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
			// Only HTTP 200 is success. The parsed response's data id is passed to onCompletion
			// and the preference becomes 100. Any other code triggers onError and -1.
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
			// Cancellation notifies the client without changing the stored progress.
			String id = getFileId(uploadInfo);
			if (callback != null && id != null)
			{
				callback.onCancelled(id);
			}
		}
	};

	/**
	 * Scans idMap for the upload whose value is the given item id and stops it through the
	 * library.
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
	 * Returns the item id for the event's upload id, or null if this class has no entry for it.
	 */
	public static synchronized String getFileId(UploadInfo info)
	{
		String uploadID = info.getUploadId();
		return idMap.get(uploadID);
	}

}
