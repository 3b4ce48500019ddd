/*
 * Wires InstituteFeesActivity's payment screen to its layout: six display fields plus btnAddCoupon
 * are looked up under source. Click listeners on the add-coupon, pay and remove-coupon views call
 * onAddCoupon, pay and onRemoveCoupon on the target. unbind clears those fields, removes the three
 * listeners and drops the references. After that a second call throws IllegalStateException.
 */
package norrator.org.bravonia.android.activities.institute;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class InstituteFeesActivity_ViewBinding implements Unbinder {
  private InstituteFeesActivity target;

  /**
   * The clicked views are kept here because btnPay and ibRemoveCoupon have no field on the target,
   * and unbind still needs them to remove their listeners.
   */
  private View btnAddCouponClick;
  private View btnPayClick;
  private View ibRemoveCouponClick;

  public InstituteFeesActivity_ViewBinding(InstituteFeesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstituteFeesActivity_ViewBinding(final InstituteFeesActivity target, View source) {
    this.target = target;

    target.tvPaymentMonth = Utils.findRequiredViewAsType(source, R.id.tvPaymentMonth, "field 'tvPaymentMonth'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.couponLayout, "field 'couponLayout'", RelativeLayout.class);
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tvCouponCode, "field 'tvCouponCode'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvDiscountAmount, "field 'tvDiscountAmount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnAddCoupon, "field 'btnAddCoupon' and method 'onAddCoupon'");
    target.btnAddCoupon = Utils.castView(view, R.id.btnAddCoupon, "field 'btnAddCoupon'", Button.class);
    btnAddCouponClick = view;
    // The debouncing listener ignores repeat taps that arrive before the first one has been
    // handled, so one quick double tap triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCoupon();
      }
    });
    // Only the click handler is bound for btnPay; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.btnPay, "method 'pay'");
    btnPayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRemoveCoupon, "method 'onRemoveCoupon'");
    ibRemoveCouponClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveCoupon();
      }
    });
  }

  @Override
  public void unbind() {
    InstituteFeesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPaymentMonth = null;
    target.recyclerView = null;
    target.tvTotalAmount = null;
    target.couponLayout = null;
    target.tvCouponCode = null;
    target.tvDiscountAmount = null;
    target.btnAddCoupon = null;

    // Removing each listener drops the anonymous classes that hold the activity, so the views no
    // longer reference it after unbinding.
    btnAddCouponClick.setOnClickListener(null);
    btnAddCouponClick = null;
    btnPayClick.setOnClickListener(null);
    btnPayClick = null;
    ibRemoveCouponClick.setOnClickListener(null);
    ibRemoveCouponClick = null;
  }
}
