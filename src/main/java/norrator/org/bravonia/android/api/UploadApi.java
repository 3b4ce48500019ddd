/*
 * Holds only the Context passed in; it declares no requests.
 */
package norrator.org.bravonia.android.api;

import android.content.Context;

public class UploadApi {
  Context context;

  public UploadApi(Context context) {
    this.context = context;
  }
}
