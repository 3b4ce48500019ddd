package norrator.org.bravonia.android.api.response.chat;

/**
 * Reply of POST avchat/connect-call-request; the app reads none of its fields.
 */
public class VideoChatRequestResponse {
}
