/*
 * Nests the items list under data, so callers reach each criterion's row through
 * getData().getItems().
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * A teacher's earnings; the earnings list shows one item per criterion.
 */
public class TeacherEarningResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            /**
             * Subtotal is a whole int, so fractional amounts cannot be held in it; it reads 0 when
             * unset.
             */
            private int subtotal;
            private String description;
            private String criteria;

            public int getSubtotal() {
                return subtotal;
            }

            public String getDescription() {
                return description;
            }

            public String getCriteria() {
                return criteria;
            }
        }
    }
}
