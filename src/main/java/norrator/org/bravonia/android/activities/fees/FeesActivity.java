/*
 * Shows the student's course subscription for the current month, what has already been paid and
 * what is still due, and takes payment through the PaytmPGService SDK. onCreate builds a month key
 * and calls getCourses, whose response fills the shared fields syllabusBean, subject1, paidCost,
 * marginalAmount and totalAmount, which every later step reads. The pay button leads to a free
 * subscription, a whole-syllabus dialog or initiatePayment. initiatePayment gets gateway
 * parameters from the server, onStartTransaction hands them to the SDK, and the SDK callback
 * reports the outcome back to the server. Coupons are validated server-side and change the shown
 * total, and invoices of earlier payments are fetched with DownloadManager and opened when its
 * completion broadcast arrives.
 */
package norrator.org.bravonia.android.activities.fees;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.studentprofile.StudentCourseEditActivity;
import norrator.org.bravonia.android.adapters.SubscribedCourseAdapter;
import norrator.org.bravonia.android.adapters.fees.PreviousPaidAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.PaymentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.StudentEditSyllabusRequestBody;
import norrator.org.bravonia.android.api.request.SyllabusJson;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.PaymentCompleteRequest;
import norrator.org.bravonia.android.api.response.PaymentCompleteResponse;
import norrator.org.bravonia.android.api.response.PaymentInitiateResponse;
import norrator.org.bravonia.android.api.response.StudentCourseEditResponse;
import norrator.org.bravonia.android.api.response.StudentDashboardCourseResponse;
import norrator.org.bravonia.android.api.response.ValidateCouponResponse;
import norrator.org.bravonia.android.api.response.student_profile.StudentProfileResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.bottomsheets.ApplyCouponBottomSheet;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.dialogs.SubjectBuyDialog;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Every id bound below, and the cancelButton used by onRemoveCoupon, must exist in activity_fees,
 * or ButterKnife.bind in onCreate fails at runtime.
 */
