/*
 * Holds one uploaded content, set once through the constructor, and is Serializable so it can be
 * passed whole. Getters expose id, type, title, status, path and link. extension is stored but has
 * no getter.
 */
package norrator.org.bravonia.android.beans;

import java.io.Serializable;

public class UploadedContentBean implements Serializable {
    private int id;
    private String type;
    private String title;
    private String status;
    private String extension;
    /**
     * Both path and link are kept, and either may be null, since the constructor stores exactly
     * what it is given.
     */
    private String path;
    private String link;

    public UploadedContentBean(int id, String type, String title, String status, String extension, String path, String link) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.status = status;
        this.extension = extension;
        this.path = path;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public String getLink() {
        return link;
    }
}
