/*
 * Gives the reply's message and the id in data.offline_class_id; with no data object, getData() is
 * null.
 */
package norrator.org.bravonia.android.api.response;

/**
 * The answer to institute/create-class: a message and data.offline_class_id.
 */
public class CreateClassResponse {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Reads 0 if the key is absent.
         */
        private int offline_class_id;

        public int getOffline_class_id() {
            return offline_class_id;
        }
    }
}
