package norrator.org.bravonia.android.api.response.signup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The 422 body of user/signup (and user/save-role-mobile): the messages per field.
 */
public class UserSignupValidationErrorResponse {

    @SerializedName("contact_no")
    private List<String> contactNo;

    public List<String> getContactNo() {
        return contactNo;
    }
}
