/*
 * Request body naming a new chapter and the subject it belongs to.
 */
package norrator.org.bravonia.android.api.request;

public class AddChapterRequest {
    private String name;
    private int subject_id;

    public AddChapterRequest(String name, int subject_id) {
        this.name = name;
        this.subject_id = subject_id;
    }
}
