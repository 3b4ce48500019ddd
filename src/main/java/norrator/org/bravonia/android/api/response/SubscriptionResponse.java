/*
 * Wraps the plan list one level down, so a caller reads getData().getPlans() and passes through
 * two references that may be null before reaching any plan.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * data.plans from subscription/student-plan-list.
 */
public class SubscriptionResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PlansBean> plans;

        public List<PlansBean> getPlans() {
            return plans;
        }

        public static class PlansBean {

            private int id;
            private String plan_name;
            /**
             * Amount and duration are text, not numbers, so any arithmetic on a plan's price needs
             * parsing first.
             */
            private String amount;
            private String description;
            private String duration;

            public int getId() {
                return id;
            }

            public String getPlan_name() {
                return plan_name;
            }

            public String getAmount() {
                return amount;
            }

            public String getDescription() {
                return description;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
