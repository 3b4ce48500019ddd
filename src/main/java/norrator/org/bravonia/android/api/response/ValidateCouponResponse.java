/*
 * Reaches the coupon through data, so a caller reads getData().getCoupon() and applies its type
 * and amount itself.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Reply of POST validate-coupon: data.coupon with its type ("flat" or "percent") and amount.
 */
public class ValidateCouponResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CouponBean coupon;

        public CouponBean getCoupon() {
            return coupon;
        }

        public static class CouponBean {

            private String type;
            /**
             * A double, so a percent or flat value may carry a fraction; it reads 0 when unset.
             */
            private double amount;

            public String getType() {
                return type;
            }

            public double getAmount() {
                return amount;
            }
        }
    }
}
