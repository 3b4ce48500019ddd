/*
 * Verifies a one-time code sent by SMS to the mobile number passed in as the "mobile_number"
 * extra, then routes the user by the server's answer. The code is typed on a number-pad grid or
 * filled in from an incoming SMS when RECEIVE_SMS is granted. Both paths feed OTPCodeAdapter, and
 * its onDigitsFilled callback or the verify button calls verifyOTP. The receiver is registered in
 * onResume or after the permission is granted, and unregistered in onPause; isReceiverRegistered
 * keeps the two in step. OTPResendTimer keeps the resend button disabled for 30 seconds after
 * start and after each resend reply.
 */
package norrator.org.bravonia.android.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.registration.InstituteRegistrationActivity;
import norrator.org.bravonia.android.activities.registration.StudentRegistrationActivity;
import norrator.org.bravonia.android.activities.registration.TeacherRegistrationActivity;
import norrator.org.bravonia.android.adapters.NumberPadAdapter;
import norrator.org.bravonia.android.adapters.OTPCodeAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.OTPVerificationRequestBody;
import norrator.org.bravonia.android.api.request.ResendOTPRequestBody;
import norrator.org.bravonia.android.api.response.ResendOTPResponse;
import norrator.org.bravonia.android.api.response.otp.OTPVerificationResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

public class OTPActivity extends BaseActivity implements OTPCodeAdapter.Callback {
    private static final String TAG = "OTPActivity";
    private GridView gvNumberPad;
    private GridView gvEnterCodeSection;
    private OTPCodeAdapter otpAdapter;
    private TextView tvSubtitle;
    TextView tvOTP;

    /**
     * Request code matched in onRequestPermissionsResult to tell the SMS permission reply apart
     * from others.
     */
    private static final int REQUEST_PERMISSION_SMS = 1000;
    /**
     * True while smsReceiver is registered. It guards against registering twice and against
     * unregistering a receiver that is not registered.
     */
    private boolean isReceiverRegistered;
    UserApiInterface api;
    Intent intent;
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    private AppCompatButton btnVerify,btnResend;
    OTPResendTimer myCountDownTimer;
    private SharedPreferences sp;
    /**
     * Read from shared preferences. It lets checkSMSPermission ask one time when the system offers
     * no rationale.
     */
    private boolean isAskingSMSPermissionFirstTime;
    /**
     * Set by any number-pad press. After that a filled code is no longer sent on its own, and the
     * user must press verify.
     */
    private boolean isOTPEnteredManually = false;

    private String mobileNumber = "5550000000";

