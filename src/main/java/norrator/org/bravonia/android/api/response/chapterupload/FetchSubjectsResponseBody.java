/*
 * Unlike the other reply types, each chapter has a public constructor and a mutable selected flag,
 * so the same objects serve both as parsed reply items and as selection state that screens toggle.
 * Because ChaptersBean is Serializable, it can pass through Java serialization with its selection
 * kept.
 */
package norrator.org.bravonia.android.api.response.chapterupload;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data.chapters from list-subject-chapter/{id}: id, name and price of each chapter; selected is
 * kept by the screens that pick chapters.
 */
public class FetchSubjectsResponseBody {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<ChaptersBean> chapters;

        /**
         * Returns the held list itself, so toggling selected on its items changes what every
         * holder of this reply sees.
         */
        public ArrayList<ChaptersBean> getChapters() {
            return chapters;
        }

        public static class ChaptersBean implements Serializable {

            private int id;
            private String name;
            private String price;
            private boolean selected;

            public ChaptersBean(int id, String name, String price, boolean selected) {
                this.id = id;
                this.name = name;
                this.price = price;
                this.selected = selected;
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

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
