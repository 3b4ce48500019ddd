/*
 * Lets a user who signed in through a social provider pick a role, enter a mobile number and send
 * both to the server. Role can be picked through two sets of controls: four role buttons handled
 * by onClick, and three icon layouts handled by studentSelect, teacherSelect and parentSelect.
 * Both sets write selectedRole, so whichever was tapped last decides what is sent. onSignInClick
 * validates the phone field and then calls doSocialLogin, which posts trackingId, number and
 * selectedRole and reacts to the server's reply. Views must be bound in onCreate before initUI
 * attaches listeners to them.
 */
package norrator.org.bravonia.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONObject;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.request.SignInRoleAndMobileRequestBody;
import norrator.org.bravonia.android.api.response.BaseResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.beans.SocialLoginBody;

public class SocialLoginRoleActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SocialLoginRoleActivity.class.getSimpleName();
    private SocialLoginBody body;
    @BindView(R.id.activity_sign_in)
    LinearLayout activitySignIn;
    @BindView(R.id.bg_parent_layout)
    RelativeLayout bgParentLayout;
    @BindView(R.id.bg_student_layout)
    RelativeLayout bgStudentLayout;
    @BindView(R.id.bg_teacher_layout)
    RelativeLayout bgTeacherLayout;
    /**
     * Holds one rule, registered in initUI, that the phone field must contain ten digits;
     * onSignInClick runs it before any request is sent.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    /**
     * Display label of the role chosen with a role button; it stays null until one of the four
     * buttons is tapped, and onSignInClick uses that null to show the error styling.
     */
    private String role;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    private UserApiInterface api;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSelectRole)
    TextView tvSelectRole;
    /**
     * Role value sent to the server; it starts as "student", so that value is sent when nothing
     * has been tapped.
     */
    private String selectedRole = "student";
    @BindView(R.id.tv_select_category)
    TextView tvSelectCategory;
    @BindView(R.id.student)
    ImageView student;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.teacher)
    ImageView teacher;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.parent)
    ImageView parent;
    @BindView(R.id.tv_parent)
    TextView tvParent;
    @BindView(R.id.category_icon)
    RelativeLayout categoryIcon;
    @BindView(R.id.button_holder)
    LinearLayout buttonHolder;
    @BindView(R.id.role_holder)
    RelativeLayout roleHolder;
    @BindView(R.id.user_detail_layout)
    RelativeLayout userDetailLayout;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.btnParent)
    RelativeLayout btnParent;
    @BindView(R.id.btnStudent)
    RelativeLayout btnStudent;
    @BindView(R.id.btnTeacher)
    RelativeLayout btnTeacher;
    @BindView(R.id.btnInstitute)
    RelativeLayout btnInstitute;
    @BindView(R.id.ivBanner)
    ImageView ivBanner;
    /**
     * Identifier from the launching intent, passed unchanged into the request body; it is null
     * when the intent carries no such extra.
     */
    private String trackingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login_role);
        // Binding must follow setContentView, since ButterKnife looks views up in the layout just
        // inflated.
        ButterKnife.bind(this);
        api = BaseApi.getClient(this).create(UserApiInterface.class);
        Intent intent = getIntent();
        trackingId = intent.getStringExtra(Constants.tracking_id);
        initUI();
    }

    /**
     * Wires both role controls and the phone validation rule, then resets the three icons to their
     * unselected look.
     */
    private void initUI() {
        bgStudentLayout = findViewById(R.id.bg_student_layout);
        student = findViewById(R.id.student);
        tvStudent = findViewById(R.id.tv_student);
        bgTeacherLayout = findViewById(R.id.bg_teacher_layout);
        teacher = findViewById(R.id.teacher);
        tvTeacher = findViewById(R.id.tv_teacher);
        tvTitle = findViewById(R.id.tvTitle);
        tvSelectRole = findViewById(R.id.tvSelectRole);
        // All four role buttons share this activity's onClick, which tells them apart by comparing
        // the view reference.
        btnStudent.setOnClickListener(this);
        btnTeacher.setOnClickListener(this);
        btnParent.setOnClickListener(this);
        btnInstitute.setOnClickListener(this);
        ivBanner = findViewById(R.id.ivBanner);
        // The icon layouts use their own listeners; they change selectedRole and the category text
        // but leave role untouched.
        bgStudentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentSelect();
            }
        });
        bgTeacherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherSelect();
            }
        });
        bgParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentSelect();
            }
        });
        tvSelectCategory = findViewById(R.id.tv_select_category);
        // Example: "9876543210" passes, while "98765" or "98765-43210" fails and the field shows
        // the mobile_number_required message.
        mAwesomeValidation.addValidation(this, R.id.etPhoneNumber, "[0-9]{10}", R.string.mobile_number_required);
        // All three icons start purple, so none looks selected even though selectedRole already
        // defaults to student.
        studentPurple();
        teacherPurple();
        parentPurple();
    }

    /**
     * Posts the role request asynchronously and splits the reply three ways: success, an HTTP 422
     * reply, and any other error status.
     */
    private void doSocialLogin() {
        String mobileNumber = etPhoneNumber.getText().toString();
        // The number is read once here and reused by the callback for the OTP screen, so later
        // edits to the field do not change what is passed on.
        final SignInRoleAndMobileRequestBody requestBody = new SignInRoleAndMobileRequestBody(trackingId, mobileNumber, selectedRole);
        api.postUserSaveRole(requestBody).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    try {
                        BaseResponse baseResponse = gson.fromJson(response.body(), BaseResponse.class);
                        // A null success value makes this switch throw, which the catch below
                        // absorbs; any value other than the one case leaves the screen unchanged.
                        switch (baseResponse.getSuccess()) {
                            case "MOBILE_NOT_VERIFIED":
                                Toast.makeText(SocialLoginRoleActivity.this, R.string.verify_mobile_number, Toast.LENGTH_SHORT).show();
                                // The OTP screen gets the same number that was sent, under the
                                // "mobile_number" key.
                                final Intent otpIntent = new Intent(SocialLoginRoleActivity.this, OTPActivity.class);
                                otpIntent.putExtra("mobile_number", mobileNumber);
                                startActivity(otpIntent);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.code() != 422) {
                    try {
                        // The server's own message is shown; if the error body cannot be read or
                        // parsed, the generic error toast is shown instead.
                        final ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(SocialLoginRoleActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SocialLoginRoleActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a 422 reply only a contact_no entry is acted on, by marking the phone
                    // field as already taken; other keys and parse errors produce no visible
                    // message.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("contact_no"))
                            etPhoneNumber.setError(getString(R.string.contact_number_already_exists));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // On a network failure the user is told that an error occurred.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Toast.makeText(SocialLoginRoleActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies a role-button tap: the tapped button is hidden and the other three are shown, the
     * banner changes, and the title and hint text are rewritten for the new role.
     */
    @Override
    public void onClick(View view) {
        String alterText = "";
        // Showing every button first and then hiding the tapped one leaves exactly the three
        // unchosen buttons visible.
        if (view == btnParent || view == btnStudent || view == btnTeacher || view == btnInstitute) {
            showAllButtons();
            view.setVisibility(View.GONE);
        }
        // Stays -1 only for a view outside the four buttons; all four branches replace it with a
        // drawable.
        int backGroundRes = -1;
        if (view == btnParent) {
            selectRole();
            selectedRole = Constants.parent;
            role =getResources().getString(R.string.parent);
            alterText = getString(R.string.sign_up_role_alter_string,getString(R.string.parent));
            backGroundRes = R.drawable.sign_up_parent;
        } else if (view == btnStudent) {
            selectRole();
            selectedRole = Constants.student;
            role = getResources().getString(R.string.student);
            backGroundRes = R.drawable.sign_up_student;
            // Unlike the parent branch, the student, teacher and institute branches format the
            // alter string with no argument.
            alterText = getString(R.string.sign_up_role_alter_string);
        } else if (view == btnTeacher) {
            selectRole();
            selectedRole = Constants.teacher;
            role = getResources().getString(R.string.teacher);
            backGroundRes = R.drawable.sign_up_teacher;
            alterText = getString(R.string.sign_up_role_alter_string);
        } else if (view == btnInstitute) {
            selectRole();
            selectedRole = Constants.institute;
            role = getString(R.string.institute);
            backGroundRes = R.drawable.sign_up_institute;
            alterText = getString(R.string.sign_up_role_alter_string);
        }
        // Loads the role's drawable as a bitmap, cropped to fill the banner.
        Glide.with(this).load(backGroundRes).asBitmap().centerCrop()
                .into(ivBanner);
        tvTitle.setVisibility(View.VISIBLE);
        // The role label is substituted into the title format, for example the string for
        // "teacher" after the teacher button is tapped.
        tvTitle.setText(getResources().getString(R.string.sign_up_title_text, role));
        tvSelectRole.setText(alterText);
    }

    /**
     * Makes all four role buttons visible.
     */
    private void showAllButtons() {
        btnParent.setVisibility(View.VISIBLE);
        btnTeacher.setVisibility(View.VISIBLE);
        btnStudent.setVisibility(View.VISIBLE);
        btnInstitute.setVisibility(View.VISIBLE);
    }

    /*PArent layout*/
    private void parentSelect() {
        // Highlights the chosen icon and turns the other two purple, so exactly one icon looks
        // selected; teacherSelect and studentSelect follow the same pattern.
        parentWhite();
        teacherPurple();
        studentPurple();
        tvSelectCategory.setText(R.string.sign_up_as_parent);
        selectedRole = "parent";
    }

    private void teacherSelect() {
        teacherWhite();
        studentPurple();
        parentPurple();
        tvSelectCategory.setText(R.string.sign_up_as_teacher);
        selectedRole = "teacher";
    }

    private void studentSelect() {
        studentWhite();
        parentPurple();
        teacherPurple();
        tvSelectCategory.setText(R.string.sign_up_as_student);
        selectedRole = "student";
    }

    /**
     * Selected look: white background with the icon and label tinted colorPrimary; the
     * teacherWhite and parentWhite methods do the same for their icons.
     */
    private void studentWhite() {
        bgStudentLayout.setBackgroundResource(R.drawable.icon_btn_white);
        student.setColorFilter(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorPrimary));
        tvStudent.setTextColor(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorPrimary));
    }

    /**
     * Unselected look: purple background with colorAccent tint; the teacher and parent versions
     * match.
     */
    private void studentPurple() {
        bgStudentLayout.setBackgroundResource(R.drawable.icon_btn_purple);
        student.setColorFilter(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorAccent));
        tvStudent.setTextColor(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorAccent));
    }

    private void teacherPurple() {
        bgTeacherLayout.setBackgroundResource(R.drawable.icon_btn_purple);
        teacher.setColorFilter(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorAccent));
        tvTeacher.setTextColor(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorAccent));
    }

    private void teacherWhite() {
        bgTeacherLayout.setBackgroundResource(R.drawable.icon_btn_white);
        teacher.setColorFilter(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorPrimary));
        tvTeacher.setTextColor(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorPrimary));
    }

    private void parentWhite() {
        bgParentLayout.setBackgroundResource(R.drawable.icon_btn_white);
        parent.setColorFilter(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorPrimary));
        tvParent.setTextColor(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorPrimary));
    }

    /*PArent layout*/
    private void parentPurple() {
        bgParentLayout.setBackgroundResource(R.drawable.icon_btn_purple);
        parent.setColorFilter(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorAccent));
        tvParent.setTextColor(ContextCompat.getColor(this, pub.devrel.easypermissions.R.color.colorAccent));
    }

    /**
     * Error look for a sign-in with no role button tapped: red hint text and the error drawable on
     * all four buttons.
     */
    private void checkRole() {
        tvSelectRole.setTextColor(Color.RED);
        btnStudent.setBackgroundResource(R.drawable.error);
        btnParent.setBackgroundResource(R.drawable.error);
        btnTeacher.setBackgroundResource(R.drawable.error);
        btnInstitute.setBackgroundResource(R.drawable.error);

    }

    /**
     * Called by every role-button branch in onClick, so any tap on a role button clears the error
     * look from checkRole.
     */
    private void selectRole() {
        tvSelectRole.setTextColor(Color.parseColor("#71698e"));
        btnStudent.setBackgroundResource(R.drawable.white_circle);
        btnParent.setBackgroundResource(R.drawable.white_circle);
        btnTeacher.setBackgroundResource(R.drawable.white_circle);
        btnInstitute.setBackgroundResource(R.drawable.white_circle);
    }

    /**
     * Sign-in handler, bound through the generated view binding.
     */
    @OnClick(R.id.btnSignIn)
    void onSignInClick() {
        // Runs before validation when no role button has been tapped. The error styling stays
        // until a role button is tapped.
        if (role == null) {
            checkRole();
        }
        // Clears errors left from an earlier attempt so only the current result is shown.
        mAwesomeValidation.clear();
        // Only the phone rule is checked here; the role check above does not stop the request,
        // which then carries the current selectedRole.
        if (mAwesomeValidation.validate()) {
            doSocialLogin();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
        }
    }
}
