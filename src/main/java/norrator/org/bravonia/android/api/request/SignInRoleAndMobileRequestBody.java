/*
 * Body for save-role-mobile: a tracking id, contact number and role, all fixed at construction and
 * sent as given.
 */
package norrator.org.bravonia.android.api.request;

public class SignInRoleAndMobileRequestBody {
    String tracking_id;
    String contact_no;
    String role;

    public SignInRoleAndMobileRequestBody(String tracking_id, String contact_no, String role) {
        this.tracking_id = tracking_id;
        this.contact_no = contact_no;
        this.role = role;
    }
}
