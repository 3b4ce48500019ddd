/*
 * Lets an institute pay one month's fees for its offline classes through the Paytm SDK. onCreate
 * resolves the month, loads the class list for it and keeps only the classes not marked paid,
 * summing their amounts into total. A coupon can then be validated and applied as a discount shown
 * against that total. pay asks the server to initiate a payment, startTransaction hands the
 * returned parameters to the gateway, and complete forwards the gateway's answer to the server and
 * opens ThankYouActivity on success; pressing back on the gateway cancels the order instead.
 */
package norrator.org.bravonia.android.activities.institute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.fees.ThankYouActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.PaymentApiInterface;
import norrator.org.bravonia.android.api.request.InstituteJson;
import norrator.org.bravonia.android.api.response.ClassListResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.PaymentCompleteRequest;
import norrator.org.bravonia.android.api.response.PaymentCompleteResponse;
import norrator.org.bravonia.android.api.response.PaymentInitiateResponse;
import norrator.org.bravonia.android.api.response.ValidateCouponResponse;
import norrator.org.bravonia.android.bottomsheets.ApplyCouponBottomSheet;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An institute pays a month's fees: the classes still unpaid for the month with their fees, the
 * total, an optional coupon, then Paytm; the gateway's answer goes to the server.
 */
public class InstituteFeesActivity extends BaseActivity {

    /**
     * These views are set by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tvPaymentMonth)
    TextView tvPaymentMonth;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTotalAmount)
    TextView tvTotalAmount;
    @BindView(R.id.couponLayout)
    RelativeLayout couponLayout;
    @BindView(R.id.tvCouponCode)
    TextView tvCouponCode;
    @BindView(R.id.tvDiscountAmount)
    TextView tvDiscountAmount;
    @BindView(R.id.btnAddCoupon)
    Button btnAddCoupon;

    /**
     * Filled once when the class list arrives; the list adapter and both payment requests read it,
     * so they always describe the same classes.
     */
    private final List<ClassListResponse.DataBean.ClassesBean> unpaid = new ArrayList<>();
    private PaymentApiInterface paymentApi;
    private String month;
    /**
     * Sum of the unpaid classes' fees; discount is kept apart and subtracted only for display.
     */
    private int total;
    /**
     * 0 when no coupon is applied; set only after a coupon validates and does not exceed total.
     */
    private double discount;
    /**
     * The empty string means no coupon; it is sent as is with the initiate request.
     */
    private String couponCode = "";

