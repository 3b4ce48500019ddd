package norrator.org.bravonia.android.api.response;

/**
 * Answer to user/save-push-token (no caller reads it yet).
 */
public class SavePushTokenResponse {
}
