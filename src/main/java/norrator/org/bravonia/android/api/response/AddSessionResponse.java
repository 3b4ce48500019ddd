/*
 * Carries data.program_id as an int; without a data object getData() returns null, and without the
 * key the id reads 0.
 */
package norrator.org.bravonia.android.api.response;

public class AddSessionResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int program_id;

        public int getProgram_id() {
            return program_id;
        }
    }
}
