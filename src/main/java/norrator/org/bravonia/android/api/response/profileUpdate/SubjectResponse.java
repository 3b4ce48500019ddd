/*
 * Maps data.subjects into Serializable entries with id, name and price, which code can also build
 * directly.
 */
package norrator.org.bravonia.android.api.response.profileUpdate;

import java.io.Serializable;
import java.util.List;

/**
 * data.subjects from list-subject: id, name and price of each subject.
 */
public class SubjectResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SubjectsBean> subjects;

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public static class SubjectsBean implements Serializable {

            private int id;
            private String name;
            /**
             * The price is a String, so arithmetic needs parsing first and must handle null or
             * non-numeric text.
             */
            private String price;

            /**
             * Declaring this constructor removes the implicit no-arg constructor of SubjectsBean.
             */
            public SubjectsBean(int id, String name, String price) {
                this.id = id;
                this.name = name;
                this.price = price;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
