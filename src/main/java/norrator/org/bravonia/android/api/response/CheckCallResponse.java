package norrator.org.bravonia.android.api.response;

/**
 * Reply of POST avchat/call-status; the app reads none of its fields.
 */
public class CheckCallResponse {
}
