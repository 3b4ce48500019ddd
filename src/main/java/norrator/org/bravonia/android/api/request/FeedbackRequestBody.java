package norrator.org.bravonia.android.api.request;

/**
 * Body of create-feedback (no caller sends one).
 */
public class FeedbackRequestBody {
}
