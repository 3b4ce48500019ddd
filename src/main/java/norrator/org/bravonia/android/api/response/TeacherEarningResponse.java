package norrator.org.bravonia.android.api.response;

/**
 * A teacher's earnings; the earnings list shows one item per criterion.
 */
public class TeacherEarningResponse {

    public static class DataBean {

        public static class ItemsBean {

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
