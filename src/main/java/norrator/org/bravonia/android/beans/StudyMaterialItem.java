package norrator.org.bravonia.android.beans;

import java.io.Serializable;

/**
 * A study material of an upload: value is the local file path (or the link); status is the
 * server's status once sent, or Constants.toBeUploaded before.
 */
public class StudyMaterialItem implements Serializable {
    private String id;
    private String type;
    private String title;
    private String value;
    private int progress;
    private String status;
    private int uploadId;

    public StudyMaterialItem(String id, String type, String title, String value, int progress, String status) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.value = value;
        this.progress = progress;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }

    public int getUploadId() {
        return uploadId;
    }
}
