/*
 * ButterKnife binding for TraineeProgramSelectionDetailsActivity: the constructor finds its views
 * by id, assigns the field bindings, and attaches seven click handlers that forward to methods on
 * the activity through DebouncingOnClickListener, which drops rapid repeat clicks. The clicked
 * views are also kept in this object's fields, because unbind must detach those listeners as well
 * as null the activity's fields. Every lookup is required, so a missing or mistyped view makes
 * binding throw.
 */
package norrator.org.bravonia.android.activities.trainee;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

public class TraineeProgramSelectionDetailsActivity_ViewBinding implements Unbinder {
  private TraineeProgramSelectionDetailsActivity target;

  /**
   * These view references exist only so unbind can remove their click listeners; btnPayNow and the
   * others have no field on the activity.
   */
  private View btnAddCouponView;

  private View btnPayNowView;

  private View ibRemoveCouponView;

  private View trainerLayoutView;

  private View btnConnectView;

  private View btnTextChatView;

  private View btnDiaryView;

  public TraineeProgramSelectionDetailsActivity_ViewBinding(TraineeProgramSelectionDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it.
   */
  public TraineeProgramSelectionDetailsActivity_ViewBinding(final TraineeProgramSelectionDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tvProgramName, "field 'tvProgramName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", CircularImageView.class);
    target.tvTeachBy = Utils.findRequiredViewAsType(source, R.id.tvTeachBy, "field 'tvTeachBy'", TextView.class);
    target.tvAboutMe = Utils.findRequiredViewAsType(source, R.id.tvAboutMe, "field 'tvAboutMe'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tvCouponCode, "field 'tvCouponCode'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvDiscountAmount, "field 'tvDiscountAmount'", TextView.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.couponLayout, "field 'couponLayout'", RelativeLayout.class);
    // btnAddCoupon is both a field and a click target, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btnAddCoupon, "field 'btnAddCoupon' and method 'onAddCoupon'");
    target.btnAddCoupon = Utils.castView(view, R.id.btnAddCoupon, "field 'btnAddCoupon'", Button.class);
    btnAddCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddCoupon();
      }
    });
    target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.paymentLayout, "field 'paymentLayout'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
    // Only a method is bound here, so the view is found but never stored on the activity.
    view = Utils.findRequiredView(source, R.id.btnPayNow, "method 'onPayNowClick'");
    btnPayNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayNowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRemoveCoupon, "method 'onRemoveCoupon'");
    ibRemoveCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.trainerLayout, "method 'onTrainerClick'");
    trainerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTrainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConnect, "method 'onVideoChatClick'");
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTextChat, "method 'onTextChat'");
    btnTextChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDiary, "method 'showDiary'");
    btnDiaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDiary();
      }
    });
  }

  @Override
  public void unbind() {
    TraineeProgramSelectionDetailsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgramName = null;
    target.tvDescription = null;
    target.tvPrice = null;
    target.rb = null;
    target.ivProfile = null;
    target.tvTeachBy = null;
    target.tvAboutMe = null;
    target.recyclerView = null;
    target.tvCouponCode = null;
    target.tvDiscountAmount = null;
    target.couponLayout = null;
    target.btnAddCoupon = null;
    target.paymentLayout = null;
    target.bottomBar = null;

    // Removing each listener stops the views from keeping the activity reachable through the
    // captured target after unbind.
    btnAddCouponView.setOnClickListener(null);
    btnAddCouponView = null;
    btnPayNowView.setOnClickListener(null);
    btnPayNowView = null;
    ibRemoveCouponView.setOnClickListener(null);
    ibRemoveCouponView = null;
    trainerLayoutView.setOnClickListener(null);
    trainerLayoutView = null;
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    btnTextChatView.setOnClickListener(null);
    btnTextChatView = null;
    btnDiaryView.setOnClickListener(null);
    btnDiaryView = null;
  }
}
