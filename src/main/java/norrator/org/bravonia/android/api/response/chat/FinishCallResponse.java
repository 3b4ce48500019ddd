package norrator.org.bravonia.android.api.response.chat;

/**
 * Reply of POST avchat/finish; the app reads none of its fields.
 */
public class FinishCallResponse {
}
