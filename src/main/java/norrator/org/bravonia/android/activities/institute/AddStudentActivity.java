/*
 * Collects a new student's name, parent name, date of birth and, when the checkbox is ticked, a
 * mobile number, then posts them to the institute API for the class id passed in the start intent.
 * Both the toolbar submit item and the submit button copy the fields into member strings, run
 * validation() and, only if it passes, call postAddStudent(). The date picker listener is the only
 * writer of dateString, so validation and the request both depend on a date having been picked
 * first. The checkbox handler keeps as_student and the mobile field's visibility in step, and that
 * flag decides whether the number is validated and which request body is built. On success the
 * activity returns RESULT_OK and finishes; failures appear as toasts or field errors.
 */
package norrator.org.bravonia.android.activities.institute;

import android.app.Activity;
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

import com.facebook.R;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.AddStudentRequestBody;
import norrator.org.bravonia.android.api.response.AddStudentResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.customcontrols.SupportDatePickerDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class AddStudentActivity extends BaseActivity {

    @BindView(org.bravonia.norrator.android.R.id.etName)
    EditText etName;
    @BindView(org.bravonia.norrator.android.R.id.etParentName)
    EditText etParentName;
    @BindView(org.bravonia.norrator.android.R.id.tvDate)
    TextView tvDate;
    @BindView(org.bravonia.norrator.android.R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(org.bravonia.norrator.android.R.id.mobileNumberLayout)
    LinearLayout mobileNumberLayout;
    private Calendar calendar;
    /**
     * Picker state starts at today's date in onCreate and is overwritten by each chosen date, so
     * reopening the picker shows the last selection.
     */
    private int year, month, day;
    InstituteApiInterface api;
    FragmentManager fm;
    CustomDialogFragment dFragment;
    private AddStudentRequestBody addStudentRequestBody;
    /**
     * as_student holds "yes" or "no" as set by onCheckBoxClick and is sent to the server as is;
     * date stays null until a date has been picked and a submit has run.
     */
    private String name, parentName, as_student = "no", mobileNumber, date, aadharNumber="";
    private int class_id;
    /**
     * Built by the date listener as year-month-day plus a trailing space; null until the first
     * pick.
     */
    private StringBuilder dateString;

    /**
     * The class id extra is read back in onCreate, which falls back to -1 when the key is absent.
     */
    public static Intent getStartIntent(Context context, int class_id) {
        Intent intent = new Intent(context, AddStudentActivity.class);
        intent.putExtra(Constants.classId, class_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.bravonia.norrator.android.R.layout.activity_add_student);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(org.bravonia.norrator.android.R.string.add_student);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // A missing extra gives class_id -1, which is still sent in the request body.
        class_id = getIntent().getExtras().getInt(Constants.classId, -1);
        api = BaseApi.getClient(this).create(InstituteApiInterface.class);
    }

    /**
     * Shows a progress dialog, sends the request asynchronously and handles the reply on the
     * callback; onResponse and onFailure both dismiss the dialog so it does not stay up once the
     * call ends.
     */
    void postAddStudent() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(org.bravonia.norrator.android.R.string.adding_student), false);
        dFragment.show(fm, "TAG");
        // The mobile number goes into the body only when the checkbox is ticked; otherwise the
        // shorter constructor leaves it out.
        if (as_student.equals("yes")) {
            addStudentRequestBody = new AddStudentRequestBody(class_id, name, date, parentName, as_student, mobileNumber);
        } else {
            addStudentRequestBody = new AddStudentRequestBody(class_id, name, date, parentName, as_student);
        }
        api.postAddStudent(addStudentRequestBody).enqueue(new Callback<AddStudentResponse>() {
            @Override
            public void onResponse(Call<AddStudentResponse> call, Response<AddStudentResponse> response) {
                // isAdded guards against dismissing a dialog that is no longer attached, for
                // example when the screen went away while the call was running.
                if (dFragment.isAdded()) {
                    dFragment.dismiss();
                }
                if (response.isSuccessful()) {
                    AddStudentResponse addStudentResponse = response.body();
                    String message = addStudentResponse.getMessage();
                    Toast.makeText(AddStudentActivity.this, getString(org.bravonia.norrator.android.R.string.student_added_successfully), Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the screen that started this one that a student was added.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (response.code() == 422) {
                    try {
                        String jsonError = response.errorBody().string();
                        JSONObject errorObj = new JSONObject(jsonError);
                        // Get the value of the "contact_no" key
                        JSONArray contactNoIsArray = errorObj.optJSONArray("contact_no");
                        if (contactNoIsArray != null) {
                            String contactNoErrorValue;
                            // An empty contact_no array makes getString(0) throw, which lands in
                            // the catch below and shows the generic toast.
                            contactNoErrorValue = contactNoIsArray.getString(0);

                            if (contactNoErrorValue != null) {
                                etMobileNumber.setError(contactNoErrorValue);
                                showMessage(contactNoErrorValue);
                            } else {
                                showMessage(getString(org.bravonia.norrator.android.R.string.some_error_occurred));
                            }
                        } else {
                            showMessage(getString(org.bravonia.norrator.android.R.string.some_error_occurred));
                        }

                    } catch (Exception e) {
                        Toast.makeText(AddStudentActivity.this, getString(org.bravonia.norrator.android.R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    // Other error codes are parsed as an ErrorResponse and its message is toasted;
                    // if reading or parsing the body throws, the generic message is shown instead.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(AddStudentActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddStudentActivity.this, getString(org.bravonia.norrator.android.R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddStudentResponse> call, Throwable t) {
                if (dFragment.isAdded()) {
                    dFragment.dismiss();
                }
                Toast.makeText(AddStudentActivity.this, getString(org.bravonia.norrator.android.R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the addclass menu, which supplies the submit item handled below.
        getMenuInflater().inflate(org.bravonia.norrator.android.R.menu.addclass, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Same steps as onAddStudent, so the toolbar item and the button must be kept in step.
            case org.bravonia.norrator.android.R.id.submit:
                name = etName.getText().toString();
                parentName = etParentName.getText().toString();
                mobileNumber = etMobileNumber.getText().toString();
                // date keeps its previous value when no date has been picked, so it stays null
                // until the first pick.
                if (dateString != null && !dateString.toString().isEmpty()) {
                    date = dateString.toString();
                }
                if (!validation()) {
                    Toast.makeText(this, getString(org.bravonia.norrator.android.R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                } else {
                    postAddStudent();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks every field instead of stopping at the first failure, setting an error on each
     * failing view so all problems show at once; returns true only when validation is still 1 at
     * the end.
     */
    private boolean validation() {
        int validation = 1;
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(org.bravonia.norrator.android.R.string.please_enter_name));
            validation = 0;
        } else {
            validation = 1;
        }
        if (TextUtils.isEmpty(parentName)) {
            etParentName.setError(getString(org.bravonia.norrator.android.R.string.please_enter_name));
            validation = 0;
        }

        // Tests dateString rather than date, so a picked date passes even before a submit has
        // copied it into date.
        if (dateString != null && !dateString.toString().isEmpty()) {
            tvDate.setError(null);
        } else {
            tvDate.setError(getString(org.bravonia.norrator.android.R.string.select_date_of_birth));
            validation = 0;
        }

        // The number is checked only when the checkbox is ticked; length is the only check, so 9
        // characters fail and 10 or more pass.
        if (as_student.equals("yes")) {
            if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() < 10) {
                etMobileNumber.setError(getString(org.bravonia.norrator.android.R.string.mobile_number));
                validation = 0;
            }
        }

        return validation == 1;
    }

    /**
     * The calendar icon and the date text open the same picker from the last chosen or today's
     * date.
     */
    @OnClick(org.bravonia.norrator.android.R.id.img_calendar)
    void onImageViewClick() {
        SupportDatePickerDialog mDatePicker = new SupportDatePickerDialog(AddStudentActivity.this, datePickerListener, year, month, day);
        // Capping the picker at the current time stops a future birth date from being chosen.
        mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        mDatePicker.show();
    }

    @OnClick(org.bravonia.norrator.android.R.id.tvDate)
    void onDateClick() {
        SupportDatePickerDialog mDatePicker = new SupportDatePickerDialog(AddStudentActivity.this, datePickerListener, year, month, day);
        mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        mDatePicker.show();
    }

    /**
     * Stores the chosen date for the next opening of the picker and builds the string that is both
     * shown and sent.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Example: 5 March 2010 arrives as month 2 and day 5, padded to "03" and "05", giving
            // "2010-03-05 ".
            String m = String.valueOf(month + 1);// month from the picker is zero-based
            if (m.length() == 1) {
                m = "0" + m;
            }
            String d = String.valueOf(day);
            if (d.length() == 1) {
                d = "0" + d;
            }
            dateString = new StringBuilder().append(year)
                    .append("-").append(m).append("-").append(d).append(" ");
            // The text view shows Utils.getReadableDate's rendering, while the raw dateString is
            // what the request carries.
            tvDate.setText(Utils.getReadableDate(dateString.toString()));
        }
    };


    /**
     * Button path; identical to the toolbar submit item.
     */
    @OnClick(org.bravonia.norrator.android.R.id.btnSubmit)
    void onAddStudent() {
        name = etName.getText().toString();
        parentName = etParentName.getText().toString();
        mobileNumber = etMobileNumber.getText().toString();
        if (dateString != null && !dateString.toString().isEmpty()) {
            date = dateString.toString();
        }
        if (!validation()) {
            Toast.makeText(this, getString(org.bravonia.norrator.android.R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
        } else {
            postAddStudent();
        }
    }

    /**
     * The checkbox view restores its checked state, but as_student and the mobile field's
     * visibility are not saved, so re-running the click handler brings them back in line after
     * recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        onCheckBoxClick();
    }

    /**
     * Keeps as_student in step with the box and hides the mobile field when unticked; the typed
     * number stays in the field but is neither validated nor sent.
     */
    @OnClick(R.id.checkbox)
    void onCheckBoxClick() {
        if (checkbox.isChecked()) {
            as_student = "yes";
            mobileNumberLayout.setVisibility(View.VISIBLE);
        } else {
            as_student = "no";
            mobileNumberLayout.setVisibility(View.GONE);
        }
    }
}
