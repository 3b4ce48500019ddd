/*
 * Unwraps the reply into a status string and a holder of payment-order fields, every one kept as a
 * string exactly as the server sent it. The amount stays text, so no rounding or number conversion
 * happens here, and getPaymentData() is null whenever the reply has no paymentData object.
 */
package norrator.org.bravonia.android.api.response;

/**
 * Reply of POST subscription/payment-initiate: data.status ("free" when nothing is to be paid) and
 * the gateway's order parameters in data.paymentData.
 */
public class PaymentInitiateResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * status is plain text, so any test for a particular state is a string comparison.
         */
        private String status;
        private PaymentDataBean paymentData;

        public String getStatus() {
            return status;
        }

        public PaymentDataBean getPaymentData() {
            return paymentData;
        }

        public static class PaymentDataBean {

            private String merchant_id;
            private String customer_id;
            private String order_id;
            private String industry_type_id;
            private String channel_id;
            private String amount;
            /**
             * The checksum arrives from the server; this class neither computes nor checks it.
             */
            private String checksum;
            private String website;
            private String mobile_no;
            /**
             * callBackUrl is the one camelCase key among these snake_case ones, which is why its
             * field name differs in style.
             */
            private String callBackUrl;

            public String getMerchant_id() {
                return merchant_id;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getIndustry_type_id() {
                return industry_type_id;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public String getAmount() {
                return amount;
            }

            public String getChecksum() {
                return checksum;
            }

            public String getWebsite() {
                return website;
            }

            public String getMobile_no() {
                return mobile_no;
            }

            public String getCallBackUrl() {
                return callBackUrl;
            }
        }
    }
}
