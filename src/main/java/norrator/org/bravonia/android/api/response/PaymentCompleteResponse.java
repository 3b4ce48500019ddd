/*
 * Keeps only the reply's message text, null if the server sends none.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Reply of POST subscription/payment-complete.
 */
public class PaymentCompleteResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
