/*
 * Bundles subject, chapter and section ids with a content_resource_id string, all set once by the
 * constructor; the fields are package-private and have no accessors.
 */
package norrator.org.bravonia.android.api.request;

public class UploadContentRequestBody {
    int subject_id,chapter_id,section_id;
    String content_resource_id;

    public UploadContentRequestBody(int subject_id, int chapter_id, int section_id, String content_resource_id) {
        this.subject_id = subject_id;
        this.chapter_id = chapter_id;
        this.section_id = section_id;
        this.content_resource_id = content_resource_id;
    }

}
