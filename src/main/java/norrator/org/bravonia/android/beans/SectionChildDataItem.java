/*
 * Holds one content row filled through setters. name has a getter but no setter, so it stays null
 * unless set outside these methods. id and thumbnail can be set but not read back here.
 */
package norrator.org.bravonia.android.beans;

/**
 * A content row of the collapsible program preview.
 */
public class SectionChildDataItem {
    private int id;
    private String name;
    private String thumbnail;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
