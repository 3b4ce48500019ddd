/*
 * Collects a five-digit student ID, a ten-digit mobile number and a relation to link a child to
 * the signed-in parent, then sends them to the server. Relation choice goes through
 * ChoiceSelectionActivity and comes back in onActivityResult, which shows the label and keeps the
 * matching Constants value in strRelation. The Add button (wired by ButterKnife) and the done menu
 * item both call registerChild. That method validates the fields, posts the request, and on the
 * expected success value opens ParentOTPActivity with the server's student ID and the typed
 * number.
 */
package norrator.org.bravonia.android.activities.parentaddchild;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.ParentOTPActivity;
import norrator.org.bravonia.android.activities.commons.ChoiceSelectionActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ParentAPIInterface;
import norrator.org.bravonia.android.api.request.ParentRegistrationRequest;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.ParentRegistrationResponse;
import norrator.org.bravonia.android.dialogs.ChildAlertDialog;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class AddChildActivity extends AppCompatActivity {

    /**
     * Request code for the relation chooser; it is the only result this screen asks for.
     */
    public static final int REQUEST_SELECT_RELATION = 1001;

    EditText etStudentID;
    EditText etStudentNumber;
    RelativeLayout spnParentType;
    TextView tvRelation;

    /**
     * Display labels offered in the chooser, filled in onCreate in the order father, mother,
     * guardian.
     */
    ArrayList<String> parentType = new ArrayList<>();

    /**
     * Rules are registered against view ids in onCreate and checked together by validate() in
     * registerChild.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

    private ImageButton ibHelpButton;

    /**
     * Starts as the placeholder text, which registerChild treats as "nothing chosen"; after a pick
     * it holds a Constants value, not the label shown on screen.
     */
    private String strRelation = "Select Relation";
    CustomDialogFragment dFragment;
    FragmentManager fm;
    ParentAPIInterface api;

    private String studentID;
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);

        api = BaseApi.getClient(this)
                .create(ParentAPIInterface.class);

        // Wires only the btnAdd click to addStudent through AddChildActivity_ViewBinding; the
        // fields below are looked up by hand.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_child);
        }

        etStudentID = findViewById(R.id.etStudentID);
        etStudentNumber = findViewById(R.id.etStudentNumber);
        spnParentType = findViewById(R.id.spnParentType);
        tvRelation = findViewById(R.id.tvRelation);
        ibHelpButton = findViewById(R.id.ibHelpButton);

        parentType.add(getString(R.string.father));
        parentType.add(getString(R.string.mother));
        parentType.add(getString(R.string.guardian));

        // Student ID must fit the five-digit pattern: "12345" passes, "1234" fails and shows
        // student_id_required.
        mAwesomeValidation.addValidation(AddChildActivity.this,
                R.id.etStudentID,
                "[0-9]{5}",
                R.string.student_id_required);

        // Mobile number must fit the ten-digit pattern, such as "9876543210"; nine digits fail
        // with mobile_number_required.
        mAwesomeValidation.addValidation(AddChildActivity.this,
                R.id.etStudentNumber,
                "[0-9]{10}",
                R.string.mobile_number_required);

        // Opens a single-choice chooser over parentType and passes the current strRelation as the
        // selected item.
        spnParentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddChildActivity.this, ChoiceSelectionActivity.class);
                intent.putExtra(Constants.items, parentType);
                intent.putExtra(Constants.title, getString(R.string.select_relation));
                intent.putExtra(Constants.isMultiple, false);
                intent.putExtra(Constants.selectedItem, strRelation);
                startActivityForResult(intent, REQUEST_SELECT_RELATION);
            }
        });

        ibHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the info dialog on how to get a child ID; its button listener does nothing
                // of its own, and the dialog can be cancelled.
                ChildAlertDialog childAlertDialog = ChildAlertDialog.getInstance(
                        getString(R.string.info),
                        getString(R.string.get_child_id),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                childAlertDialog.setCancelable(true);
                childAlertDialog.show(getSupportFragmentManager(), childAlertDialog.getTag());
            }
        });

    }

    /**
     * Target of the btnAdd binding; it shares one path with the done menu item.
     */
    @OnClick(R.id.btnAdd)
    void addStudent() {
        registerChild();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.registration_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // The done item runs the same registration as the Add button.
            case R.id.action_done:
                registerChild();
                break;
        }
        // Returns the superclass result even for the handled cases.
        return super.onOptionsItemSelected(item);
    }

    private void registerChild() {

        // Removes error marks left by the previous attempt so that only the current failures show.
        mAwesomeValidation.clear();

        // If any rule fails, validate() marks the field and nothing is sent.
        if (mAwesomeValidation.validate()) {
            // The initial placeholder value means no relation has been chosen yet
            if (!TextUtils.isEmpty(strRelation) && !"Select Relation".equals(strRelation)) {
                // mobileNumber is kept in a field because the async callback later passes it to
                // the OTP screen.
                studentID = etStudentID.getText().toString();
                mobileNumber = etStudentNumber.getText().toString();

                ParentRegistrationRequest request = new ParentRegistrationRequest();
                request.setRelation(strRelation);
                request.setStudent_mobile_mo(mobileNumber);
                request.setStudent_unique_id(studentID);

                // The progress dialog is held in dFragment so that both callbacks can dismiss it.
                fm = getSupportFragmentManager();
                dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.signing_up), false);
                dFragment.show(fm, "TAG");


                api.postAddChild(request).enqueue(new Callback<ParentRegistrationResponse>() {
                    @Override
                    public void onResponse(Call<ParentRegistrationResponse> call, Response<ParentRegistrationResponse> response) {
                        // The dialog is closed first, whatever the outcome.
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            // Only the "OTP_SENT_TO_CHILD_NO" value, compared without regard to
                            // case, leads on; any other success value leaves the user on this
                            // screen with no message.
                            if (response.body().getSuccess().equalsIgnoreCase("OTP_SENT_TO_CHILD_NO")) {
                                Toast.makeText(AddChildActivity.this, R.string.otp_sent_child, Toast.LENGTH_SHORT).show();
                                String student_unique_id = response.body().getData().getStudent_unique_id();
                                Intent intent = new Intent(AddChildActivity.this, ParentOTPActivity.class);
                                // The student ID comes from the response data, not from the text
                                // the user typed.
                                intent.putExtra("studentID", student_unique_id);
                                intent.putExtra("mobileNumber", mobileNumber);
                                AddChildActivity.this.startActivity(intent);
                            }
                        } else {
                            try {
                                // A non-2xx reply is parsed as ErrorResponse JSON and its message
                                // is shown.
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(AddChildActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                // Any failure in reading or parsing the error body ends in the
                                // generic error toast.
                                e.printStackTrace();
                                Toast.makeText(AddChildActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ParentRegistrationResponse> call, Throwable t) {
                        // On a network failure only the dialog is closed; no message is shown.
                        dFragment.dismiss();
                    }
                });

            } else {
                // Reached when both fields are valid but strRelation is empty or still the
                // placeholder.
                Toast.makeText(this, R.string.please_select_relation, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; any OK result is read as a relation pick.
        if (resultCode == RESULT_OK) {
            String item = data.getStringExtra(Constants.selectedItem);
            // Picking the same value as the stored one changes nothing.
            if (!strRelation.equals(item)) {
                strRelation = item;
                // Maps the chosen label to its Constants value: choosing the father label shows
                // that label in tvRelation and stores Constants.father. An item that matches no
                // label stays in strRelation as returned, and the label is left as it was.
                if (strRelation.equals(getString(R.string.father))) {
                    tvRelation.setText(strRelation);
                    strRelation = Constants.father;
                } else if (strRelation.equals(getString(R.string.mother))) {
                    tvRelation.setText(strRelation);
                    strRelation = Constants.mother;
                } else if (strRelation.equals(getString(R.string.guardian))) {
                    tvRelation.setText(strRelation);
                    strRelation = Constants.guardian;
                }
            }
        }
    }
}
