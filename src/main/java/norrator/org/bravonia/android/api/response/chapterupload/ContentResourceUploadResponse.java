/*
 * Exposes a single id, nested under data, which reads 0 when it was never set.
 */
package norrator.org.bravonia.android.api.response.chapterupload;

public class ContentResourceUploadResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
