package norrator.org.bravonia.android.beans;

/**
 * What a Google or Facebook sign-in gave: the channel, the names, the e-mail and the account id.
 */
public class SocialLoginBody {

    private String type;
    private String firstName;
    private String lastName;
    private String email;
    private String socialId;

    public SocialLoginBody(String type, String firstName, String lastName, String email, String socialId) {
        this.type = type;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.socialId = socialId;
    }

    public String getType() {
        return type;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getSocialId() {
        return socialId;
    }
}
