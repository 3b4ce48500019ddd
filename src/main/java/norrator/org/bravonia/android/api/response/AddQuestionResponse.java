/*
 * Carries one int at data.id; a missing data object leaves getData() null and a missing id reads
 * 0.
 */
package norrator.org.bravonia.android.api.response;

public class AddQuestionResponse {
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
