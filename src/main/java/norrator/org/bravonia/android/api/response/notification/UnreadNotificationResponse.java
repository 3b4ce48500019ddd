package norrator.org.bravonia.android.api.response.notification;

/**
 * Answer to user/count-unread-notification (no caller reads it).
 */
public class UnreadNotificationResponse {
}
