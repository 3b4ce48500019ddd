/*
 * Wraps one name string as the body of a request.
 */
package norrator.org.bravonia.android.api.request.trainer;

public class AddSubjectRequest {
    private String name;

    public AddSubjectRequest(String name) {
        this.name = name;
    }
}
