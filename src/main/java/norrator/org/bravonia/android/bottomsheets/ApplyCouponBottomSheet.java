/*
 * Shows a bottom sheet with a coupon field prefilled from the current code and an Apply button; a
 * non-blank entry closes the sheet and reaches the caller's callback. Build it through
 * getInstance, because code and callback are set only there.
 */
package norrator.org.bravonia.android.bottomsheets;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.bravonia.norrator.android.R;

/**
 * Asks for a coupon code (prefilled with the current one) and hands it to the callback on Apply.
 */
public class ApplyCouponBottomSheet extends BottomSheetDialogFragment {

    private String code;
    private Callback callback;

    public interface Callback {
        void onApply(String code);
    }

    public static ApplyCouponBottomSheet getInstance(Activity activity, String code, Callback callback) {
        ApplyCouponBottomSheet sheet = new ApplyCouponBottomSheet();
        sheet.code = code;
        sheet.callback = callback;
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_apply_coupon, container, false);
        EditText etCoupon = view.findViewById(R.id.etCoupon);
        etCoupon.setText(code);
        view.findViewById(R.id.btnApply).setOnClickListener(v -> {
            // The text is trimmed first, so input of only spaces counts as empty: the error shows
            // and the sheet stays open.
            String entered = etCoupon.getText().toString().trim();
            if (TextUtils.isEmpty(entered)) {
                etCoupon.setError(getString(R.string.enter_coupon_code));
                return;
            }
            // The sheet closes before the callback runs, and the code passed on is the trimmed
            // one.
            dismiss();
            callback.onApply(entered);
        });
        return view;
    }
}
