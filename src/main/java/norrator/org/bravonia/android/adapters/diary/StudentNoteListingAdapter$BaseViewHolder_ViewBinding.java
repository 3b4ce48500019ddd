/*
 * Assigns each annotated view field of a note card holder by looking up its id in the card view,
 * and clears those fields again on unbind. A lookup that finds no view with the id, or a view of
 * the wrong type, throws an exception naming the field.
 */
package norrator.org.bravonia.android.adapters.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

/**
 * Binds the note card's views by id (written in the generated form of its siblings).
 */
public class StudentNoteListingAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the binding as already released.
   */
  private StudentNoteListingAdapter.BaseViewHolder target;

  public StudentNoteListingAdapter$BaseViewHolder_ViewBinding(StudentNoteListingAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // card_holder needs no type check because the holder declares it as a plain View.
    target.card_holder = Utils.findRequiredView(source, R.id.card_holder, "field 'card_holder'");
    target.ivTeacherImage = Utils.findRequiredViewAsType(source, R.id.ivTeacherImage, "field 'ivTeacherImage'", ImageView.class);
    target.tvTeacherNote = Utils.findRequiredViewAsType(source, R.id.tvTeacherNote, "field 'tvTeacherNote'", TextView.class);
    target.tvTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvTimeStamp, "field 'tvTimeStamp'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentNoteListingAdapter.BaseViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the card's views.
    target.card_holder = null;
    target.ivTeacherImage = null;
    target.tvTeacherNote = null;
    target.tvTimeStamp = null;
    target.tvNote = null;
    target.tvCommentCount = null;
  }
}
