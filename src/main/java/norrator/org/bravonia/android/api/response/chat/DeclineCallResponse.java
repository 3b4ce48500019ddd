package norrator.org.bravonia.android.api.response.chat;

/**
 * Reply of POST avchat/decline; the app reads none of its fields.
 */
public class DeclineCallResponse {
}
