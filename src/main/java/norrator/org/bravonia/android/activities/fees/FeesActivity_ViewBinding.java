/*
 * Wires a FeesActivity to its layout. Each required view is looked up under the root view passed
 * in, cast to its field's type and stored on the activity. Three buttons get debounced click
 * listeners that call the activity's add-coupon, pay and remove-coupon handlers. The binding keeps
 * the activity and the three clicked views so that unbind can later clear every field and detach
 * each listener. unbind may run only once; a second call throws.
 */
package norrator.org.bravonia.android.activities.fees;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

/**
 * Binds FeesActivity's views and its pay, add-coupon and remove-coupon clicks.
 */
public class FeesActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; null here means the bindings were already
   * cleared.
   */
  private FeesActivity target;
  /**
   * The clicked views are kept apart from the activity's fields, so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View btnPayView;
  private View btnAddCouponView;
  private View cancelButtonView;

  @UiThread
  public FeesActivity_ViewBinding(FeesActivity target) {
    // Searches under the window's decor view, so the activity's content view must already be set
    // when this binding is made, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeesActivity_ViewBinding(final FeesActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.btnEditCourse = Utils.findRequiredViewAsType(source, R.id.btnEditCourse, "field 'btnEditCourse'", ImageButton.class);
    target.cardSyllabus = Utils.findRequiredViewAsType(source, R.id.cardSyllabus, "field 'cardSyllabus'", CardView.class);
    target.cartLayout = Utils.findRequiredViewAsType(source, R.id.cartLayout, "field 'cartLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.paidRecyclerView = Utils.findRequiredViewAsType(source, R.id.paidRecyclerView, "field 'paidRecyclerView'", RecyclerView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", View.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.couponLayout, "field 'couponLayout'", RelativeLayout.class);
    target.tvPaidAmount = Utils.findRequiredViewAsType(source, R.id.tvPaidAmount, "field 'tvPaidAmount'", TextView.class);
    // The field tvBatchTitle is bound to the view whose id is tvBatch; the two names differ.
    target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvDiscountAmount, "field 'tvDiscountAmount'", TextView.class);
    target.detailsLayout = Utils.findRequiredViewAsType(source, R.id.detailsLayout, "field 'detailsLayout'", LinearLayout.class);
    target.subjectLayout = Utils.findRequiredViewAsType(source, R.id.subjectLayout, "field 'subjectLayout'", RelativeLayout.class);
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.buttonBar, "field 'buttonBar'", LinearLayout.class);
    target.tvNoPayment = Utils.findRequiredViewAsType(source, R.id.tvNoPayment, "field 'tvNoPayment'", TextView.class);
    // A button with both a field and a click handler is found once, then cast for the field, kept
    // for unbind and given its listener, in that order.
    view = Utils.findRequiredView(source, R.id.btnAddCoupon, "field 'btnAddCoupon' and method 'onAddCoupon'");
    target.btnAddCoupon = Utils.castView(view, R.id.btnAddCoupon, "field 'btnAddCoupon'", Button.class);
    btnAddCouponView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap calls onAddCoupon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onPayClick'");
    target.btnPay = Utils.castView(view, R.id.btnPay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick();
      }
    });
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tvCouponCode, "field 'tvCouponCode'", TextView.class);
    // cancelButton has only a click handler and no field on the activity, so it is found but never
    // cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onRemoveCoupon'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeesActivity target = this.target;
    // Reading target into a local and then nulling the field makes a second unbind fail fast
    // instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEditCourse = null;
    target.cardSyllabus = null;
    target.cartLayout = null;
    target.recyclerView = null;
    target.paidRecyclerView = null;
    target.tvSubject = null;
    target.view = null;
    target.couponLayout = null;
    target.tvPaidAmount = null;
    target.tvBatchTitle = null;
    target.tvAmount = null;
    target.tvTotalAmount = null;
    target.tvDiscountAmount = null;
    target.detailsLayout = null;
    target.subjectLayout = null;
    target.buttonBar = null;
    target.tvNoPayment = null;
    target.btnAddCoupon = null;
    target.btnPay = null;
    target.tvCouponCode = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnAddCouponView.setOnClickListener(null);
    btnAddCouponView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