    /**
     * month is yyyy-MM; an empty one means this month.
     */
    public static Intent getStartIntent(Context context, String month) {
        Intent starter = new Intent(context, InstituteFeesActivity.class);
        // The month travels under the Constants.date key; onCreate falls back to the current month
        // when it is null or empty.
        starter.putExtra(Constants.date, month);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_fees);
        ButterKnife.bind(this);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.fees);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        month = getIntent().getStringExtra(Constants.date);
        if (month == null || month.isEmpty()) {
            // Example: started with an empty month, the screen shows and queries the current month
            // as yyyy-MM.
            month = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date());
        }
        tvPaymentMonth.setText(month);
        couponLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads unpaid directly, so it starts with no rows and is refreshed once the
        // list arrives.
        recyclerView.setAdapter(new FeeAdapter());
        paymentApi = BaseApi.getClient(this).create(PaymentApiInterface.class);
        BaseApi.getClient(this).create(InstituteApiInterface.class).getClassList(month).enqueue(new Callback<ClassListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClassListResponse> call, @NonNull Response<ClassListResponse> response) {
                if (response.isSuccessful()) {
                    for (ClassListResponse.DataBean.ClassesBean c : response.body().getData().getClasses()) {
                        // Any status other than exactly "paid", including null, counts as unpaid;
                        // calling equals on the literal keeps a null status from throwing.
                        if (!"paid".equals(c.getPayment_status())) {
                            unpaid.add(c);
                            // Example: unpaid classes of 500 and 300 plus a paid one of 200 give a
                            // total of 800.
                            total += c.getAmount();
                        }
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    showTotal();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClassListResponse> call, @NonNull Throwable t) {
                Toast.makeText(InstituteFeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showTotal() {
        // Clamped at zero. The difference is a double, so a total of 800 with a discount of 80
        // shows as ₹720.0.
        tvTotalAmount.setText("₹" + Math.max(0, total - discount));
    }

    private void showError(Response<?> response) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    void onAddCoupon() {
        // The sheet receives the current code and only reports the code the user enters;
        // validation happens in validateCoupon.
        final ApplyCouponBottomSheet bottomSheet = ApplyCouponBottomSheet.getInstance(this, couponCode, new ApplyCouponBottomSheet.Callback() {
            @Override
            public void onApply(String code) {
                validateCoupon(code);
            }
        });
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    private void validateCoupon(final String code) {
        paymentApi.postValidateCoupon(code).enqueue(new Callback<ValidateCouponResponse>() {
            @Override
            public void onResponse(@NonNull Call<ValidateCouponResponse> call, @NonNull Response<ValidateCouponResponse> response) {
                if (response.isSuccessful()) {
                    ValidateCouponResponse.DataBean.CouponBean coupon = response.body().getData().getCoupon();
                    // A "percent" coupon scales with total; any other type is a fixed amount.
                    // Example: total 800 with a 10 percent coupon gives 80, and a fixed coupon of
                    // 100 gives 100.
                    double amount = "percent".equals(coupon.getType()) ? total * coupon.getAmount() / 100 : coupon.getAmount();
                    // A discount above total is refused, and any coupon applied earlier stays in
                    // place.
                    if (amount > total) {
                        Toast.makeText(InstituteFeesActivity.this, R.string.coupon_cannot_be_applied, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    couponCode = code;
                    discount = amount;
                    couponLayout.setVisibility(View.VISIBLE);
                    // Disabling the add button keeps a single coupon at a time; onRemoveCoupon
                    // enables it again.
                    btnAddCoupon.setEnabled(false);
                    tvCouponCode.setText(getString(R.string.applied_coupon_1_s, code));
                    tvDiscountAmount.setText("- " + amount);
                    showTotal();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ValidateCouponResponse> call, @NonNull Throwable t) {
                Toast.makeText(InstituteFeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void onRemoveCoupon() {
        // Puts the coupon state back to its starting values and redraws the total without a
        // discount.
        couponCode = "";
        discount = 0;
        couponLayout.setVisibility(View.GONE);
        btnAddCoupon.setEnabled(true);
        showTotal();
    }

    /**
     * Builds the JSON of each unpaid class's id and fee; both the initiate and the complete
     * requests call it, so the server gets the same classes both times.
     */
    private String offlineClasses() {
        ArrayList<InstituteJson.Institute> items = new ArrayList<>();
        for (ClassListResponse.DataBean.ClassesBean c : unpaid) {
            items.add(new InstituteJson.Institute(c.getOffline_class_id(), c.getAmount()));
        }
        return new Gson().toJson(new InstituteJson(items));
    }

    void pay() {
        // With every class paid there is nothing to initiate, so no request is made.
        if (unpaid.isEmpty()) {
            Toast.makeText(this, R.string.nothing_to_pay, Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the total before any discount, together with the coupon code and the class list.
        paymentApi.postPaymentInitiate(total, couponCode, offlineClasses()).enqueue(new Callback<PaymentInitiateResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentInitiateResponse> call, @NonNull Response<PaymentInitiateResponse> response) {
                if (response.isSuccessful()) {
                    startTransaction(response.body().getData().getPaymentData());
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentInitiateResponse> call, @NonNull Throwable t) {
                Toast.makeText(InstituteFeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startTransaction(PaymentInitiateResponse.DataBean.PaymentDataBean p) {
        HashMap<String, String> map = new HashMap<>();
        // Every value except REQUEST_TYPE comes from the server's initiate answer, the checksum
        // included, and is passed to the gateway unchanged.
        map.put("MID", p.getMerchant_id());
        map.put("ORDER_ID", p.getOrder_id());
        map.put("CUST_ID", p.getCustomer_id());
        map.put("INDUSTRY_TYPE_ID", p.getIndustry_type_id());
        map.put("CHANNEL_ID", p.getChannel_id());
        map.put("TXN_AMOUNT", p.getAmount());
        map.put("WEBSITE", p.getWebsite());
        map.put("CHECKSUMHASH", p.getChecksum());
        map.put("MOBILE_NO", p.getMobile_no());
        map.put("REQUEST_TYPE", "DEFAULT");
        map.put("CALLBACK_URL", p.getCallBackUrl());
        // Uses the production gateway, so a transaction started here is real.
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(map), null);
        // Of these callbacks only onTransactionResponse and onBackPressedCancelTransaction act;
        // the others do nothing.
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                // Copies each entry of the gateway's bundle into a JSON object as a string. A
                // JSONException stops the copying, but the part already built is still sent to
                // complete.
                JSONObject responseJson = new JSONObject();
                try {
                    for (String key : inResponse.keySet()) {
                        responseJson.putOpt(key, inResponse.getString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                complete(responseJson.toString());
            }

            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Pressing back on the gateway's screen cancels the order on the server.
                cancel(p.getOrder_id());
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
            }
        });
    }

    /** The user left the gateway's screen: the order is cancelled on the server. */
    private void cancel(String orderId) {
        paymentApi.postCancelTransaction(orderId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(InstituteFeesActivity.this, R.string.transaction_cancelled, Toast.LENGTH_SHORT).show();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                Toast.makeText(InstituteFeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void complete(String gatewayAnswer) {
        // The server gets the raw gateway answer along with the month and the same class list that
        // was sent when the payment was initiated.
        paymentApi.postPaymentComplete(new PaymentCompleteRequest(gatewayAnswer, month, offlineClasses()))
                .enqueue(new Callback<PaymentCompleteResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PaymentCompleteResponse> call, @NonNull Response<PaymentCompleteResponse> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(InstituteFeesActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // The thank-you screen opens first and this one then finishes, so
                            // going back from it does not return to the paid bill.
                            startActivity(new Intent(InstituteFeesActivity.this, ThankYouActivity.class));
                            finish();
                        } else {
                            showError(response);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PaymentCompleteResponse> call, @NonNull Throwable t) {
                        Toast.makeText(InstituteFeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows one row per unpaid class with its name and fee, reading unpaid directly.
     */
    private class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institute_fee, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ClassListResponse.DataBean.ClassesBean c = unpaid.get(position);
            holder.tvClassName.setText(c.getClass_name());
            holder.tvAmount.setText("₹" + c.getAmount());
        }

        @Override
        public int getItemCount() {
            return unpaid.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvClassName;
            final TextView tvAmount;

            Holder(View itemView) {
                super(itemView);
                tvClassName = itemView.findViewById(R.id.tvClassName);
                tvAmount = itemView.findViewById(R.id.tvAmount);
            }
        }
    }
}
