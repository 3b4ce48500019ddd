/*
 * Runs the second step of a password reset. It reads the mobile number and tracking id from the
 * launch intent and shows a six-slot code entry, which is filled either from the on-screen number
 * pad or from the last six-digit run in an incoming SMS. It posts the code to the server and, on
 * OTP_VERIFIED, opens NewPassword with the tracking id. A 30-second OTPResendTimer re-enables the
 * resend button when it finishes, and each successful resend starts a new one. The SMS receiver is
 * registered while RECEIVE_SMS is granted and the screen is in front, and the isReceiverRegistered
 * flag tracks whether it is registered.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.NumberPadAdapter;
import norrator.org.bravonia.android.adapters.OTPCodeAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.ResendOTPRequestBody;
import norrator.org.bravonia.android.api.request.SimpleOTPRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.ResendOTPResponse;
import norrator.org.bravonia.android.api.response.SimpleOTPResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class ForgetOTPPassword extends BaseActivity implements OTPCodeAdapter.Callback{

    private AppCompatButton btnVerify,btnResend;
    TextView tvOTP;
    private GridView gvEnterCodeSection, gvNumberPad;
    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private OTPCodeAdapter otpAdapter;
    /**
     * Set by any number pad press or backspace and never reset. Once it is true, a full code no
     * longer triggers verifyOTP from onDigitsFilled, and the user must tap Verify.
     */
    private boolean isOTPEnteredManually = false;
    /**
     * The initial number is overwritten in onCreate from the intent extras. tracking_id is only
     * carried through to NewPassword.
     */
    private String mobileNumber = "5550100000",tracking_id;
    private TextView tvSubtitle;
    private SharedPreferences sp;
    private static final String TAG = "ForgetOTPPassword";
    UserApiInterface api;
    /**
     * The currently running resend countdown. It is replaced on each successful resend and
     * cancelled in onDestroy.
     */
    OTPResendTimer myCountDownTimer;

    /** request permission request_code */
    private static final int REQUEST_PERMISSION_SMS= 1000;

    /** prevent multiple requests */
    private boolean isAskingSMSPermissionFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be started with extras holding mobile_number and tracking_id, as
        // ForgetPassword does. Without extras, getExtras() returns null and this line throws.
        mobileNumber = this.getIntent().getExtras().getString("mobile_number");
        tracking_id = this.getIntent().getExtras().getString("tracking_id");
        setContentView(R.layout.activity_forgetotp);
        sp = getSharedPreferences(Constants.prefs, MODE_PRIVATE);
        isAskingSMSPermissionFirstTime = sp.getBoolean(Constants.isAskingSMSPermissionFirstTime, true);
        // Counts down 30000 ms with a tick every 1000 ms. onTick writes the remaining seconds into
        // tvOTP, and onFinish re-enables resend.
        myCountDownTimer = new OTPResendTimer(30000, 1000);
        myCountDownTimer.start();

        // This client serves the resend call only. verifyOTP builds its own client on every call.
        api = BaseApi.getClient(this).create(UserApiInterface.class);

        initUi();
        // Runs after initUi because the SMS receiver writes into gvEnterCodeSection.
        checkSMSPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the receiver again after onPause removed it. The flag check avoids a second
        // registration when onCreate has just registered it before this first onResume.
        if (!isReceiverRegistered && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)
            listenIncomingSMS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that onTick and onFinish do not touch views after the activity is
        // gone.
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws for a receiver that is not registered, hence the flag check.
        if(isReceiverRegistered) {
            unregisterReceiver(smsReceiver);
            isReceiverRegistered = false;
        }
    }
    /**
     * check sms permission 检测短信权限
     */
    private void checkSMSPermission() {
        // If permission is granted, listens right away. If the system wants a rationale, asks
        // again. Otherwise it asks only when the stored flag says no prompt has been shown yet.
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial, and the stored flag tells these two cases apart.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            listenIncomingSMS();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS)) {
              requestSMSPermission();
            } else if(isAskingSMSPermissionFirstTime) {
              // The flag is saved before the request, so every later call with no rationale shown
              // skips the prompt.
              sp.edit().putBoolean(Constants.isAskingSMSPermissionFirstTime, false).apply();
              requestSMSPermission();
            }
        }
    }


    private void requestSMSPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_PERMISSION_SMS);
    }

    /**
     * True between listenIncomingSMS and the matching unregister in onPause.
     */
    private boolean isReceiverRegistered = false;
    /**
     * listen to incoming sms.
     */
    private void listenIncomingSMS() {
        Log.d(TAG, "listenIncomingSMS: called");
        isReceiverRegistered = true;
        // Registered at runtime for the SMS_RECEIVED broadcast, so messages arrive only while the
        // receiver is registered.
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }
    /**
     * Takes one SmsMessage from the broadcast, extracts a six-digit code from its body, and types
     * that code into a fresh code adapter digit by digit.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                SmsMessage smsMessage = null;
                try {
                    final int currentapiVersion = Build.VERSION.SDK_INT;
                    if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                        // On KitKat and later, only the first message part is read.
                        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                        smsMessage = messages[0];

                    } else {
                        // On older versions, every PDU is parsed and each one overwrites
                        // smsMessage, so the last part is kept.
                        Object[] smsExtra = (Object[]) bundle.get("pdus");
                        for (int i = 0; i < smsExtra.length; i++) {
                            smsMessage = SmsMessage.createFromPdu((byte[]) smsExtra[i]);
                        }
                    }
                    if (smsMessage != null) {
                        smsMessage.getDisplayOriginatingAddress();
                        String message = smsMessage.getDisplayMessageBody();
                        Log.d(TAG, "onReceive: sms received");
                        if (message != null) {
                            String otp = "";
                            // The group matches exactly six consecutive digits, and find() scans
                            // without overlap. For "Code 123456, ref 987654321" it finds 123456
                            // and then 987654, so otp ends as 987654.
                            String regex = "(\\d{6})";
                            Matcher matcher = Pattern.compile(regex).matcher(message);

                            // keep the last six-digit code found in the message
                            while (matcher.find()) {
                                if (matcher.group(1) != null) otp = matcher.group(1);
                            }
                            // With no match, otp stays empty and the loop below adds no digits.
                            otp = otp.trim();
                            Log.d(TAG, "onReceive: otp extracted");
                            // A new adapter discards any digits already entered, so the SMS code
                            // starts from empty slots. The callback is attached again so that
                            // filling all slots reaches onDigitsFilled.
                            otpAdapter = new OTPCodeAdapter(ForgetOTPPassword.this);
                            otpAdapter.setCallback(ForgetOTPPassword.this);
                            gvEnterCodeSection.setAdapter(otpAdapter);
                            for(int i=0; i<otp.length(); i++) {
                                // Each character is a digit from the regex, so getNumericValue
                                // yields 0 to 9.
                                int digit = Character.getNumericValue(otp.charAt(i));
                                if (otpAdapter != null) {
                                    otpAdapter.addDigit(digit);
                                }
                            }
                        } else {
                            Log.d(TAG, "onReceive: message is null");
                        }
                    }
                } catch (Exception e) {
                    Log.e("SmsReceiver", "Exception smsReceiver" + e);

                }
            }
        }
    };

    @Override
    public void onDigitsFilled(int code) {
        if(!isOTPEnteredManually)
            verifyOTP(mobileNumber,code+"");
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates. If the user grants the permission, the receiver is registered by
        // onResume once the activity resumes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initUi(){
        gvEnterCodeSection = findViewById(R.id.gv_enter_code_section);
        // This first adapter serves manual entry. The SMS receiver may replace it later.
        otpAdapter = new OTPCodeAdapter(this);
        otpAdapter.setCallback(this);
        gvEnterCodeSection.setAdapter(otpAdapter);

        btnVerify = findViewById(R.id.btnVerify);
        btnResend = findViewById(R.id.btnResend);
        tvOTP = findViewById(R.id.tvOTP);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code is sent only when the adapter reports it valid. Otherwise a toast asks
                // for a valid code.
                if(otpAdapter.verify()) {
                    try {
                        verifyOTP(mobileNumber, otpAdapter.getOTPCode()+"");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(ForgetOTPPassword.this, getString(R.string.please_enter_valid_otp), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fm = getSupportFragmentManager();
                // Progress dialog, dismissed in both onResponse and onFailure.
                dFragment = Utils.getCustomProgressDialog("", false);
                dFragment.show(fm, "TAG");
                ResendOTPRequestBody resendOTPRequestBody = new ResendOTPRequestBody();
                resendOTPRequestBody.setMobile_no(mobileNumber);
                Call<ResendOTPResponse> call =api.resendOTP(resendOTPRequestBody);
                call.enqueue(new Callback<ResendOTPResponse>() {
                    @Override
                    public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                        dFragment.dismiss();
                        ResendOTPResponse resendOTPResponse;
                        // Any successful HTTP response disables resend and starts a new 30-second
                        // timer, whether or not a body or message came back. The server message is
                        // toasted only when present.
                        if(response.isSuccessful()){
                            resendOTPResponse =response.body();
                            if (resendOTPResponse!=null)
                            {
                                if (resendOTPResponse.getMessage()!=null){
                                    Toast.makeText(ForgetOTPPassword.this,resendOTPResponse.getMessage(),Toast.LENGTH_SHORT).show();
                                    btnResend.setAlpha(.5f);
                                    btnResend.setClickable(false);
                                    btnResend.setEnabled(false);
                                    myCountDownTimer = new OTPResendTimer(30000, 1000);
                                    myCountDownTimer.start();
                                }
                                else {
                                    btnResend.setAlpha(.5f);
                                    btnResend.setClickable(false);
                                    btnResend.setEnabled(false);
                                    myCountDownTimer = new OTPResendTimer(30000, 1000);
                                    myCountDownTimer.start();
                                }
                            }
                            else {
                                btnResend.setAlpha(.5f);
                                btnResend.setClickable(false);
                                btnResend.setEnabled(false);
                                myCountDownTimer = new OTPResendTimer(30000, 1000);
                                myCountDownTimer.start();
                            }

                        }
                        else
                        {
                            try {
                                // The error body is parsed as ErrorResponse. If reading or parsing
                                // fails, a generic error toast is shown instead.
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(ForgetOTPPassword.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ForgetOTPPassword.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                        dFragment.dismiss();
                        // On network failure, the resend button keeps its current enabled state.
                        Toast.makeText(ForgetOTPPassword.this, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
                        t.printStackTrace();

                    }
                });


            }
        });

        gvNumberPad = findViewById(R.id.gv_number_pad);
        NumberPadAdapter numberPadAdapter = new NumberPadAdapter(this);
        numberPadAdapter.setCallback(new NumberPadAdapter.Callback() {
            @Override
            public void onDigitPressed(int digit) {
                otpAdapter.addDigit(digit);
                // Any digit or backspace from the pad marks the code as manual, which turns off
                // auto-verify.
                isOTPEnteredManually = true;
            }

            @Override
            public void onBackspacePressed() {
                otpAdapter.removeDigit();
                isOTPEnteredManually = true;
            }
        });
        gvNumberPad.setAdapter(numberPadAdapter);

        tvSubtitle = findViewById(R.id.tvSubtitle);
        // The subtitle embeds the mobile number taken from the intent.
        tvSubtitle.setText(getResources().getString(R.string.please_type_the_verification_code_sent_to, mobileNumber));
    }
    /**
     * Posts the number and code to the server. On HTTP 200 it acts only when success is
     * "OTP_VERIFIED", and any other value leaves the screen unchanged. Non-200 responses show the
     * server's error message.
     */
    public void verifyOTP(final String contactNo, String otpCode){

        try {
            UserApiInterface uai = BaseApi.getClient(this).create(UserApiInterface.class);
            SimpleOTPRequestBody body = new SimpleOTPRequestBody();
            body.setContact_no(contactNo);
            body.setOtp_code(otpCode);
            Call<SimpleOTPResponse> call = uai.sendSimpleOTP(body);
            call.enqueue(new Callback<SimpleOTPResponse>() {
                @Override
                public void onResponse(Call<SimpleOTPResponse> call, Response<SimpleOTPResponse> response) {
                    SimpleOTPResponse otpResponse = response.body();
                    if(response.code() == HttpsURLConnection.HTTP_OK) {
                        switch (otpResponse.getSuccess()) {
                            case "OTP_VERIFIED":
                                Intent i = new Intent(ForgetOTPPassword.this, NewPassword.class);
                                // The tracking id from ForgetPassword is passed on, and finish()
                                // removes this screen from the back stack.
                                i.putExtra("tracking_id", tracking_id  );
                                startActivity(i);
                                finish();
                                break;
                        }
                    }
                    else{
                        try {
                            String errorBody = response.errorBody().string();
                            ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
                            Toast.makeText(ForgetOTPPassword.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ForgetOTPPassword.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimpleOTPResponse> call, Throwable t) {
                    // Network failure shows a generic toast using the application context.
                    Toast.makeText(ForgetOTPPassword.this.getApplicationContext(), ForgetOTPPassword.this.getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * An inner class, so its callbacks can reach tvOTP and btnResend of the enclosing activity.
     */
    public class OTPResendTimer extends CountDownTimer{


        public OTPResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 12400 ms left shows "12".
            String secondsLeft= String.valueOf(millisUntilFinished/1000);
            Resources resources = getResources();
            tvOTP.setText(resources.getString(R.string.didntget, secondsLeft));
        }

        @Override
        public void onFinish() {
            // Restores full opacity and clickability so resend can be tapped again.
            btnResend.setAlpha(1f);
            btnResend.setClickable(true);
            btnResend.setEnabled(true);
            tvOTP.setText(R.string.resend_otp_timer_off);
        }
    }
    @Override
    public void onBackPressed() {
        // Back reopens ForgetPassword and finishes this screen, so the user can enter another
        // number.
        super.onBackPressed();

        Intent intent = new Intent(ForgetOTPPassword.this, ForgetPassword.class);
        startActivity(intent);
        finish();
    }

}
