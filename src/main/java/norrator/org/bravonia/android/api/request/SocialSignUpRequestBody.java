/*
 * Body for social-signup. The constructor's parameter names differ from the field names, so
 * first_name is stored in fname, last_name in lname and provider_name in channel, and those field
 * names are the keys that get serialized.
 */
package norrator.org.bravonia.android.api.request;

public class SocialSignUpRequestBody {
    private String fname;
    private String lname;
    private String email;
    private String channel;
    private String social_id;
    private String dob;
    private String gender;

    public SocialSignUpRequestBody(
            String first_name, String last_name,
            String email, String provider_name, String social_id, String dob, String gender) {
        this.fname = first_name;
        this.lname = last_name;
        this.email = email;
        this.channel = provider_name;
        this.social_id = social_id;
        this.dob = dob;
        this.gender = gender;
    }
}
