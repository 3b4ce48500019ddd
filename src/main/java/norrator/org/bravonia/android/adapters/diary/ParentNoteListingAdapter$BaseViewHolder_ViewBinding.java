/*
 * Connects a ParentNoteListingAdapter.BaseViewHolder to the seven views of a note card. The
 * constructor looks each one up by id in the row and assigns it to the holder. unbind nulls all
 * seven so the holder no longer keeps the views.
 */
package norrator.org.bravonia.android.adapters.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ParentNoteListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private ParentNoteListingAdapter.BaseViewHolder target;

  public ParentNoteListingAdapter$BaseViewHolder_ViewBinding(ParentNoteListingAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // card_holder is found without a type check because the holder declares it as View. The other
    // views must match their declared types, or binding throws.
    target.card_holder = Utils.findRequiredView(source, R.id.card_holder, "field 'card_holder'");
    target.ivTeacherImage = Utils.findRequiredViewAsType(source, R.id.ivTeacherImage, "field 'ivTeacherImage'", ImageView.class);
    target.tvTeacherNote = Utils.findRequiredViewAsType(source, R.id.tvTeacherNote, "field 'tvTeacherNote'", TextView.class);
    target.tvTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvTimeStamp, "field 'tvTimeStamp'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tvReceiver, "field 'tvReceiver'", TextView.class);
  }

  @Override
  public void unbind() {
    ParentNoteListingAdapter.BaseViewHolder target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_holder = null;
    target.ivTeacherImage = null;
    target.tvTeacherNote = null;
    target.tvTimeStamp = null;
    target.tvNote = null;
    target.tvCommentCount = null;
    target.tvReceiver = null;
  }
}
