package norrator.org.bravonia.android.api.request;

/**
 * Body of user/login: the mobile number and the password.
 */
public class UserSigninRequestBody {

    private String contact_no;
    private String password;

    public UserSigninRequestBody(String contact_no, String password) {
        this.contact_no = contact_no;
        this.password = password;
    }
}
