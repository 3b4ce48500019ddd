package norrator.org.bravonia.android.api.response.profileUpdate;

/**
 * Answer to profile-data (no caller reads it).
 */
public class ProfileDataResponse {
}
