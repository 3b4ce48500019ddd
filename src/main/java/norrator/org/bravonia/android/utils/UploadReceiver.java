/*
 * Receives upload service broadcasts for progress, error, completion and cancellation. Each of the
 * four overrides only calls the UploadServiceBroadcastReceiver version with the same arguments, so
 * every event behaves as it does in the base class.
 */
package norrator.org.bravonia.android.utils;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class UploadReceiver extends UploadServiceBroadcastReceiver {
  @Override
  public void onProgress(Context context, UploadInfo uploadInfo) {
    super.onProgress(context, uploadInfo);
  }

  @Override
  public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
    super.onError(context, uploadInfo, serverResponse, exception);
  }

  @Override
  public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
    super.onCompleted(context, uploadInfo, serverResponse);
  }

  @Override
  public void onCancelled(Context context, UploadInfo uploadInfo) {
    super.onCancelled(context, uploadInfo);

  }
}
