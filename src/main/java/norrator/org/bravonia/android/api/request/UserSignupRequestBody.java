/*
 * Gathers the sign-up form's values through setters only, with no constructor or getters, so the
 * caller sets each field before the body is sent; any field left unset stays null.
 */
package norrator.org.bravonia.android.api.request;

/**
 * Body of user/signup, filled through its setters.
 */
public class UserSignupRequestBody {

    private String fname;
    private String lname;
    private String password;
    /**
     * The confirmation is carried next to the password as given, and nothing here checks that the
     * two match.
     */
    private String conf_password;
    private String contact_no;
    private String role;

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConf_password(String conf_password) {
        this.conf_password = conf_password;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
