/*
 * Lets a user edit a student record passed in through the launching Intent, prefilling a form and
 * sending the changes to the institute API. onCreate reads the serialized student, copies its
 * values into both the views and member strings, and builds the API client. Either submit path
 * (menu item or button) reads the form back into those strings, runs validation, and calls
 * postEditStudent only when every check passes. The date of birth lives in dateString, which
 * starts as the stored value and is replaced by the picker listener, while the as_student flag
 * toggled by the checkbox decides whether a mobile number is required and sent.
 */
package norrator.org.bravonia.android.activities.institute;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Calendar;
import java.util.Date;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.EditStudentRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.offlineclass.OfflineClassStudentListingResponse;
import norrator.org.bravonia.android.customcontrols.SupportDatePickerDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class EditStudentActivity extends BaseActivity {
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etParentName)
    EditText etParentName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(com.facebook.R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.mobileNumberLayout)
    LinearLayout mobileNumberLayout;
    /**
     * Student passed in by getStartIntent; only its id and field values are read from it in
     * onCreate.
     */
    private OfflineClassStudentListingResponse.DataBean.ClassBean.StudentsBean studentsBean;
    CustomDialogFragment dFragment;
    FragmentManager fm;

    private String name;
    private String mobileNumber;
    private String parentName;
    private String date;
    private String aadharNumber = "";
    /**
     * Holds "yes" or "no"; postEditStudent and validation compare against the literal "yes".
     */
    private String as_student = "no";
    /**
     * Date the picker opens on, with month 0-based as DatePicker uses it.
     */
    private int year;
    private int month;
    private int day;
    private EditStudentRequestBody editStudentRequestBody;
    /**
     * Raw date text that gets submitted, separate from the human-readable text shown in tvDate.
     */
    private StringBuilder dateString;
    private Calendar calendar;
    InstituteApiInterface api;
    private int studentId;

    /**
     * The extras key must match the one onCreate reads the bean back with.
     */
    public static Intent getStartIntent(Context context, OfflineClassStudentListingResponse.DataBean.ClassBean.StudentsBean studentsBean) {
        Intent intent = new Intent(context, EditStudentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("studentsBean", studentsBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        // Binding must follow setContentView so the views exist before the fields below are
        // touched.
        ButterKnife.bind(this);
        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.edit_student);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();
        // Assumes the Intent came from getStartIntent, since the extras and bean are used without
        // null checks.
        studentsBean = (OfflineClassStudentListingResponse.DataBean.ClassBean.StudentsBean) bundle.getSerializable("studentsBean");
        studentId = studentsBean.getId();
        name = studentsBean.getName();
        parentName = studentsBean.getParent_name();
        aadharNumber = studentsBean.getAadhar_number();
        date = studentsBean.getDob();
        // Seeding dateString with the stored date lets the form pass validation and submit without
        // the user picking a date again.
        dateString = new StringBuilder(date);
        mobileNumber = studentsBean.getMobile_number();

        etName.setText(name);
        etParentName.setText(parentName);
        tvDate.setText(date);

        // The checkbox state is inferred from the stored mobile number: a non-empty one sets the
        // flag to "yes", ticks the box and shows the number field.
        if (!TextUtils.isEmpty(mobileNumber)) {
            checkbox.setChecked(true);
            as_student = "yes";
            mobileNumberLayout.setVisibility(View.VISIBLE);
            etMobileNumber.setText(mobileNumber);
        }

        // The picker starts on today's date, not the stored one; onDateSet overwrites these so a
        // later opening starts on the last pick.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        api = BaseApi.getClient(this).create(InstituteApiInterface.class);
    }


    /**
     * Sends the member strings as they are, so callers must refresh them from the form first; the
     * call runs asynchronously and the progress dialog is dismissed in both callbacks.
     */
    void postEditStudent() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.editing_profile), false);
        dFragment.show(fm, "TAG");
        // With "no" the mobile number is left out of the body even if the hidden field still holds
        // text.
        if (as_student.equals("yes"))
            editStudentRequestBody = new EditStudentRequestBody(studentId, name, date, parentName, as_student, mobileNumber);
        else
            editStudentRequestBody = new EditStudentRequestBody(studentId, name, date, parentName, as_student);
        Call<JsonElement> request = api.postEditStudent(editStudentRequestBody);

        request.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(EditStudentActivity.this, getString(R.string.student_edited_successfully), Toast.LENGTH_SHORT).show();
                    // Closing only on success leaves the form open so the user can correct and
                    // resubmit after an error.
                    finish();
                } else {
                    try {
                        // The error body is read as a JSON ErrorResponse; any exception here, such
                        // as an unreadable or unparsable body, falls back to the generic message.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(EditStudentActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (
                            Exception error) {
                        error.printStackTrace();
                        Toast.makeText(EditStudentActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(EditStudentActivity.this, getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addclass, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Same read, validate and post sequence as onAddStudent, so the menu action and the
            // button behave alike.
            case R.id.submit:
                name = etName.getText().toString();
                parentName = etParentName.getText().toString();
                mobileNumber = etMobileNumber.getText().toString();
                // date is replaced only when dateString has text, so an empty builder keeps the
                // previous value.
                if (dateString != null && !dateString.toString().isEmpty())
                    date = dateString.toString();
                boolean isValid = validation();
                if (!isValid) {
                    Toast.makeText(EditStudentActivity.this, getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                } else {
                    postEditStudent();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs every check before returning so each failing field shows its error at once instead of
     * stopping at the first.
     */
    private boolean validation() {
        boolean isValid = true;
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.please_enter_name));
            isValid = false;
        }
        if (TextUtils.isEmpty(parentName)) {
            etParentName.setError(getString(R.string.please_enter_name));
            isValid = false;
        }
        // Clears an error left by an earlier failed submit once a date is present.
        if (dateString != null && !dateString.toString().isEmpty())
            tvDate.setError(null);
        else {
            isValid = false;
            tvDate.setError(getString(R.string.select_date_of_birth));
        }
        if (as_student.equals("yes")) {
            // Only length is checked and only when the checkbox is ticked; for example "98765" has
            // 5 characters and fails, while any text of 10 or more characters passes.
            if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() < 10) {
                etMobileNumber.setError(getString(R.string.mobile_number));
                isValid = false;
            }
        }
        if (isValid) {
            return true;
        }
        return false;
    }

    @OnClick(R.id.img_calendar)
    void onImageViewClick() {
        SupportDatePickerDialog dialog = new SupportDatePickerDialog(this, datePickerListener, year, month, day);
        // Capping at the current time keeps future dates out of the picker.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();

    }

    @OnClick(R.id.tvDate)
    void onDateClick() {
        SupportDatePickerDialog dialog = new SupportDatePickerDialog(this, datePickerListener, year, month, day);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    @OnClick(R.id.btnSubmit)
    void onAddStudent() {
        name = etName.getText().toString();
        parentName = etParentName.getText().toString();
        mobileNumber = etMobileNumber.getText().toString();
        if (dateString != null && !dateString.toString().isEmpty())
            date = dateString.toString();
        boolean isValid = validation();
        if (!isValid) {
            Toast.makeText(EditStudentActivity.this, getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
        } else {
            postEditStudent();
        }
    }

    /**
     * Flag and field visibility change together; unticking hides the number field without clearing
     * it, and postEditStudent then leaves the number out.
     */
    @OnClick(com.facebook.R.id.checkbox)
    void onCheckBoxClick() {
        if (checkbox.isChecked()) {
            as_student = "yes";
            mobileNumberLayout.setVisibility(View.VISIBLE);
        } else {
            as_student = "no";
            mobileNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * DatePicker months are 0-based, hence month + 1; month and day are zero-padded to two digits
     * and a trailing space is appended, so month index 2 and day 7 give "-03-07 " after the year.
     * Storing year, month and day makes the next dialog open on this pick.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            String selectedMonthString = String.valueOf(month + 1);
            if (selectedMonthString.length() == 1) {
                selectedMonthString = "0" + selectedMonthString;
            }
            String dayString = String.valueOf(day);
            if (dayString.length() == 1) {
                dayString = "0" + dayString;
            }
            dateString = new StringBuilder().append(year).append("-")
                    .append(selectedMonthString).append("-")
                    .append(dayString).append(" ");

            // The view shows a formatted form while the raw dateString is what validation checks
            // and submit sends.
            tvDate.setText(Utils.getReadableDate(dateString.toString()));
        }
    };
}
