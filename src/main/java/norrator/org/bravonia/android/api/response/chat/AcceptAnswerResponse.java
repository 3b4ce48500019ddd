package norrator.org.bravonia.android.api.response.chat;

/**
 * Reply of POST avchat/answer; the app reads none of its fields.
 */
public class AcceptAnswerResponse {
}
