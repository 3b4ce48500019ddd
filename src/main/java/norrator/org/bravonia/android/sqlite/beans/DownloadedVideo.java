/*
 * Holds the record of one downloaded session video: its ids, section and session numbers, local
 * file path and source url, display text, a status string and the stored json, all passed to the
 * constructor. Only the status can change afterwards, through setStatus.
 */
package norrator.org.bravonia.android.sqlite.beans;

/**
 * A row of the content_mapping table: a session video downloaded (or being downloaded) for
 * offline viewing, with the content reply it was downloaded from (json).
 */
public class DownloadedVideo {
    private int content_id;
    private int content_resource_id;
    private int sectionId;
    private int sessionNo;
    private String local_path;
    private String url;
    private String subjectName;
    private String chapter;
    private String description;
    private String session;
    private String status;
    private String json;
    private int videoTime;
    private float progress;

    /**
     * The arguments map one to one onto the fields in the same order. Nothing is checked, so null
     * strings are stored as given.
     */
    public DownloadedVideo(int content_id, int content_resource_id, int sectionId, int sessionNo, String local_path,
                           String url, String subjectName, String chapter, String description, String session,
                           String status, String json, int videoTime) {
        this.content_id = content_id;
        this.content_resource_id = content_resource_id;
        this.sectionId = sectionId;
        this.sessionNo = sessionNo;
        this.local_path = local_path;
        this.url = url;
        this.subjectName = subjectName;
        this.chapter = chapter;
        this.description = description;
        this.session = session;
        this.status = status;
        this.json = json;
        this.videoTime = videoTime;
    }

    public int getContent_id() {
        return content_id;
    }

    public int getContent_resource_id() {
        return content_resource_id;
    }

    public int getSessionNo() {
        return sessionNo;
    }

    public String getLocal_path() {
        return local_path;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSession() {
        return session;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The one mutable field, so a caller can update the download's state on this object without
     * rebuilding it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getJson() {
        return json;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Prints only the two ids, the status and the local path; the json and the descriptive text
     * are left out.
     */
    @Override
    public String toString() {
        return "DownloadedVideo{content_id=" + content_id + ", content_resource_id=" + content_resource_id
                + ", status=" + status + ", local_path=" + local_path + "}";
    }
}
