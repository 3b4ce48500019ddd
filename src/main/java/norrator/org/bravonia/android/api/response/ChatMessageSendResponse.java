package norrator.org.bravonia.android.api.response;

/**
 * Reply of POST chat/send-message; the app reads none of its fields.
 */
public class ChatMessageSendResponse {
}
