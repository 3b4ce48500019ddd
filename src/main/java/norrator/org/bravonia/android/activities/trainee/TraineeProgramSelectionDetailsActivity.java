/*
 * Shows one training program to a trainee and lets them enrol and pay, apply a coupon, open its
 * sessions, start a video call with the teacher and post a note to that teacher. onCreate wires
 * the views and the section list, then calls fetchProgramDetails. Its response fills the shared
 * fields (program_id, price, teacher_id, user_id, name, photo, isPayment) that every later action
 * reads, so those actions see defaults such as -1 until it succeeds. Payment runs initiatePayment,
 * then onStartTransaction on the gateway SDK, then a completion or cancel request to the server,
 * while coupons adjust price through validateCoupon and removeCoupon. The video call path runs
 * requestPermissions, checkOverlayPermissions, onActivityResult and then connectCall.
 */
package norrator.org.bravonia.android.activities.trainee;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.pkmmte.view.CircularImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.chat.AgoraChatActivity;
import norrator.org.bravonia.android.activities.fees.ThankYouActivity;
import norrator.org.bravonia.android.activities.teacherlisting.TeacherProfileActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.trainee.ProgramSelectionAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.PaymentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.request.StudentAddNoteRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.PaymentCompleteRequest;
import norrator.org.bravonia.android.api.response.PaymentCompleteResponse;
import norrator.org.bravonia.android.api.response.PaymentInitiateResponse;
import norrator.org.bravonia.android.api.response.ValidateCouponResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.trainee.ProgramSelectionDetailsResponse;
import norrator.org.bravonia.android.bottomsheets.ApplyCouponBottomSheet;
import norrator.org.bravonia.android.dialogs.AVChatTimeSlotDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.SubscriptionAlertDialog;
import norrator.org.bravonia.android.dialogs.WriteCommentDialog;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Implements EasyPermissions.PermissionCallbacks so that permission results forwarded from
 * onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied.
 */
public class TraineeProgramSelectionDetailsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "TraineeProgramSelection";
    /**
     * Request code for the overlay settings screen; onActivityResult matches on it to decide
     * whether to connect the call.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    /**
     * Request code given to the app settings dialog that is shown when a permission was
     * permanently denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    /**
     * Built in onCreate; validateCoupon and removeCoupon round every money value through it before
     * parsing the text back to a double.
     */
    private DecimalFormat formatter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvAboutMe)
    TextView tvAboutMe;
    @BindView(R.id.tvTeachBy)
    TextView tvTeachBy;
    /**
     * Program id taken from the launching intent; it stays 0 when the intent has no extras and is
     * used only for the first details request.
     */
    private int id;
    /**
     * Teacher display name, built in fetchProgramDetails from first and last name; it is shown in
     * the "taught by" text and passed to the video call screen.
     */
    private String name;
    private StudentApiInterface mStudentApiInterface;
    /**
     * Backing list handed to programSelectionAdapter; fetchProgramDetails fills it from the
     * response.
     */
    private List<ProgramSelectionDetailsResponse.DataBean.SectionsBean> sections = new ArrayList<>();
    private ProgramSelectionAdapter programSelectionAdapter;
    @BindView(R.id.tvProgramName)
    TextView tvProgramName;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.paymentLayout)
    LinearLayout paymentLayout;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvCouponCode)
    TextView tvCouponCode;
    @BindView(R.id.btnAddCoupon)
    Button btnAddCoupon;
    @BindView(R.id.couponLayout)
    RelativeLayout couponLayout;
    @BindView(R.id.tvDiscountAmount)
    TextView tvDiscountAmount;
    /**
     * Current payable amount: set from the details response, lowered by validateCoupon and raised
     * back by removeCoupon.
     */
    private double price = 0;
    @BindView(R.id.ivProfile)
    CircularImageView ivProfile;
    /**
     * Coupon sent with postPaymentInitiate; an empty string means no coupon, and it goes back to
     * empty whenever validation fails or the coupon is removed.
     */
    private String couponCode = "";
    /**
     * Discount currently taken off price, kept so removeCoupon can add it back; 0 when no coupon
     * is applied.
     */
    private double couponAmount = 0;
    /**
     * Program id as returned by the server; it stays -1 until fetchProgramDetails succeeds, and
     * payment and session screens use it.
     */
    private int program_id = -1;
    private ApplyCouponBottomSheet bottomSheet;
    /**
     * Progress dialog shared by details loading, payment initiation and transaction cancelling;
     * each of those replaces it before showing, so a dismiss acts on the most recently shown one.
     */
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    /**
     * True while the paid-content dialog is up, so repeated taps on locked sections open only one
     * dialog.
     */
    private boolean isShowing = false;
    /**
     * True when the trainee may open every section. It controls both section access and whether
     * the payment layout or the bottom bar is shown.
     */
    private boolean isPayment = false;
    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;
    /**
     * Teacher id for the profile screen and for notes; -1 until details load, and onTrainerClick
     * ignores taps while it is -1.
     */
    private int teacher_id = -1;
    /**
     * The teacher's user id, passed as text to AgoraChatActivity when requesting a call.
     */
    private int user_id;
    private String photo;
    /**
     * Set while a call request is pending so a second tap does not send another one; every call
     * outcome clears it.
     */
    private boolean isCallRequested = false;
    private AVChatTimeSlotDialog dialog;
    private PaymentApiInterface paymentApiInterface;

    /**
     * Builds the intent for this screen; the program id goes under Constants.id, which onCreate
     * reads back.
     */
    public static Intent getStartIntent(Context context, int program_id) {
        Intent intent = new Intent(context, TraineeProgramSelectionDetailsActivity.class);
        intent.putExtra(Constants.id, program_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_details);
        ButterKnife.bind(this);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.program_details);
        }

        // Both API interfaces come from the same BaseApi client; their requests run asynchronously
        // and report through the Retrofit callbacks below.
        mStudentApiInterface = BaseApi.getClient(this).create(StudentApiInterface.class);
        paymentApiInterface = BaseApi.getClient(this).create(PaymentApiInterface.class);

        // Locale.US fixes '.' as the decimal separator so the formatted text can go back through
        // Double.parseDouble. The pattern "#.##" keeps at most two decimals and drops trailing
        // zeros, so 80.5 formats as "80.5" and 80.0 as "80".
        formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("#.##");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            id = bundle.getInt(Constants.id);

        // The list's own vertical scrolling is turned off, so the section list does not scroll
        // within its own bounds.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is built over sections while that list is still empty; its empty icon and
        // message apply until fetchProgramDetails adds items.
        programSelectionAdapter = new ProgramSelectionAdapter(this, sections);
        programSelectionAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
        programSelectionAdapter.setMessage(getString(R.string.no_content_available));
        recyclerView.setAdapter(programSelectionAdapter);
        programSelectionAdapter.setCallback(new ProgramSelectionAdapter.Callback() {
            @Override
            public void onItemClick(ProgramSelectionDetailsResponse.DataBean.SectionsBean sectionsBean) {
                // Only the first content item of a tapped section decides access and is the one
                // opened; a section with no contents does nothing.
                List<ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean> contnets = sectionsBean.getContents();
                if (contnets != null && !contnets.isEmpty()) {
                    ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean contentsBean = contnets.get(0);
                    int is_free = contentsBean.getFree();
                    int content_id = contentsBean.getId();
                    // Users for whom isPayment is true open any content. Others open it only when
                    // it is marked free (getFree() == 1); otherwise they are offered enrolment.
                    if (isPayment) {
                        Intent intent = TraineeSessionViewingActivity.getStartIntent(TraineeProgramSelectionDetailsActivity.this, content_id, program_id);
                        startActivity(intent);
                    } else {
                        if (is_free == 1) {
                            Intent intent = TraineeSessionViewingActivity.getStartIntent(TraineeProgramSelectionDetailsActivity.this, content_id, program_id);
                            startActivity(intent);
                        } else {
                            // The dialog cannot be cancelled, so only one of its two buttons
                            // clears the flag. The enrol button goes straight to initiatePayment
                            // with the current coupon.
                            if (!isShowing) {
                                isShowing = true;
                                SubscriptionAlertDialog subscriptionAlertDialog = SubscriptionAlertDialog.getInstance(getString(R.string.paid_feature), getString(R.string.enrol_now_access), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isShowing = false;
                                        initiatePayment();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isShowing = false;
                                    }
                                });
                                subscriptionAlertDialog.setCancelable(false);
                                subscriptionAlertDialog.show(getSupportFragmentManager(), subscriptionAlertDialog.getTag());
                            }
                        }
                    }
                }
            }
        });
        // Loading starts last, after the adapter and its callback exist, so the response can fill
        // the list.
        fetchProgramDetails(id);
    }

    /**
     * Loads the program and its teacher, fills the header, price, rating and sections, and decides
     * isPayment. A missing body, an error response or a network failure shows a message and closes
     * the screen, so it never stays open without details.
     */
    private void fetchProgramDetails(int programId) {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_program_details), false);
        dFragment.show(fm, dFragment.getTag());
        mStudentApiInterface.getProgramDetails(programId).enqueue(new Callback<ProgramSelectionDetailsResponse>() {
            @Override
            public void onResponse(Call<ProgramSelectionDetailsResponse> call, Response<ProgramSelectionDetailsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getData() != null) {
                        ProgramSelectionDetailsResponse.DataBean dataBean = response.body().getData();
                        ProgramSelectionDetailsResponse.DataBean.TeacherBean teacherBean = dataBean.getTeacher();
                        ProgramSelectionDetailsResponse.DataBean.TeacherBean.UserBean userBean = teacherBean.getUser();
                        // isPayment is set only here, and only when the response carries a user
                        // program: true when it has at least one order, or when it has none and
                        // the price is 0. For example, a user program with an empty order list and
                        // a price of 49 leaves isPayment false.
                        if (dataBean.getUser_program() != null) {
                            ProgramSelectionDetailsResponse.DataBean.UserProgramBean userProgramBean = dataBean.getUser_program();
                            if (userProgramBean != null) {
                                List<ProgramSelectionDetailsResponse.DataBean.UserProgramBean.OrdersBean> ordersBeans = userProgramBean.getOrders();
                                if (ordersBeans != null && !ordersBeans.isEmpty()) {
                                    isPayment = true;
                                } else {
                                    if (dataBean.getPrice() == 0) {
                                        isPayment = true;
                                    }
                                }
                            }
                        }

                        // Payment, coupon, profile, note and call actions read these fields later,
                        // so their real values exist only after this point.
                        program_id = dataBean.getId();
                        String program_name = dataBean.getName();
                        price = dataBean.getPrice();
                        String program_description = dataBean.getDescription();
                        // sections is the list given to the adapter in onCreate; addAll appends
                        // the response's sections to it, and notifyDataSetChanged below redraws
                        // the list.
                        sections.addAll(dataBean.getSections());
                        teacher_id = teacherBean.getId();
                        String about_me = teacherBean.getAbout_me();
                        user_id = userBean.getId();
                        photo = userBean.getPhoto();
                        String first_name = userBean.getFname();
                        String last_name = userBean.getLname();
                        Glide.with(TraineeProgramSelectionDetailsActivity.this).load(photo).placeholder(R.drawable.default_teacher)
                                .error(R.drawable.default_teacher)
                                .into(ivProfile);

                        tvAboutMe.setText(about_me);
                        tvProgramName.setText(program_name);
                        // String.valueOf keeps Java's double text, so 499.0 shows as "499.0",
                        // unlike the "#.##" formatting used after coupon changes.
                        tvPrice.setText(getString(R.string.amount, String.valueOf(price)));

                        // The rating goes through a rounded string and back to a float before the
                        // bar shows it.
                        String ratingString = Utils.getRoundedOffFloat(dataBean.getProgram_rating());
                        float ratingValue = Float.parseFloat(ratingString);
                        rb.setRating(ratingValue);

                        // First name only gives "first", last name only gives "last", and both
                        // give "first last"; with neither, name keeps its earlier value.
                        if (!TextUtils.isEmpty(first_name)) {
                            name = first_name;
                        }
                        if (!TextUtils.isEmpty(last_name)) {
                            name = TextUtils.isEmpty(first_name) ? last_name : first_name + " " + last_name;
                        }
                        tvTeachBy.setText(getString(R.string.taught_by, name));
                        tvDescription.setText(program_description);
                        programSelectionAdapter.notifyDataSetChanged();

                        // Users for whom isPayment is true get the bottom bar with the teacher
                        // actions; others get the payment layout with price, coupon and enrol
                        // button.
                        if (isPayment) {
                            paymentLayout.setVisibility(View.GONE);
                            bottomBar.setVisibility(View.VISIBLE);
                        } else {
                            paymentLayout.setVisibility(View.VISIBLE);
                            bottomBar.setVisibility(View.GONE);
                        }

                        dFragment.dismiss();
                    } else {
                        // A successful response without data is handled as an error, and the
                        // screen closes.
                        dFragment.dismiss();
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // For an HTTP error the error body is parsed into ErrorResponse for its
                    // message. If parsing fails, only the stack trace is logged, and the screen
                    // closes either way.
                    dFragment.dismiss();
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ProgramSelectionDetailsResponse> call, Throwable t) {
                // A network failure gets the same handling as an error response: a generic
                // message, then the screen closes.
                dFragment.dismiss();
                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like the system back button; every item, including Up, is still passed
        // to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enrol button; the enrol action of the paid-content dialog in the section callback also calls
     * initiatePayment.
     */
    @OnClick(R.id.btnEnroll)
    void onPayNowClick() {
        initiatePayment();
    }

    /**
     * Asks the server to start a payment for program_id with the current couponCode. A status of
     * "free", compared ignoring case, skips the gateway and goes straight to ThankYouActivity; any
     * other status hands the returned gateway fields to onStartTransaction.
     */
    private void initiatePayment() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.preparing_payment), false);
        dFragment.show(fm, dFragment.getTag());

        paymentApiInterface.postPaymentInitiate(program_id, couponCode).enqueue(new Callback<PaymentInitiateResponse>() {
            @Override
            public void onResponse(Call<PaymentInitiateResponse> call, Response<PaymentInitiateResponse> response) {
                // Dismissed first, so every branch below, including the error paths, leaves no
                // progress dialog behind.
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    PaymentInitiateResponse.DataBean dataBean = response.body().getData();
                    String status = dataBean.getStatus();
                    if (status.equalsIgnoreCase("free")) {
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(TraineeProgramSelectionDetailsActivity.this, ThankYouActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // The server supplies every gateway field, including the checksum; this
                        // code only forwards them.
                        PaymentInitiateResponse.DataBean.PaymentDataBean paymentDataBean = dataBean.getPaymentData();
                        String mID = paymentDataBean.getMerchant_id();
                        String customerId = paymentDataBean.getCustomer_id();
                        String orderId = paymentDataBean.getOrder_id();
                        String industyTypeId = paymentDataBean.getIndustry_type_id();
                        String channelId = paymentDataBean.getChannel_id();
                        String txnAmount = paymentDataBean.getAmount();
                        String csumhash = paymentDataBean.getChecksum();
                        String website = paymentDataBean.getWebsite();
                        String phoneNumber = paymentDataBean.getMobile_no();
                        String callbackUrl = paymentDataBean.getCallBackUrl();
                        onStartTransaction(mID, customerId, orderId, industyTypeId, channelId, txnAmount, csumhash, website, phoneNumber, callbackUrl);
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        // For an HTTP error the server's message is shown, or a generic one if the
                        // body cannot be parsed; the screen stays open so the user can try again.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentInitiateResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Starts a payment on the gateway's production service with the server-supplied fields, then
     * forwards the gateway's outcome. A finished transaction goes to postPaymentComplete, and a
     * cancel goes to postCancelTransaction for the same orderId.
     */
    public void onStartTransaction(String mId, String customerID, String orderId, String industryType, String channelId, String txnAmount, String csumhash, String website, String phone, String callBackUrl) {

        PaytmPGService Service = PaytmPGService.getProductionService();

        // The map keys are the gateway's request parameter names; REQUEST_TYPE is fixed to
        // "DEFAULT" and every other value comes from the payment initiate response.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", mId);
        paramMap.put("ORDER_ID", orderId); // ORDER ID VALUE FOR THE PAYMENT TRANSACTION
        paramMap.put("CUST_ID", customerID); // CUSTOMER ID VALUE FOR WHOM THE PAYMENT TRANSACTION IS BEING CREATED
        paramMap.put("INDUSTRY_TYPE_ID", industryType);
        paramMap.put("CHANNEL_ID", channelId);
        paramMap.put("TXN_AMOUNT", txnAmount);
        paramMap.put("WEBSITE", website);
        paramMap.put("CHECKSUMHASH", csumhash); // MERCHANT CHECKSUMHASH VALUE (CHECKSUMHASH REQUEST PARAMETER)
        paramMap.put("MOBILE_NO", phone);
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("CALLBACK_URL", callBackUrl);

        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                // Each result field is read from the bundle by name; a key the gateway did not
                // send comes back as null.
                String RESPCODE = inResponse.getString("RESPCODE");
                String MID = inResponse.getString("MID");
                String ORDERID = inResponse.getString("ORDERID");
                String TXNAMOUNT = inResponse.getString("TXNAMOUNT");
                String CURRENCY = inResponse.getString("CURRENCY");
                String TXNID = inResponse.getString("TXNID");
                String BANKTXNID = inResponse.getString("BANKTXNID");
                String STATUS = inResponse.getString("STATUS");
                String RESPMSG = inResponse.getString("RESPMSG");
                String TXNDATE = inResponse.getString("TXNDATE");
                String GATEWAYNAME = inResponse.getString("GATEWAYNAME");
                String BANKNAME = inResponse.getString("BANKNAME");
                String PAYMENTMODE = inResponse.getString("PAYMENTMODE");
                String CHECKSUMHASH = inResponse.getString("CHECKSUMHASH");

                // Payment transaction response

                JSONObject responseObject = new JSONObject();
                // putOpt skips any value that is null, so missing fields are left out of the JSON
                // instead of being stored. If a put throws JSONException, only the trace is logged
                // and the partly filled object is still sent.
                try {
                    responseObject.putOpt("MID", MID);
                    responseObject.putOpt("ORDERID", ORDERID);
                    responseObject.putOpt("TXNAMOUNT", TXNAMOUNT);
                    responseObject.putOpt("CURRENCY", CURRENCY);
                    responseObject.putOpt("TXNID", TXNID);
                    responseObject.putOpt("BANKTXNID", BANKTXNID);
                    responseObject.putOpt("STATUS", STATUS);
                    responseObject.putOpt("RESPMSG", RESPMSG);
                    responseObject.putOpt("RESPCODE", RESPCODE);
                    responseObject.putOpt("TXNDATE", TXNDATE);
                    responseObject.putOpt("GATEWAYNAME", GATEWAYNAME);
                    responseObject.putOpt("BANKNAME", BANKNAME);
                    responseObject.putOpt("PAYMENTMODE", PAYMENTMODE);
                    responseObject.putOpt("CHECKSUMHASH", CHECKSUMHASH);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The whole gateway result travels as one JSON string inside
                // PaymentCompleteRequest; no progress dialog is shown for this request.
                PaymentCompleteRequest requestBody = new PaymentCompleteRequest(responseObject.toString());
                paymentApiInterface.postPaymentComplete(requestBody).enqueue(new Callback<PaymentCompleteResponse>() {
                    @Override
                    public void onResponse(Call<PaymentCompleteResponse> call, Response<PaymentCompleteResponse> response) {
                        // On success the server's message is shown and this screen closes behind
                        // ThankYouActivity; on error the user stays here with a message.
                        if (response.isSuccessful()) {
                            String message = response.body().getMessage();
                            Toast.makeText(TraineeProgramSelectionDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TraineeProgramSelectionDetailsActivity.this, ThankYouActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            try {
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentCompleteResponse> call, Throwable t) {
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                });
            }

            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
            }

            @Override
            public void onErrorLoadingWebPage(int req_code, String inErrorMessage, String inFailingUrl) {
            }

            // Back pressed inside the gateway: the order is cancelled on the server under a
            // progress dialog, and a "transaction cancelled" message follows on success.
            @Override
            public void onBackPressedCancelTransaction() {
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog(getString(R.string.cancelling_transaction), false);
                dFragment.show(fm, "TAG");
                // orderId is the order id parameter of onStartTransaction, captured by this
                // callback.
                paymentApiInterface.postCancelTransaction(orderId).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            Toast.makeText(TraineeProgramSelectionDetailsActivity.this, getString(R.string.transaction_cancelled), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                // When the gateway reports a cancelled transaction, the same server cancel runs,
                // but success shows the "transaction failed" message, for longer and through the
                // base context.
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog(getString(R.string.cancelling_transaction), false);
                dFragment.show(fm, "TAG");

                paymentApiInterface.postCancelTransaction(orderId).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            Toast.makeText(getBaseContext(), getString(R.string.transaction_failed), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Opens the coupon sheet prefilled with the current code; applying stores the new code before
     * validateCoupon, so both the validation request and any later payment use it.
     */
    @OnClick(R.id.btnAddCoupon)
    void onAddCoupon() {
        bottomSheet = ApplyCouponBottomSheet.getInstance(this, couponCode, new ApplyCouponBottomSheet.Callback() {
            @Override
            public void onApply(String code) {
                couponCode = code;
                validateCoupon();
            }
        });
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * Validates couponCode on the server and turns it into couponAmount. A discount above the
     * rounded price is rejected; otherwise the coupon row is shown, the add button is disabled and
     * price is lowered.
     */
    private void validateCoupon() {
        paymentApiInterface.postValidateCoupon(couponCode).enqueue(new Callback<ValidateCouponResponse>() {
            @Override
            public void onResponse(Call<ValidateCouponResponse> call, Response<ValidateCouponResponse> response) {
                if (response.isSuccessful()) {
                    ValidateCouponResponse validateCouponResponse = response.body();
                    if (validateCouponResponse != null) {
                        ValidateCouponResponse.DataBean dataBean = validateCouponResponse.getData();
                        // When the response has no data, couponAmount keeps its earlier value and
                        // the checks below run on that value.
                        if (dataBean != null) {
                            ValidateCouponResponse.DataBean.CouponBean couponBean = dataBean.getCoupon();
                            String type = couponBean.getType();
                            // "flat" uses the server amount as is, and "percent" takes that share
                            // of the rounded price; any other type keeps the previous
                            // couponAmount.
                            switch (type) {
                                case "flat":
                                    couponAmount = couponBean.getAmount();
                                    break;
                                // Worked example: a price of 499 with a 10 percent coupon gives
                                // 499 / 100 * 10, which rounds to a couponAmount of 49.9.
                                case "percent":
                                    double amount = Double.parseDouble(formatter.format(price));
                                    double percentageAmount = couponBean.getAmount();
                                    couponAmount = (amount / 100) * percentageAmount;
                                    couponAmount = Double.parseDouble(formatter.format(couponAmount));
                                    break;
                            }
                        }

                        // The comparison uses the price rounded to two decimals, the same rounding
                        // applied to the discount.
                        double amount = Double.parseDouble(formatter.format(price));
                        // Example: a flat coupon of 100 on a price of 80 is rejected here.
                        if (couponAmount > amount) {
                            Toast.makeText(TraineeProgramSelectionDetailsActivity.this, getString(R.string.coupon_cannot_be_applied), Toast.LENGTH_SHORT).show();
                            // the price was never reduced, so nothing must be added back
                            couponAmount = 0;
                            removeCoupon();
                        } else {
                            couponLayout.setVisibility(View.VISIBLE);
                            btnAddCoupon.setEnabled(false);
                            btnAddCoupon.setBackgroundColor(ContextCompat.getColor(TraineeProgramSelectionDetailsActivity.this, R.color.syllabus_disabled));
                            tvCouponCode.setText(getString(R.string.applied_coupon_1_s, couponCode));
                            tvDiscountAmount.setText("- " + couponAmount);

                            // Continuing the percent example, 499 - 49.9 = 449.1, shown as
                            // "₹.449.1"; a formatted result containing a minus sign is shown as
                            // "0.0" instead.
                            double newAmount = Double.parseDouble(formatter.format(price)) - couponAmount;
                            String newAmountString = String.valueOf(formatter.format(newAmount));
                            if (newAmountString.contains("-")) {
                                newAmountString = "0.0";
                            }
                            // The stored price drops by couponAmount unless the result would
                            // exceed the old price, in which case it becomes 0.0; removeCoupon
                            // reverses the drop by adding couponAmount back.
                            if (newAmount > price) {
                                price = 0.0;
                            } else {
                                price = price - couponAmount;
                            }
                            tvPrice.setText("₹." + newAmountString);
                        }
                    }
                } else {
                    // A rejected coupon is cleared so the next payment request goes without it.
                    couponCode = "";
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ValidateCouponResponse> call, Throwable t) {
                // A network failure also drops the code, so a code that was not confirmed is not
                // sent with a payment.
                couponCode = "";
                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    @OnClick(R.id.btnRemoveCoupon)
    void onRemoveCoupon() {
        removeCoupon();
    }

    /**
     * Resets the coupon UI and state: it restores the theme's selectable background on the add
     * button, clears the code and adds couponAmount back to price before zeroing it. Zeroing first
     * would leave price reduced.
     */
    void removeCoupon() {
        couponLayout.setVisibility(View.GONE);
        btnAddCoupon.setEnabled(true);
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        btnAddCoupon.setBackgroundResource(outValue.resourceId);
        couponCode = "";
        // Example: 449.1 + 49.9 formats as "499", so price becomes 499.0 and the label reads
        // "₹.499.0"; the rounding also removes floating-point drift left by the earlier
        // subtraction.
        price = Double.parseDouble(formatter.format(price + couponAmount));
        couponAmount = 0;
        tvCouponCode.setText(getString(R.string.applied_coupon_1_s, couponCode));
        tvDiscountAmount.setText("- 0.0");
        double newAmount = Double.parseDouble(formatter.format(price));
        if (newAmount < 0) {
            newAmount = 0.0;
        }
        tvPrice.setText("₹." + String.valueOf(newAmount));
    }

    @OnClick(R.id.ivProfile)
    void onTrainerClick() {
        // The profile opens only after details have supplied a teacher id.
        if (teacher_id != -1) {
            Intent intent = new Intent(this, TeacherProfileActivity.class);
            intent.putExtra(Constants.id, teacher_id);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ivVideoChat)
    void onVideoChatClick() {
        // Runtime permissions exist only from API 23, so older devices connect at once.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions();
        } else {
            connectCall();
        }
    }

    /**
     * Runs on tap and again from EasyPermissions after all four permissions are granted. With them
     * held it moves on to the overlay check; otherwise it asks for them with the mic_permissions
     * rationale.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            checkOverlayPermissions();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this, getString(R.string.mic_permissions), RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: " + requestCode + ":" + perms.size());
    }

    /**
     * Only when at least one permission was permanently denied does it offer the app settings
     * screen; a plain denial does nothing, and a later tap asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build()
                    .show();
        }
    }

    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied and
     * the annotated requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Without the draw-over-other-apps permission it opens that system setting for this package
     * and waits for onActivityResult; with it, or below API 23, it connects straight away.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkOverlayPermissions() {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
        } else
            connectCall();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay settings screen may return no result code, so the call also starts after
        // returning when the overlay permission is now held.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION
                && (resultCode == RESULT_OK || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)))
            // lets connect the call
            connectCall();
    }

    /**
     * Requests a call with the teacher's user id through AgoraChatActivity and handles each
     * outcome. A session opens the call screen with the teacher's name and photo, and an error
     * shows its message. Unavailable hours list the teacher's time slots, and blocked features
     * show an alert whose button closes this screen.
     */
    private void connectCall() {
        // Taps while a request is pending are ignored; each outcome below clears the flag before
        // acting.
        if (!isCallRequested) {
            isCallRequested = true;
            AgoraChatActivity.startChatActivity(this, String.valueOf(user_id), "", new AgoraChatActivity.CallInSessionCallback() {
                @Override
                public void startCallActivity(String avchatApiKey, String sessionId, String uniqueId, String callerPhoto) {
                    isCallRequested = false;
                    Intent startIntent = AgoraChatActivity.getStartIntent(TraineeProgramSelectionDetailsActivity.this, uniqueId, sessionId, avchatApiKey, name, photo);
                    startActivity(startIntent);
                }

                @Override
                public void onError(String message) {
                    isCallRequested = false;
                    Toast.makeText(TraineeProgramSelectionDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlotsBeans) {
                    isCallRequested = false;
                    List<String> timeSlots = new ArrayList<>();
                    // Each slot becomes "from - to"; a slot whose times fail to format is left out
                    // instead of aborting the list.
                    for (ConnectCallResponse.DataBean.TimeSlotsBean timeSlotsBean : timeSlotsBeans) {
                        String from_time = timeSlotsBean.getFrom();
                        String to_time = timeSlotsBean.getTo();
                        try {
                            String fromTime = Utils.getAvChatTimeSlot(from_time);
                            String toTime = Utils.getAvChatTimeSlot(to_time);
                            timeSlots.add(fromTime + " - " + toTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Kept in a field so the button callback can dismiss this same dialog.
                    dialog = AVChatTimeSlotDialog.getInstance(getString(R.string.teacher_availability), timeSlots, new AVChatTimeSlotDialog.Callback() {
                        @Override
                        public void onButtonClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                }

                @Override
                public void onFeaturesBlock(List<String> blockedFeatures) {
                    isCallRequested = false;
                    StudentAlertDialog dialog = StudentAlertDialog.getInstance(getString(R.string.an_error_occurred), getString(R.string.video_blocked), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                }
            });
        }
    }

    @OnClick(R.id.ivTextChat)
    void onTextChat() {
    }

    @OnClick(R.id.ivAddDiary)
    void showDiary() {
        // Opens the note editor; submitting posts the note, and cancelling does nothing.
        WriteCommentDialog.show(this, new WriteCommentDialog.Callback() {
            @Override
            public void onSubmit(String comment) {
                postNote(comment);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts the note for teacher_id, which is still -1 if details never loaded. It uses its own
     * local progress dialog, so the shared dFragment used by other flows is left alone.
     */
    private void postNote(String comment) {
        Call<JsonElement> call = mStudentApiInterface.postNote(new StudentAddNoteRequestBody(teacher_id, comment));
        CustomDialogFragment dialog = Utils.getCustomProgressDialog(getString(R.string.posting_note), false);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.note_posted_successfully, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(TraineeProgramSelectionDetailsActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}
