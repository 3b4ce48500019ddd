/*
 * Wraps one push token for the save-push-token call.
 */
package norrator.org.bravonia.android.api.request;

public class SavePushTokenRequestBody {
    private String token;

    public SavePushTokenRequestBody(String token) {
        this.token = token;
    }
}
