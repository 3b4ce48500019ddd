package norrator.org.bravonia.android.sqlite.beans;

/**
 * A row of the video_cache table: how far a user has watched a content resource.
 */
public class CacheVideoBean {
    private int id;
    private int userId;
    private int contentId;
    private int videoTime;

    public CacheVideoBean(int id, int userId, int contentId, int videoTime) {
        this.id = id;
        this.userId = userId;
        this.contentId = contentId;
        this.videoTime = videoTime;
    }

    public int getVideoTime() {
        return videoTime;
    }
}
