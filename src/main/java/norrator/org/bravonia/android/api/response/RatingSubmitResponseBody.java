/*
 * Keeps only the reply's message, null when the server sends none.
 */
package norrator.org.bravonia.android.api.response;

public class RatingSubmitResponseBody {
    private String message;

    public String getMessage() {
        return message;
    }
}
