package norrator.org.bravonia.android.api.response.profileUpdate;

/**
 * Answer to cities/{state_id} (CityApiInterface); nothing in the app reads it, so it names no fields.
 */
public class CityResponse {
}
