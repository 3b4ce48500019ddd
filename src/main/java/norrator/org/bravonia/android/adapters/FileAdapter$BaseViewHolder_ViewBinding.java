/*
 * Finds the icon and name views of one file row by id and stores them in
 * FileAdapter.BaseViewHolder, then clears them on unbind. A lookup throws if either id is missing
 * or names a view of the wrong type, and a second unbind throws because target is already null.
 */
package norrator.org.bravonia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class FileAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private FileAdapter.BaseViewHolder target;

  public FileAdapter$BaseViewHolder_ViewBinding(FileAdapter.BaseViewHolder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FileAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
  }
}
