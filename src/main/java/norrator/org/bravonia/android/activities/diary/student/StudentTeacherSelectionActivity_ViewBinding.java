/*
 * Connects StudentTeacherSelectionActivity's recyclerView field to the R.id.recycler view and
 * clears it again on unbind.
 */
package norrator.org.bravonia.android.activities.diary.student;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class StudentTeacherSelectionActivity_ViewBinding implements Unbinder {
  private StudentTeacherSelectionActivity target;

  public StudentTeacherSelectionActivity_ViewBinding(StudentTeacherSelectionActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StudentTeacherSelectionActivity_ViewBinding(StudentTeacherSelectionActivity target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field if the view is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudentTeacherSelectionActivity target = this.target;
    // Unbinding works only once. target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
