/*
 * Connects a DownloadsAdapter row holder to the five views of its inflated layout and later
 * disconnects them. The constructor looks each view up by id in the given source view and writes
 * it into the holder's package-visible fields. unbind clears the same fields and can run only once
 * per binding.
 */
package norrator.org.bravonia.android.adapters.downloadlisting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class DownloadsAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private DownloadsAdapter.BaseViewHolder target;

  public DownloadsAdapter$BaseViewHolder_ViewBinding(DownloadsAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so a layout lacking any of these five views cannot be bound.
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapter, "field 'tvChapter'", TextView.class);
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", TextView.class);
    target.tvSession = Utils.findRequiredViewAsType(source, R.id.tvSession, "field 'tvSession'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownloadsAdapter.BaseViewHolder target = this.target;
    // Nulling the target below is what marks the binding as cleared, so a second unbind lands here
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapter = null;
    target.tvSubjectName = null;
    target.tvSession = null;
    target.tvDescription = null;
    target.iv = null;
  }
}
