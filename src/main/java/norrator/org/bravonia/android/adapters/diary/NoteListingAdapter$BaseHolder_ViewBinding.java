/*
 * Connects a NoteListingAdapter.BaseHolder to its card_holder view. The constructor finds the view
 * by id in the row and stores it in the holder, and unbind clears it.
 */
package norrator.org.bravonia.android.adapters.diary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class NoteListingAdapter$BaseHolder_ViewBinding implements Unbinder {
  private NoteListingAdapter.BaseHolder target;

  public NoteListingAdapter$BaseHolder_ViewBinding(NoteListingAdapter.BaseHolder target,
      View source) {
    this.target = target;

    target.card_holder = Utils.findRequiredView(source, R.id.card_holder, "field 'card_holder'");
  }

  @Override
  public void unbind() {
    NoteListingAdapter.BaseHolder target = this.target;
    // Calling unbind again after the first call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_holder = null;
  }
}