    /**
     * Turns an incoming SMS into code digits. It takes the last six-digit run in the message body
     * and loads it into a new OTPCodeAdapter, which may then trigger onDigitsFilled.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final Bundle bundle = intent.getExtras();

            try {

                if (bundle != null) {
                    SmsMessage msg = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        // On KitKat and above only the first part of a multipart message is read.
                        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);

                        msg = messages[0];
                    }
                    else{
                        Object[] pdus = (Object[]) bundle.get("pdus");

                        // Before KitKat every PDU is parsed, but only the last one is kept in msg.
                        for(int i =0;i<pdus.length;i++)
                        {
                            msg =  SmsMessage.createFromPdu((byte[]) pdus[i]);
                        }
                    }

                    if (msg != null) {
                        msg.getDisplayOriginatingAddress();
                        String body = msg.getDisplayMessageBody();

                        Log.d(TAG, "onReceive: sms:" + body);

                        if (body != null) {

                            // A match is six digits, wherever they stand in the text. group(1)
                            // returns them, and the loop keeps the last match.
                            Pattern pattern = Pattern.compile("(\\d{6})");
                            Matcher matcher = pattern.matcher(body);
                            String otp = "";
                            while(matcher.find()) {
                                if (matcher.group() != null) {
                                    otp = matcher.group(1);
                                }
                            }

                            // Strips any surrounding whitespace before the digit loop.
                            otp = otp.trim();

                            Log.d(TAG, "onReceive: otp:" + otp);

                            // Starts from a new adapter, so any digits typed earlier are dropped
                            // before the SMS code is entered.
                            otpAdapter = new OTPCodeAdapter(OTPActivity.this);
                            otpAdapter.setCallback(OTPActivity.this);
                            gvEnterCodeSection.setAdapter(otpAdapter);

                            // Adds one digit per character. An empty string, when no six-digit run
                            // was found, adds nothing.
                            for (int i = 0; i < otp.length(); i++) {
                                int digit = Character.getNumericValue(otp.charAt(i));
                                if (otpAdapter != null) {
                                    otpAdapter.addDigit(digit);
                                }
                            }

                        } else {
                            Log.d(TAG, "onReceive: message is null");
                        }
                    }

                }

            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" +e);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field's initial value with the number from the starting intent. That extra
        // must be present, or getExtras() returns null here.
        mobileNumber = getIntent().getExtras().getString("mobile_number");
        setContentView(R.layout.activity_otp);

        sp = getSharedPreferences(Constants.prefs,MODE_PRIVATE);
        isAskingSMSPermissionFirstTime = sp.getBoolean(Constants.isAskingSMSPermissionFirstTime, true);
        // 30,000 ms total with a tick every 1,000 ms drives the countdown text; onFinish enables
        // resend.
        myCountDownTimer = new OTPResendTimer(30000,1000);
        myCountDownTimer.start();

        api = BaseApi.getClient(this).create(UserApiInterface.class);

        // Must run before checkSMSPermission, because the receiver writes to gvEnterCodeSection,
        // which is set in initUi.
        initUi();
        checkSMSPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again after a pause, but only with the permission held, since onPause always
        // unregisters.
        if (!isReceiverRegistered && ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            listenIncomingSMS();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


        // Unregisters only when the flag says the receiver is active, then clears it so onResume
        // can register again.
        if (isReceiverRegistered) {
            unregisterReceiver(smsReceiver);
            isReceiverRegistered = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep calling onTick or onFinish after the activity is
        // gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Granted: listen at once. The system suggests a rationale: ask again. Neither, but this is
     * the first time: remember that and ask. Otherwise nothing happens and the code is typed by
     * hand.
     */
    private void checkSMSPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            listenIncomingSMS();
        }
        else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECEIVE_SMS)) {
            requestSMSPermission();
        }
        else if (isAskingSMSPermissionFirstTime) {
            // Saved before the request, so a denial without rationale will not cause another
            // prompt on a later visit.
            sp.edit().putBoolean(Constants.isAskingSMSPermissionFirstTime,false).apply();
            requestSMSPermission();
        }
    }

    private void requestSMSPermission() {
        ActivityCompat.requestPermissions(this,
                new String[] { Manifest.permission.RECEIVE_SMS },
                REQUEST_PERMISSION_SMS);
    }

    private void listenIncomingSMS() {

        Log.d(TAG, "listenIncomingSMS: called");
        // The flag is set before registering, matching the check in onPause.
        isReceiverRegistered = true;
        registerReceiver(smsReceiver , new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

    }

    @Override
    public void onDigitsFilled(int code) {

        if(!isOTPEnteredManually) {
            verifyOTP(mobileNumber,code+"");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Listens only if this request was granted and the receiver is not already active, since
        // onResume may have registered it first.
        if (requestCode == REQUEST_PERMISSION_SMS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && !isReceiverRegistered) {
            listenIncomingSMS();
        }

    }

    private void initUi() {


        gvEnterCodeSection = (GridView) findViewById(R.id.gv_enter_code_section);
        otpAdapter = new OTPCodeAdapter(this);
        otpAdapter.setCallback(this);
        gvEnterCodeSection.setAdapter(otpAdapter);
        tvOTP = (TextView) findViewById(R.id.tvOTP);
        btnVerify = (AppCompatButton) findViewById(R.id.btnVerify);
        btnResend = (AppCompatButton) findViewById(R.id.btnResend);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter decides whether the entered code is complete and valid; only then is
                // it sent.
                boolean isOTPVerified = otpAdapter.verify();
                if (isOTPVerified) {

                    try {
                        verifyOTP(mobileNumber,otpAdapter.getOTPCode()+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                } else {
                    Toast.makeText(OTPActivity.this, getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is kept in dFragment so the callbacks below can close it.
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog("", false);
                dFragment.show(fm, "TAG");

                ResendOTPRequestBody resendOTPRequestBody = new ResendOTPRequestBody();
                resendOTPRequestBody.setMobile_no(mobileNumber);

                Call<ResendOTPResponse> call = api.resendOTP(resendOTPRequestBody);
                call.enqueue(new Callback<ResendOTPResponse>() {
                    @Override
                    public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {

                       // A reply with a body and a non-null message shows that message. Every
                       // reply that reaches onResponse disables resend and restarts the 30-second
                       // countdown. A network failure only shows an error and leaves the button as
                       // it was.
                       dFragment.dismiss();
                       ResendOTPResponse resendOTPResponse = response.body();
                       if(resendOTPResponse != null) {

                           if(resendOTPResponse.getMessage() != null) {
                               Toast.makeText(OTPActivity.this,resendOTPResponse.getMessage() , Toast.LENGTH_SHORT).show();

                               btnResend.setAlpha(0.5f);
                               btnResend.setClickable(false);
                               btnResend.setEnabled(false);
                               myCountDownTimer= new OTPResendTimer(30000,1000);
                               myCountDownTimer.start();


                           }
                           else{
                               btnResend.setAlpha(0.5f);
                               btnResend.setClickable(false);
                               btnResend.setEnabled(false);
                               myCountDownTimer = new OTPResendTimer(30000,1000);
                               myCountDownTimer.start();

                           }
                       }else{

                           btnResend.setAlpha(0.5f);
                           btnResend.setClickable(false);
                           btnResend.setEnabled(false);
                           myCountDownTimer = new OTPResendTimer(30000,1000);
                           myCountDownTimer.start();

                       }
                    }

                    @Override
                    public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                        dFragment.dismiss();
                        Toast.makeText(OTPActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

        gvNumberPad = (GridView) findViewById(R.id.gv_number_pad);
        NumberPadAdapter adapter = new NumberPadAdapter(this);
        adapter.setCallback(new NumberPadAdapter.Callback() {
            @Override
            public void onDigitPressed(int digit) {

                otpAdapter.addDigit(digit);
                // Marks manual entry, which stops onDigitsFilled from sending the code on its own.
                isOTPEnteredManually = true;
            }

            @Override
            public void onBackspacePressed() {

                otpAdapter.removeDigit();
                isOTPEnteredManually = true;
            }
        });
        gvNumberPad.setAdapter(adapter);

        tvSubtitle = (TextView) findViewById(R.id.tvSubtitle);
        // Fills the subtitle's placeholder with the mobile number in use.
        tvSubtitle.setText(getResources().getString(R.string.please_type_the_verification_code_sent_to, mobileNumber));
    }

    /**
     * Inner class, so it can reach the activity's views and resources. Each tick shows the whole
     * seconds left, and the end re-enables resend.
     */
    public class OTPResendTimer extends CountDownTimer {

        public OTPResendTimer(long millisUntilFinished, long interval) {
            super(millisUntilFinished, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 29,400 ms left shows as 29.
            long timer = millisUntilFinished/1000;
            String timerString = String.valueOf(timer);
            Resources res = getResources();
            tvOTP.setText(res.getString(R.string.didntget,timerString));

        }
        @Override
        public void onFinish() {
            btnResend.setAlpha(1f);
            btnResend.setClickable(true);
            btnResend.setEnabled(true);
            tvOTP.setText(R.string.resend_otp_timer_off);
        }
    }

    /**
     * Posts the number and code, then acts on the HTTP status. A 200 replaces the stored user with
     * the response and saves the role. It then calls BaseApi.removeClient and opens a screen
     * chosen by the success field and the role. A 404 shows the invalid-code message.
     */
    public void verifyOTP(String contactNo,String otp){
        try {
            // Builds its own interface from BaseApi rather than using the api field.
            UserApiInterface userApiInterface = BaseApi.getClient(this).create(UserApiInterface.class);
            OTPVerificationRequestBody otpVerificationRequestBody = new OTPVerificationRequestBody();
            otpVerificationRequestBody.setContactNo(contactNo);
            otpVerificationRequestBody.setOtpCode(otp);

            Call<OTPVerificationResponse> otpVerificationResponseCall = userApiInterface.postOTPVerification(otpVerificationRequestBody);

            otpVerificationResponseCall.enqueue(new Callback<OTPVerificationResponse>() {
                @Override
                public void onResponse(Call<OTPVerificationResponse> call, Response<OTPVerificationResponse> response) {
                    OTPVerificationResponse otpVerificationResponse = response.body();
                    // 200 and 404 are handled. Any other status code shows a generic error to the
                    // user.
                    switch (response.code()) {
                        case 200:
                            // The old user is removed before the new details are stored, so the
                            // stored details come from this response alone.
                            User.removeUser(OTPActivity.this);
                            User.storeUserDetails(otpVerificationResponse, OTPActivity.this);
                            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(OTPActivity.this);
                            sharedPreferencesHelper.setRole(otpVerificationResponse.getData().getUser().getRole());
                            BaseApi.removeClient();
                           String success = otpVerificationResponse.getSuccess();

                            // Only these two success values start a new screen; any other value
                            // stays on this screen.
                            switch (success)
                            {
                                case "OTP_VERIFIED":
                                // On a verified code, the "parent" role (ignoring case) goes to
                                // parent-student registration and every other role goes to the
                                // drawer menu.
                                if(response.body().getData().getUser().getRole().equalsIgnoreCase("parent"))
                                {
                                    Toast.makeText(OTPActivity.this,R.string.otp_verified_successfully,Toast.LENGTH_SHORT).show();
                                    intent = new Intent(OTPActivity.this, ParentStudentRegistrationActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                                else {
                                    Toast.makeText(OTPActivity.this, R.string.otp_verified_successfully, Toast.LENGTH_SHORT).show();
                                    intent = new Intent(OTPActivity.this, DrawerMenuActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                                    break;
                                case "PROFILE_INCOMPLETE":

                                    Toast.makeText(OTPActivity.this, R.string.please_fill_details, Toast.LENGTH_SHORT).show();
                                    String role = response.body().getData().getUser().getRole();

                                    // Matched case-sensitively. Any role other than these three,
                                    // including a capitalised form, opens student registration.
                                    switch (role) {
                                        case "teacher":
                                            intent = new Intent(OTPActivity.this, TeacherRegistrationActivity.class);
                                            break;
                                        case "parent":
                                            intent = new Intent(OTPActivity.this, ParentStudentRegistrationActivity.class);
                                            break;
                                        case "institute":
                                            intent = new Intent(OTPActivity.this, InstituteRegistrationActivity.class);
                                            break;
                                        default:
                                            intent = new Intent(OTPActivity.this, StudentRegistrationActivity.class);
                                            break;
                                    }

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    break;

                            }



                            break;

                        case 404:

                            try {
                                Toast.makeText(OTPActivity.this, R.string.invalid_otp, Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            break;

                        default:
                            Toast.makeText(OTPActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<OTPVerificationResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
