package norrator.org.bravonia.android.api.response;

/**
 * Answer to user/save-push-token (no caller reads it).
 */
public class SavePushTokenResponse {
}
