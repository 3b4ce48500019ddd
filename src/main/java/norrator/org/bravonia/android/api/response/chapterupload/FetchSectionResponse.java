package norrator.org.bravonia.android.api.response.chapterupload;

/**
 * Answer to list-chapter-section/{chapter_id}; no screen reads it.
 */
public class FetchSectionResponse {
}
