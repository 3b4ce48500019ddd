/*
 * Links ExamQuestionFragment to its inflated layout. The constructor looks up the four annotated
 * views, stores them in the fragment's fields and sends debounced taps on ivImage to
 * onQuestionImageClick. unbind nulls those fields and removes the listener. It works once only,
 * because target is cleared on the first call and later calls throw.
 */
package norrator.org.bravonia.android.fragments.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class ExamQuestionFragment_ViewBinding implements Unbinder {
  private ExamQuestionFragment target;

  private View ivImageView;

  @UiThread
  public ExamQuestionFragment_ViewBinding(final ExamQuestionFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name when the layout lacks that id.
    target.recyclerOptions = Utils.findRequiredViewAsType(source, R.id.recyclerOptions, "field 'recyclerOptions'", RecyclerView.class);
    target.subjectiveAnswerHolder = Utils.findRequiredView(source, R.id.subjectiveAnswerHolder, "field 'subjectiveAnswerHolder'");
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'onQuestionImageClick'");
    target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The image view is held here as well, because unbind still needs it after the fragment's
    // ivImage field is set to null.
    ivImageView = view;
    // The debouncing listener ignores taps that follow each other too quickly, so a double tap
    // opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionImageClick();
      }
    });
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamQuestionFragment target = this.target;
    // target being null marks a binding that was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerOptions = null;
    target.subjectiveAnswerHolder = null;
    target.ivImage = null;
    target.tvQuestion = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