public class FeesActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields only inside onCreate, after setContentView, so no code
     * may touch them before that point.
     */
    @BindView(R.id.btnEditCourse) ImageButton btnEditCourse;
    @BindView(R.id.cardSyllabus) CardView cardSyllabus;

    @BindView(R.id.cartLayout) LinearLayout cartLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.paidRecyclerView) RecyclerView paidRecyclerView;
    @BindView(R.id.tvSubject) TextView tvSubject;
    @BindView(R.id.view) View view;
    @BindView(R.id.couponLayout) RelativeLayout couponLayout;
    @BindView(R.id.tvPaidAmount) TextView tvPaidAmount;
    @BindView(R.id.tvBatch) TextView tvBatchTitle;
    @BindView(R.id.tvAmount) TextView tvAmount;
    @BindView(R.id.tvTotalAmount) TextView tvTotalAmount;
    @BindView(R.id.tvDiscountAmount) TextView tvDiscountAmount;
    @BindView(R.id.detailsLayout) LinearLayout detailsLayout;
    @BindView(R.id.subjectLayout) RelativeLayout subjectLayout;
    @BindView(R.id.buttonBar) LinearLayout buttonBar;
    @BindView(R.id.tvNoPayment) TextView tvNoPayment;
    @BindView(R.id.btnAddCoupon) Button btnAddCoupon;
    @BindView(R.id.btnPay) Button btnPay;
    @BindView(R.id.tvCouponCode) TextView tvCouponCode;
    /**
     * Reassigned each time a progress dialog is shown; it always holds the activity's support
     * FragmentManager.
     */
    private FragmentManager fm;
    private static final String TAG = "FeesActivity";
    /**
     * Holds only the most recently shown progress dialog, and every network callback dismisses
     * through this field, so the dialog it closes is whichever one was assigned last.
     */
    private CustomDialogFragment dFragment;
    /**
     * Request code for StudentCourseEditActivity; onActivityResult reloads the courses only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_EDIT_COURSE = 1001;
    private SubjectBuyDialog subjectBuyDialog;
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches it before
     * starting the invoice download.
     */
    private static final int REQUEST_STORAGE_PERMISSION_FOR_DOWNLOAD = 1000 ;
    private StudentAlertDialog dialog;
    /**
     * Starts as "-1" and is replaced by the first subject's grade id when getCourses shows the
     * per-subject list; it is passed to StudentCourseEditActivity and into SyllabusJson.Grades.
     */
    private  String grade_id;
    /**
     * Static, so the value outlives this instance. It is set only when the launch intent carries
     * extras; otherwise it keeps an earlier instance's value or stays null, and onPayClick then
     * refuses payment with the payment_month message.
     */
    private static String paymentDate;
    private StudentApiInterface studentApi;
    private PaymentApiInterface paymentApiInterface;
    /**
     * Course data from the latest getCourses response; onPayClick, editCourse and the transaction
     * callback all read it, so it must be loaded before any of them runs.
     */
    private StudentDashboardCourseResponse.DataBean.CourseBean syllabusBean;
    /**
     * Amount still due, as a decimal string such as "3.0". The exact text "0.0" is the marker for
     * nothing due, and several checks compare against it with equalsIgnoreCase, so a zero written
     * here must keep that form. A leading "-" is treated as a negative amount and clamped to
     * "0.0".
     */
    private String totalAmount = "0.0";
    /**
     * Invoice URL chosen in the paid list; startDownloading reads it, possibly only after the
     * permission prompt has returned.
     */
    private String strUrl;
    /**
     * Built inside onTransactionResponse for the PaymentCompleteRequest: unpaid subject entries
     * here, and the unpaid chapter ids attached to them in the next list.
     */
    private List<PaymentCompleteRequest.SyllabusBean.SubjectBean> subjectBeen = new ArrayList<>();
    private List<String> chaptersBeen = new ArrayList<>();
    private ApplyCouponBottomSheet bottomSheet;
    /**
     * Starts true and is set false in onTransactionResponse once an unpaid chapter is seen; a
     * subject with chapters is added to subjectBeen only while it is false.
     */
    private boolean isAlreadyPaid = true;
    private SubscribedCourseAdapter adapter;
    /**
     * Extra allowance from the course response; onPayClick adds it to paidCost, or to the due
     * total, before comparing with the full syllabus price.
     */
    private double marginalAmount = 0.0;
    /**
     * Rounds to at most two decimals and always uses '.' as the decimal separator, whatever the
     * device locale, so its output can be fed straight back into Double.parseDouble. For example,
     * 3.0 formats as "3" and 12.3456 as "12.35".
     */
    private DecimalFormat formatter;
    /**
     * Set after a whole-syllabus upgrade so the next getCourses response starts initiatePayment on
     * its own; that response clears it again.
     */
    private boolean isSyllabusUpdated = false;
    /**
     * Both lists are cleared and refilled on every initiatePayment call, so a repeated payment
     * attempt does not send duplicate entries.
     */
    private ArrayList<SyllabusJson.Chapters> chaptersArray = new ArrayList<>();
    private ArrayList<SyllabusJson.Subject> subjectsArray = new ArrayList<>();
    /**
     * Becomes true when the loaded month is not the trial month and is never reset within this
     * instance; getCourses uses it to decide whether a zero total means "already paid".
     */
    private boolean isNotTrialMonth = false;
    /**
     * An empty string means no coupon. Any other value is sent with the payment request and
     * re-validated after each course reload.
     */
    private String couponCode = "";
    /**
     * Discount in currency units computed by validateCoupon, either copied from a flat coupon or
     * worked out from a percentage of the due total.
     */
    private double couponAmount = 0.0;
    private PaymentCompleteRequest paymentCompleteRequest;
    /**
     * Subject list from the course when the status is not "all"; initiatePayment and onPayClick
     * read it to find unpaid chapters and subjects.
     */
    private List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean> subject1;
    /**
     * Keeps the permission array from the last storage permission request.
     */
    private String[] permissions;

    /**
     * downloadReference is the id returned by DownloadManager.enqueue; downloadReceiver opens the
     * file only for a completion broadcast carrying this same id.
     */
    private DownloadManager downloadManager;
    private long downloadReference;
    /**
     * fileName and folderName are set by startDownloading and read back by downloadReceiver to
     * rebuild the saved file's path.
     */
    private String fileName;
    private String folderName;
    /**
     * Sum of the prices of this month's existing subscriptions; getCourses resets it to 0 before
     * adding them up again.
     */
    private double paidCost = 0.0;


    /**
     * Puts the notification id under Constants.id. onCreate marks that notification read unless
     * the id is -1, and the presence of any extras is also what lets onCreate set paymentDate.
     */
    public static Intent getStartIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, FeesActivity.class);
        intent.putExtra(Constants.id, notificationId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);
        ButterKnife.bind(this);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.my_subscriptions);
        }

        // Default grade until a subject list supplies a real one.
        grade_id = String.valueOf(-1);
        // The fixed US symbols keep the decimal point as '.', so formatted amounts parse back with
        // Double.parseDouble on devices whose locale uses a comma.
        formatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

        // Both API clients must exist before getCourses runs below, because its callbacks and
        // every later flow use them.
        studentApi = BaseApi.getClient(FeesActivity.this).create(StudentApiInterface.class);
        paymentApiInterface = BaseApi.getClient(FeesActivity.this).create(PaymentApiInterface.class);

        Bundle bundle = getIntent().getExtras();
        // Extras are present when the activity is started through getStartIntent; without them
        // neither the notification nor the month key is handled here.
        if (bundle != null) {
            int notificationId = bundle.getInt(Constants.id, -1);
            if (notificationId != -1) {
                readNotification(notificationId);
            }

            // Builds the month key as year, dash, two-digit month. Calendar.MONTH counts from
            // zero, so +1 is needed, and a month below 10 gets a leading zero; March gives month 3
            // and a key ending in "-03".
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String monthStr = (month < 10) ? ("0" + month) : String.valueOf(month);
            paymentDate = year + "-" + monthStr;
        }


        // Called even when the intent had no extras, in which case it uses whatever the static
        // paymentDate already holds.
        getCourses(paymentDate);
    }


    /**
     * Loads the course for the given month and recomputes all payment state and visibility from
     * it. The edit result, the free subscription and the whole-syllabus upgrade all end by calling
     * this again, so the screen always reflects the server's latest state.
     */
    private void getCourses(String date) {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.selected_course),
                false);
        dFragment.show(fm, "TAG");

        // paidCost is accumulated in the loop below, so it must restart at 0 on every reload or
        // earlier payments would be counted twice.
        paidCost = 0;

        studentApi.getCourses(date).enqueue(new Callback<StudentDashboardCourseResponse>() {
            @Override
            public void onResponse(Call<StudentDashboardCourseResponse> call, Response<StudentDashboardCourseResponse> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    StudentDashboardCourseResponse responseBody = response.body();
                    syllabusBean = responseBody.getData().getCourse();
                    // The status is stored in the shared Constants field, where editCourse and
                    // onPayClick read it later to choose their branch.
                    Constants.status = syllabusBean.getStatus();

                    List<StudentDashboardCourseResponse.DataBean.CourseBean.CurrentMonthSubscriptionBean> currentMonthSubscription = syllabusBean.getCurrentMonthSubscription();
                    // Sums every subscription price for the month; for example, prices "200" and
                    // "150" give a paidCost of 350.0. Double.parseDouble throws on a price that is
                    // not numeric.
                    if (currentMonthSubscription != null && !currentMonthSubscription.isEmpty()) {
                        for (StudentDashboardCourseResponse.DataBean.CourseBean.CurrentMonthSubscriptionBean subscriptionBean : currentMonthSubscription) {
                            String price = subscriptionBean.getPrice();
                            paidCost += Double.parseDouble(price);

                            cartLayout.setVisibility(View.VISIBLE);

                            // Turns off the list's own vertical scrolling.
                            paidRecyclerView.setLayoutManager(new LinearLayoutManager(FeesActivity.this, LinearLayoutManager.VERTICAL, false) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                        }
                        // The download callback stores the chosen URL first, because
                        // startDownloading reads the field and may only run after the permission
                        // dialog returns. On API level M and above the storage permission must be
                        // granted at runtime; below that it is granted at install, so the download
                        // starts directly.
                        final PreviousPaidAdapter adapter = new PreviousPaidAdapter(FeesActivity.this,currentMonthSubscription);
                        paidRecyclerView.setAdapter(adapter);
                        adapter.setCallback(new PreviousPaidAdapter.Callback() {
                            @Override
                            public void onDownloadClick(String url) {
                                strUrl = url;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkStoragePermissionForDownload();
                                } else {
                                    startDownloading();
                                }
                            }
                        });
                        // Shows the sum with a rupee sign, for example "₹350.0".
                        tvPaidAmount.setText("₹"+String.valueOf(paidCost));
                    }


                    String trialMonth = syllabusBean.getTrialMonth();

                    marginalAmount = syllabusBean.getMarginal_amount();

                    // When the loaded month equals the course's trial month, nothing can be paid,
                    // so the button bar is hidden and the free-plan text is shown instead.
                    if (trialMonth.equalsIgnoreCase(date)) {
                        buttonBar.setVisibility(View.GONE);
                        tvNoPayment.setText(getString(R.string.no_payment_required_in_free_plan));
                        tvNoPayment.setVisibility(View.VISIBLE);
                    } else {
                        isNotTrialMonth = true;
                        buttonBar.setVisibility(View.VISIBLE);
                        tvNoPayment.setVisibility(View.GONE);
                    }

                    // For any status other than "all", the due amount is built item by item. Each
                    // unpaid chapter, or each unpaid subject that has no chapters, adds 1. For
                    // example, a subject with three chapters, one of them paid, plus an unpaid
                    // subject with no chapters gives amount 3.0 and totalAmount "3.0".
                    if (!Constants.status.equalsIgnoreCase("all")) {
                        subject1 = syllabusBean.getSubject();
                        double amount = 0.0;

                        if (subject1 != null && !subject1.isEmpty()) {
                            for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean subjectBean : subject1) {
                                List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean> chapters = subjectBean.getChapters();
                                if (chapters != null && !chapters.isEmpty()) {
                                    for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean chaptersBean : chapters) {
                                        if (!chaptersBean.getPaymentStatus().equalsIgnoreCase("paid")) {
                                            amount += Double.parseDouble("1");
                                        }
                                    }
                                } else {
                                    if (!subjectBean.getPaymentStatus().equalsIgnoreCase("paid")) {
                                        amount += Double.parseDouble("1");
                                    }
                                }
                            }

                            // Written only when the subject list is non-empty; otherwise
                            // totalAmount keeps its previous value.
                            FeesActivity.this.totalAmount = String.valueOf(amount);
                        }
                    } else {
                        // For status "all", the due amount is 1 minus paidCost. With paidCost 0 it
                        // is "1"; with paidCost 350 it becomes "-349.0", which the check further
                        // down turns into "0.0".
                        if (Constants.status.equalsIgnoreCase("all")) {
                            if (!syllabusBean.getPaymentStatus().equalsIgnoreCase("paid")) {
                                if (paidCost != 0) {
                                    FeesActivity.this.totalAmount = String.valueOf(Double.parseDouble("1") - paidCost);
                                } else {
                                    FeesActivity.this.totalAmount = String.valueOf(1);
                                }

                                // The edit controls are wired only while the whole syllabus is
                                // still unpaid; both the button and the card open editCourse.
                                btnEditCourse.setVisibility(View.VISIBLE);
                                btnEditCourse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        editCourse();
                                    }
                                });

                                cardSyllabus.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        editCourse();
                                    }
                                });

                            } else {
                                // A fully paid "all" course leaves nothing due.
                                FeesActivity.this.totalAmount = "0.0";
                            }
                        }
                    }

                    // An empty status also allows editing the course, through the same two
                    // controls.
                    if (TextUtils.isEmpty(Constants.status)) {
                        btnEditCourse.setVisibility(View.VISIBLE);
                        btnEditCourse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editCourse();
                            }
                        });

                        cardSyllabus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editCourse();
                            }
                        });
                    }

                    // A leading "-" marks a negative amount, which happens when earlier payments
                    // exceed the price, so it is clamped to the "0.0" marker.
                    if (FeesActivity.this.totalAmount.contains("-")) {
                        FeesActivity.this.totalAmount = "0.0";
                    }

                    tvTotalAmount.setText("₹" + FeesActivity.this.totalAmount);


                    // Any non-empty status shows one "all subjects" row instead of the per-subject
                    // list. Its amount text uses totalAmount unless that is zero, in which case it
                    // shows "1", followed by the payment status.
                    if (!TextUtils.isEmpty(Constants.status)) {
                        subjectLayout.setVisibility(View.VISIBLE);

                        if (!FeesActivity.this.totalAmount.contains("-") && !FeesActivity.this.totalAmount.equalsIgnoreCase("0.0")) {
                            tvAmount.setText(FeesActivity.this.totalAmount+" " + syllabusBean.getPaymentStatus());
                        }
                        else
                            tvAmount.setText("1" + " " + syllabusBean.getPaymentStatus());

                        tvSubject.setText(getString(R.string.all_subjects));
                        view.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // With an empty status the per-subject list is shown, and the first
                        // subject's grade id becomes grade_id for editing and for the payment
                        // request.
                        if (syllabusBean.getSubject() != null && !syllabusBean.getSubject().isEmpty()) {
                            List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean> subjects = syllabusBean.getSubject();
                            grade_id = String.valueOf(subjects.get(0).getGrade_id());
                            subjectLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setLayoutManager(new LinearLayoutManager(FeesActivity.this, LinearLayoutManager.VERTICAL, false) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                            adapter = new SubscribedCourseAdapter(FeesActivity.this, subjects);
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    // Totals have just been recomputed, so an applied coupon is validated again to
                    // refresh its discount and the shown total.
                    if (!TextUtils.isEmpty(couponCode)) {
                        validateCoupon();
                    }

                    // A pending whole-syllabus upgrade starts payment only now, once the reloaded
                    // data is in place; the flag is then cleared so later reloads do not pay
                    // again.
                    if (isSyllabusUpdated) {
                        initiatePayment();
                        isSyllabusUpdated = false;
                    }


                } else {
                    // The error body is parsed as ErrorResponse to show the server's message, and
                    // the screen closes either way, because without course data nothing here can
                    // work.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(FeesActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                // Runs after both the success and the error branch. A "0.0" total outside the
                // trial month means everything is paid, so the bar is replaced by a centred
                // "payment already done" text; any other total shows the bar.
                if (totalAmount.equalsIgnoreCase("0.0")) {
                    if (isNotTrialMonth) {
                        buttonBar.setVisibility(View.GONE);
                        tvNoPayment.setText(getString(R.string.payment_already_done));
                        tvNoPayment.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tvNoPayment.setVisibility(View.VISIBLE);
                    }
                } else {
                    buttonBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<StudentDashboardCourseResponse> call, Throwable t) {
                // A network failure also closes the screen, since there is no course data to show.
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * For status "all" only the status is passed to the editor. Otherwise each dashboard subject
     * is converted into a StudentProfileResponse subject bean, with its chapters (each flagged
     * true) or null when it has none, and the resulting syllabus is passed instead. Both paths
     * return to onActivityResult under REQUEST_EDIT_COURSE.
     */
    private void editCourse() {
        if (!TextUtils.isEmpty(Constants.status) && Constants.status.equalsIgnoreCase("all")) {
            startActivityForResult(StudentCourseEditActivity.getStartIntent(FeesActivity.this, grade_id, Constants.status), REQUEST_EDIT_COURSE);
        } else {
            List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean> list = new ArrayList<>();
            List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean.ChaptersBean> list1 = new ArrayList<>();

            // Nothing is launched when the course or its subject list has not loaded yet.
            if (syllabusBean != null && syllabusBean.getSubject() != null) {
                for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean subjectBean : syllabusBean.getSubject()) {
                    if (subjectBean.getChapters() != null && !subjectBean.getChapters().isEmpty()) {
                        for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean chap : subjectBean.getChapters()) {
                            StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean.ChaptersBean bean = new StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean.ChaptersBean(chap.getId(), chap.getName(), chap.getPrice(), true);
                            list1.add(bean);
                        }
                        StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean subjectBean1 = new StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean(subjectBean.getId(), subjectBean.getName(), list1, "1");
                        list.add(subjectBean1);
                        // A fresh chapter list is started after each subject, so no two subject
                        // beans share one list.
                        list1 = new ArrayList<>();
                    } else {
                        StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean sub = new StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean(subjectBean.getId(), subjectBean.getName(), null, "1");
                        list.add(sub);
                        list1 = new ArrayList<>();
                    }
                }

                StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean syllabus = new StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean(Constants.status, list);

                startActivityForResult(StudentCourseEditActivity.getStartIntent(FeesActivity.this, grade_id, syllabus), REQUEST_EDIT_COURSE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the editor reports RESULT_OK for the edit request; a cancelled edit
        // leaves the screen unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT_COURSE) {
                getCourses(paymentDate);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses how to pay from paidCost, marginalAmount, the syllabus price and the rounded due
     * total. A missing month or a zero total only shows a toast. If earlier payments plus the
     * allowance reach the price, a free whole-syllabus subscription is offered. Otherwise, for a
     * per-subject status, a dialog may offer upgrading to the whole syllabus, and every other case
     * goes straight to initiatePayment.
     */
    @OnClick(R.id.btnPay)
    void onPayClick() {
        if (!TextUtils.isEmpty(paymentDate)) {
            if (!totalAmount.equalsIgnoreCase("0.0")) {

                // Double.parseDouble throws here if the course price is not numeric.
                double price = Double.parseDouble(syllabusBean.getPrice());
                // For example, with price 500, paidCost 450 and marginalAmount 60, the sum 510
                // reaches 500, so a free subscription is offered instead of payment.
                if (paidCost + marginalAmount >= price) {
                    // Payments above the price use the free_syllabus text; otherwise, where paid
                    // plus allowance reaches the price but paid alone does not, the
                    // free_syllabus_greater text is used. Confirming either dialog calls
                    // freeSubscription.
                    if (paidCost > price) {
                        dialog = StudentAlertDialog.getInstance(getString(R.string.free_whole_syllabus), getString(R.string.free_syllabus, String.valueOf(paidCost), String.valueOf(Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))))), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                freeSubscription();
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show(getSupportFragmentManager(), dialog.getTag());
                    }else if (paidCost + marginalAmount >= price) {
                        dialog = StudentAlertDialog.getInstance(getString(R.string.free_whole_syllabus), getString(R.string.free_syllabus_greater, String.valueOf(paidCost) ,String.valueOf(Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))))), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                freeSubscription();
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show(getSupportFragmentManager(), dialog.getTag());
                    }
                }else {
                    // Only a status other than "all" with a loaded subject list reaches the
                    // dialogs below; an empty or null subject1 ends the click without any action.
                    if (!Constants.status.equalsIgnoreCase("all")) {
                        if (subject1 != null && !subject1.isEmpty()) {
                            // The amount shown in the dialog is the rounded due total minus what
                            // the whole syllabus still costs. For example, total 600, price 500
                            // and paidCost 200 give 600 - 300 = 300. A negative result is shown as
                            // "0".
                            double amountPaid = Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))) - (price - paidCost);
                            String amount = String.valueOf(amountPaid);
                            if (amount.contains("-")) {
                                amount = "0";
                            }

                            // The upgrade dialog appears only when the due total plus the
                            // allowance reaches the full price; below that, payment starts
                            // directly.
                            double amt = Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))) + marginalAmount;
                            if (amt >= price) {

                                // A due total that reaches the price even after subtracting the
                                // allowance gets the buy_whole_syllabus title; the else branch
                                // uses buy_subject. Both dialogs offer the same two choices.
                                if (Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))) - marginalAmount >= price) {
                                    subjectBuyDialog = SubjectBuyDialog.getInstance(getString(R.string.buy_whole_syllabus), getString(R.string.buy_whole_syllabus_msg, String.valueOf(paidCost), String.valueOf(Double.parseDouble(formatter.format(Double.parseDouble(totalAmount)))) , String.valueOf(price - paidCost), amount), new SubjectBuyDialog.Callback() {
                                        @Override
                                        public void onWholeSyllabusClick() {
                                            subjectBuyDialog.dismiss();
                                            fm = getSupportFragmentManager();
                                            dFragment = Utils.getCustomProgressDialog(getString(R.string.updating_details),
                                                    false);
                                            dFragment.show(fm, "TAG");

                                            // The whole-syllabus choice posts a syllabus edit with
                                            // a null body, then reloads. isSyllabusUpdated is set
                                            // right after the reload is enqueued, but Retrofit
                                            // delivers its response later on the main thread, so
                                            // the flag is already true when getCourses checks it
                                            // and starts the payment.
                                            StudentEditSyllabusRequestBody body = new StudentEditSyllabusRequestBody(null);
                                            studentApi.postEditSyllabus(body).enqueue(new Callback<StudentCourseEditResponse>() {
                                                @Override
                                                public void onResponse(Call<StudentCourseEditResponse> call, Response<StudentCourseEditResponse> response) {
                                                    dFragment.dismiss();
                                                    StudentCourseEditResponse res = response.body();
                                                    String message = res.getMessage();
                                                    Toast.makeText(FeesActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    getCourses(paymentDate);
                                                    isSyllabusUpdated = true;
                                                }

                                                @Override
                                                public void onFailure(Call<StudentCourseEditResponse> call, Throwable t) {
                                                    dFragment.dismiss();
                                                    t.printStackTrace();
                                                    Toast.makeText(FeesActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCurrentPlanClick() {
                                            // Keeping the current plan pays the due amount as it
                                            // stands.
                                            subjectBuyDialog.dismiss();
                                            initiatePayment();
                                        }
                                    });
                                    subjectBuyDialog.setCancelable(true);
                                    subjectBuyDialog.show(getSupportFragmentManager(), subjectBuyDialog.getTag());
                                } else {
                                    int chaptersCnt = 0;
                                    for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean subjectBean : subject1) {
                                        List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean> chapters = subjectBean.getChapters();
                                        if (chapters != null && !chapters.isEmpty()) {
                                            for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean chaptersBean : chapters) {
                                                if (!chaptersBean.getPaymentStatus().equalsIgnoreCase("paid")) {
                                                    chaptersCnt += Double.parseDouble("1");
                                                }
                                            }

                                            double chapterPrice = Double.parseDouble(subjectBean.getPrice());
                                            if (chaptersCnt - marginalAmount >= chapterPrice) {
                                                chaptersCnt = 0;
                                            }
                                        }
                                    }

                                    // Same two choices as the dialog above, shown under the
                                    // buy_subject title.
                                    subjectBuyDialog = SubjectBuyDialog.getInstance(getString(R.string.buy_subject), getString(R.string.buy_whole_syllabus_msg,String.valueOf(paidCost), String.valueOf(Double.parseDouble(formatter.format(Double.parseDouble(totalAmount)))), String.valueOf(price - paidCost), amount), new SubjectBuyDialog.Callback() {
                                        @Override
                                        public void onWholeSyllabusClick() {
                                            subjectBuyDialog.dismiss();
                                            fm = getSupportFragmentManager();
                                            dFragment = Utils.getCustomProgressDialog(getString(R.string.updating_details),
                                                    false);
                                            dFragment.show(fm, "TAG");

                                            StudentEditSyllabusRequestBody body = new StudentEditSyllabusRequestBody(null);
                                            studentApi.postEditSyllabus(body).enqueue(new Callback<StudentCourseEditResponse>() {
                                                @Override
                                                public void onResponse(Call<StudentCourseEditResponse> call, Response<StudentCourseEditResponse> response) {
                                                    dFragment.dismiss();
                                                    StudentCourseEditResponse res = response.body();
                                                    String message = res.getMessage();
                                                    Toast.makeText(FeesActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    getCourses(paymentDate);
                                                    isSyllabusUpdated = true;
                                                }

                                                @Override
                                                public void onFailure(Call<StudentCourseEditResponse> call, Throwable t) {
                                                    dFragment.dismiss();
                                                    t.printStackTrace();
                                                    Toast.makeText(FeesActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCurrentPlanClick() {
                                            subjectBuyDialog.dismiss();
                                            initiatePayment();
                                        }
                                    });
                                    subjectBuyDialog.setCancelable(true);
                                    subjectBuyDialog.show(getSupportFragmentManager(), subjectBuyDialog.getTag());
                                }
                            } else {
                                // The due total plus the allowance stays below the price, so no
                                // upgrade is offered.
                                initiatePayment();
                            }
                        }
                    } else {
                        // With status "all", the due amount is paid directly.
                        initiatePayment();

                    }
                }
            } else {
                // A zero total means nothing is due this month.
                Toast.makeText(this, getString(R.string.payment_already_done), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without a month key the server cannot tell which month is being paid.
            Toast.makeText(this, R.string.payment_month, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for a free subscription, then posts a syllabus edit with a null body, then
     * reloads the course. Each step runs only after the previous one returns, and a failure at any
     * step just shows a toast.
     */
    private void freeSubscription() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.free_subscription),
                false);
        dFragment.show(fm, "TAG");

        studentApi.postFreeSubscription().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    StudentEditSyllabusRequestBody body = new StudentEditSyllabusRequestBody(null);
                    studentApi.postEditSyllabus(body).enqueue(new Callback<StudentCourseEditResponse>() {
                        @Override
                        public void onResponse(Call<StudentCourseEditResponse> call, Response<StudentCourseEditResponse> response) {
                            dFragment.dismiss();
                            StudentCourseEditResponse res = response.body();
                            String message = res.getMessage();
                            Toast.makeText(FeesActivity.this, message, Toast.LENGTH_SHORT).show();
                            getCourses(paymentDate);
                        }

                        @Override
                        public void onFailure(Call<StudentCourseEditResponse> call, Throwable t) {
                            dFragment.dismiss();
                            t.printStackTrace();
                            Toast.makeText(FeesActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    });

                }else {
                    Toast.makeText(FeesActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(FeesActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the server the rounded due total, the coupon code and a JSON syllabus of what is
     * unpaid: chapters that are not "paid", plus subjects with no chapters that are not "paid".
     * The server answers with the gateway parameters that onStartTransaction hands to the SDK.
     */
    private void initiatePayment() {

        // The grade part of the payload carries grade_id, which is still "-1" unless getCourses
        // found a subject list under an empty status.
        SyllabusJson.Grades grades = new SyllabusJson.Grades(grade_id, "1");

        chaptersArray.clear();
        subjectsArray.clear();

        if (subject1 != null && !subject1.isEmpty()) {
            for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean subjectBean : subject1) {
                List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean> chapters = subjectBean.getChapters();
                if (chapters != null && !chapters.isEmpty()) {
                    for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean chaptersBean : chapters) {
                        if (!chaptersBean.getPaymentStatus().equalsIgnoreCase("paid")) {
                            chaptersArray.add(new SyllabusJson.Chapters(chaptersBean.getId(), "1"));
                        }
                    }
                }else {
                    if (!subjectBean.getPaymentStatus().equalsIgnoreCase("paid")) {
                        subjectsArray.add(new SyllabusJson.Subject(subjectBean.getId(), "1"));
                    }
                }
            }
        }

        // Gson serialises the grade, subjects and chapters into one JSON string, which is sent as
        // a single request parameter.
        SyllabusJson syllabus = new SyllabusJson(grades, subjectsArray, chaptersArray);
        String syllabus1 = new Gson().toJson(syllabus);

        // The amount passes through formatter to keep at most two decimals; for example "3.0"
        // becomes "3" and is sent as 3.0. The coupon discount is not subtracted here; the code is
        // sent along with the amount instead.
        Call<PaymentInitiateResponse> call = paymentApiInterface.postPaymentInitiate(Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))), couponCode, syllabus1);
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.preparing_payment),
                false);
        dFragment.show(fm, "TAG");
        call.enqueue(new Callback<PaymentInitiateResponse>() {
            @Override
            public void onResponse(Call<PaymentInitiateResponse> call, Response<PaymentInitiateResponse> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    PaymentInitiateResponse body = response.body();
                    // Every gateway field comes from the server response and is passed on
                    // unchanged.
                    PaymentInitiateResponse.DataBean.PaymentDataBean paymentData = body.getData().getPaymentData();

                    String merchant_id = paymentData.getMerchant_id();
                    String customer_id = paymentData.getCustomer_id();
                    String order_id = paymentData.getOrder_id();
                    String industry_type_id = paymentData.getIndustry_type_id();
                    String channel_id = paymentData.getChannel_id();
                    String amount = paymentData.getAmount();
                    String checksum = paymentData.getChecksum();
                    String website = paymentData.getWebsite();
                    String mobile_no = paymentData.getMobile_no();
                    String callBackUrl = paymentData.getCallBackUrl();

                    onStartTransaction(merchant_id, customer_id, order_id, industry_type_id, channel_id, amount, checksum, website, mobile_no, callBackUrl);
                } else {
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(FeesActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentInitiateResponse> call, Throwable t) {
                Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                dFragment.dismiss();
            }
        });
    }

    /**
     * Builds the gateway parameter map from the server-supplied values. Only REQUEST_TYPE is fixed
     * here, and CHECKSUMHASH is passed through exactly as received. The SDK then runs the payment
     * UI with this activity as context and reports the outcome through the callback below.
     */
    public void onStartTransaction(String mId, String customerId, String orderId, String industryTypeId, String channelId, String amount, String checksum, String website, String mobileNo, String callBackUrl) {
        // Uses the SDK's production gateway, not its staging one.
        PaytmPGService Service = PaytmPGService.getProductionService();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("MID", mId);
        map.put("ORDER_ID", orderId);
        map.put("CUST_ID", customerId);
        map.put("INDUSTRY_TYPE_ID", industryTypeId);
        map.put("CHANNEL_ID", channelId);
        map.put("TXN_AMOUNT", amount);
        map.put("WEBSITE", website);
        map.put("CHECKSUMHASH", checksum);
        map.put("MOBILE_NO", mobileNo);
        map.put("REQUEST_TYPE", "DEFAULT");
        map.put("CALLBACK_URL", callBackUrl);

        Log.d(TAG, "onStartTransaction: " + map);

        PaytmOrder paytmOrder = new PaytmOrder(map);

        Service.initialize(paytmOrder, null);

        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d(TAG, "someUIErrorOccurred: " + inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {

                Log.d(TAG, "Payment Transaction : " + inResponse);
                // Copies the gateway's result fields into JSON for the server. putOpt skips keys
                // whose value is null, so fields missing from the bundle are simply left out.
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

                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.putOpt("MID", MID);
                    responseJson.putOpt("ORDERID", ORDERID);
                    responseJson.putOpt("TXNAMOUNT", TXNAMOUNT);
                    responseJson.putOpt("CURRENCY", CURRENCY);
                    responseJson.putOpt("TXNID", TXNID);
                    responseJson.putOpt("BANKTXNID", BANKTXNID);
                    responseJson.putOpt("STATUS", STATUS);
                    responseJson.putOpt("RESPMSG", RESPMSG);
                    responseJson.putOpt("RESPCODE", RESPCODE);
                    responseJson.putOpt("TXNDATE", TXNDATE);
                    responseJson.putOpt("GATEWAYNAME", GATEWAYNAME);
                    responseJson.putOpt("BANKNAME", BANKNAME);
                    responseJson.putOpt("PAYMENTMODE", PAYMENTMODE);
                    responseJson.putOpt("CHECKSUMHASH", CHECKSUMHASH);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The paid items are worked out from syllabusBean as it was loaded before the
                // payment started: unpaid chapter ids grouped under their subject, or an entry
                // with no chapters for an unpaid chapterless subject.
                if (syllabusBean.getSubject() != null) {
                    for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean subjectBean : syllabusBean.getSubject()) {
                        int id = subjectBean.getId();

                        List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean> chapters = subjectBean.getChapters();
                        if (chapters != null && !chapters.isEmpty()) {
                            for (StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean chaptersBean : chapters) {
                                int id1 = chaptersBean.getId();

                                if (chaptersBean.getPaymentStatus() != null && !chaptersBean.getPaymentStatus().equalsIgnoreCase("paid")) {
                                    isAlreadyPaid = false;
                                    chaptersBeen.add(String.valueOf(id1));
                                }
                            }

                            if (!isAlreadyPaid) {
                                subjectBeen.add(new PaymentCompleteRequest.SyllabusBean.SubjectBean(id, chaptersBeen));
                            }


                        } else {
                            if (subjectBean.getPaymentStatus() != null && !subjectBean.getPaymentStatus().equalsIgnoreCase("paid")) {
                                subjectBeen.add(new PaymentCompleteRequest.SyllabusBean.SubjectBean(id, new ArrayList<String>()));
                            }
                        }
                    }

                    // The completion request pairs the raw gateway result with the month key, so
                    // the server records the payment against that month.
                    paymentCompleteRequest = new PaymentCompleteRequest(responseJson.toString(), paymentDate, subjectBeen);
                }else {
                    paymentCompleteRequest = new PaymentCompleteRequest(responseJson.toString(), paymentDate, new ArrayList<>());
                }

                paymentApiInterface.postPaymentComplete(paymentCompleteRequest).enqueue(new Callback<PaymentCompleteResponse>() {
                    @Override
                    public void onResponse(Call<PaymentCompleteResponse> call, Response<PaymentCompleteResponse> response) {
                        // On success the server's message is shown and the activity is replaced by
                        // ThankYouActivity; on an error the user stays on this screen.
                        if (response.isSuccessful()) {
                            PaymentCompleteResponse body = response.body();
                            String message = body.getMessage();
                            Toast.makeText(FeesActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(FeesActivity.this, ThankYouActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            try {
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(FeesActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentCompleteResponse> call, Throwable t) {
                        Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                });
            }

            // networkNotAvailable, clientAuthenticationFailed and onErrorLoadingWebPage only write
            // a log entry and show nothing to the user.
            @Override
            public void networkNotAvailable() {
                Log.d(TAG, "networkNotAvailable: ");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.d(TAG, "clientAuthenticationFailed: " + inErrorMessage);

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.d(TAG, "onErrorLoadingWebPage: " + iniErrorCode);

            }

            // Backing out of the gateway screen tells the server to cancel the order, using the
            // orderId captured from the enclosing method's parameter.
            @Override
            public void onBackPressedCancelTransaction() {
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog(getString(R.string.cancelling_transaction),
                        false);
                dFragment.show(fm, "TAG");
                paymentApiInterface.postCancelTransaction(orderId).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            Toast.makeText(FeesActivity.this, getString(R.string.transaction_cancelled), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(FeesActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(FeesActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // A cancelled or failed transaction also cancels the order on the server; success is
            // reported with the longer transaction_failed toast.
            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d(TAG, "Payment Transaction Failed " + inErrorMessage);
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog(getString(R.string.cancelling_transaction),
                        false);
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
                                Toast.makeText(FeesActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(FeesActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
    }

    /**
     * Marks the notification that opened this screen as read. It uses the application context and
     * only logs the result, so a failure does not affect the screen.
     */
    private void readNotification(int id) {
        Context applicationContext = getApplicationContext();
        BaseApi.getClient(applicationContext).create(UserApiInterface.class).postReadNotification(id).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse:  Success");
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The bottom sheet starts with the current code filled in; applying stores the new code before
     * validateCoupon, because validateCoupon reads the field.
     */
    @OnClick(R.id.btnAddCoupon)
    void onAddCoupon() {
        bottomSheet = ApplyCouponBottomSheet.getInstance(this, couponCode, new ApplyCouponBottomSheet.Callback() {
            @Override
            public void onApply(String cCode) {
                couponCode = cCode;
                validateCoupon();
            }
        });
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * The server validates the code and returns its type and amount. A "flat" coupon's amount is
     * used as it is; a "percent" coupon takes that percentage of the rounded due total. For
     * example, 10 percent of "600.0" gives a discount of 60.0. Any other type leaves couponAmount
     * at its previous value.
     */
    private void validateCoupon() {
        Call<ValidateCouponResponse> call = paymentApiInterface.postValidateCoupon(couponCode);
        call.enqueue(new Callback<ValidateCouponResponse>() {
            @Override
            public void onResponse(Call<ValidateCouponResponse> call, Response<ValidateCouponResponse> response) {
                if (response.isSuccessful()) {
                    ValidateCouponResponse body = response.body();
                    if (body != null) {
                        ValidateCouponResponse.DataBean data = body.getData();
                        if (data != null) {
                            ValidateCouponResponse.DataBean.CouponBean coupon = data.getCoupon();
                            switch (coupon.getType()) {
                                case "flat":
                                    couponAmount = coupon.getAmount();
                                    break;
                                case "percent":
                                    couponAmount = coupon.getAmount() + .0;
                                    couponAmount = ((((Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))))) / 100) * couponAmount);
                                    couponAmount = Double.parseDouble(formatter.format(couponAmount));
                                    break;
                            }
                        }

                        // A discount larger than the due total cannot be applied, so the coupon is
                        // removed again. Otherwise the coupon row is shown and the add button is
                        // disabled until the coupon is removed.
                        if (couponAmount > Double.parseDouble(formatter.format(Double.parseDouble(totalAmount)))) {
                            Toast.makeText(FeesActivity.this, getString(R.string.coupon_cannot_be_applied), Toast.LENGTH_SHORT).show();
                            removeCoupon();
                        } else {
                            couponLayout.setVisibility(View.VISIBLE);
                            btnAddCoupon.setEnabled(false);
                            btnAddCoupon.setBackgroundColor(ContextCompat.getColor(FeesActivity.this, R.color.syllabus_disabled));
                            tvCouponCode.setText(getString(R.string.applied_coupon_1_s, couponCode));
                            tvDiscountAmount.setText("- " + couponAmount);
                            // Only the shown total changes, for example 600 - 60 formats as "540";
                            // totalAmount itself keeps the undiscounted value for the payment
                            // request.
                            double amt = Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))) - couponAmount;

                            String str = String.valueOf(formatter.format(amt));
                            String s = str.contains("-") ? "0.0" : str;
                            tvTotalAmount.setText("₹" + s);
                        }
                    }
                } else {
                    // An invalid code is cleared so that later course reloads do not try to
                    // validate it again.
                    couponCode = "";
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(FeesActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ValidateCouponResponse> call, Throwable t) {
                // On a network failure the code is cleared as well.
                couponCode = "";
                Toast.makeText(FeesActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    @OnClick(R.id.cancelButton)
    void onRemoveCoupon() {
        removeCoupon();
    }

    /**
     * Hides the coupon row, re-enables the add button, restores its default background from the
     * theme's selectableItemBackground, and clears the code and discount.
     */
    void removeCoupon() {
        couponLayout.setVisibility(View.GONE);
        btnAddCoupon.setEnabled(true);
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        btnAddCoupon.setBackgroundResource(outValue.resourceId);
        couponCode = "";
        couponAmount = 0.0;
        tvCouponCode.setText(getString(R.string.applied_coupon_1_s, ""));
        tvDiscountAmount.setText("- 0.0");
         // The round trip through formatter and Double keeps the "0.0" marker form; for example
         // "3.0" becomes "3", then 3.0, then "3.0" again.
         totalAmount = String.valueOf(Double.parseDouble(formatter.format(Double.parseDouble(totalAmount))));
        if (totalAmount.contains("-")) {
            totalAmount = "0.0";
        }
        tvTotalAmount.setText("₹" + totalAmount);

    }

    /**
     * Starts the download at once if the storage permission is held; otherwise it requests the
     * permission, and onRequestPermissionsResult starts the download only if the permission is
     * granted.
     */
    private void checkStoragePermissionForDownload() {

        boolean storagePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        ArrayList<String> permissionsNeeded = new ArrayList<>();

        if (storagePermission) {
            startDownloading();
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionsNeeded.size() != 0) {
                // Also stores the requested array in the permissions field.
                requestPermissions(permissions = permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_STORAGE_PERMISSION_FOR_DOWNLOAD);
            }
        }
    }

    /**
     * Queues the invoice at strUrl for download into Downloads/AASBravonia. Mobile data and Wi-Fi
     * are allowed, roaming is not, and a notification shows once the download finishes. The
     * returned id is kept so downloadReceiver can recognise this download's completion.
     */
    private void startDownloading() {
        User loggedInUserInstance = User.getLoggedInUserInstance(this);
        // The user lookup is used only for this log line.
        Log.d(TAG, "startDownloading: logged in:" + (loggedInUserInstance != null));
        // From Android 10 DownloadManager saves only into a standard public folder, so the app's own
        // folder lies in Downloads.
        folderName = "/" + Environment.DIRECTORY_DOWNLOADS + "/AASBravonia";
        File file1 = new File(Environment.getExternalStorageDirectory() + folderName);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        // A millisecond timestamp in the name, for example "Invoice_<millis>.pdf", gives each
        // download a new name so earlier invoices are not overwritten.
        fileName = "Invoice_"+System.currentTimeMillis()+".pdf";

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // strUrl must already hold the URL chosen in the paid list; Uri.parse does not check it.
        final Uri uri = Uri.parse(strUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "AASBravonia/" + fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //enqueue returns long
        downloadReference = downloadManager.enqueue(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION_FOR_DOWNLOAD) {
            // Only one permission is ever requested, so the first result decides; a denial ends
            // the attempt without a message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloading();
            }
        }
    }

    /**
     * Reacts only to the completion broadcast whose id matches downloadReference, then opens the
     * saved PDF through a FileProvider URI with a read grant, so the viewing app can read it
     * without storage permission. The authority, package name plus ".provider", must match the
     * provider declared for the app.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
            if (downloadReference == reference) {
                Toast.makeText(FeesActivity.this, R.string.download_successful, Toast.LENGTH_LONG).show();
                // folderName already starts with a separator, so the joined path holds a double
                // slash, which java.io.File normalises away.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName + File.separator + fileName);
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                Uri invoiceUri = FileProvider.getUriForFile(FeesActivity.this, context.getApplicationContext().getPackageName() + ".provider", file);
                intent1.setDataAndType(invoiceUri, "application/pdf");
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent1);


            }
        }

    };

    @Override
    protected void onResume() {
        // The receiver is registered only while the activity is in the foreground, paired with
        // onPause below.
        super.onResume();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Unregistering here matches the registration in onResume; a download that finishes while
        // the screen is paused is not opened automatically.
        super.onPause();
        unregisterReceiver(downloadReceiver);

    }

}
