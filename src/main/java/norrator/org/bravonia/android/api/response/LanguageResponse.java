/*
 * Reads a status string and data.languages, a list of id and name pairs. An absent list reads null
 * rather than empty, and an absent id reads 0.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * Answer to language/language-list: data.languages, each with id and name.
 */
public class LanguageResponse {

    /**
     * Unlike BaseResponse, this reply keeps no message field.
     */
    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<LanguagesBean> languages;

        public List<LanguagesBean> getLanguages() {
            return languages;
        }

        public static class LanguagesBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
