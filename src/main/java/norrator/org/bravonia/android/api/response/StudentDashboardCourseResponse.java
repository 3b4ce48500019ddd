/*
 * Unwraps data.course into one holder with the course-level status, trial month, prices and
 * payment status, the month's subscriptions, and the subjects. Each subscription lists the
 * subjects and chapters it covers by name and price; each subject lists its chapters, each with
 * its own price and payment status. Prices are strings everywhere except marginal_amount, a
 * double, so no price is summed or compared in these classes.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * data.course for one payment month: the course status ("all" or "" for chosen subjects), its
 * price, the trial month, what was paid that month and the subjects with their chapters.
 */
public class StudentDashboardCourseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CourseBean course;

        public CourseBean getCourse() {
            return course;
        }

        public static class CourseBean {

            private String status;
            /**
             * trialMonth is kept as text, not as a date.
             */
            private String trialMonth;
            /**
             * marginal_amount is the only numeric money field; as a double it reads 0.0 when
             * missing, while the string prices read null.
             */
            private double marginal_amount;
            /**
             * price is text, so any arithmetic on it needs parsing first, and a missing price is
             * null.
             */
            private String price;
            private String paymentStatus;
            /**
             * This is a list, so more than one subscription entry can appear; it is null when the
             * key is absent.
             */
            private List<CurrentMonthSubscriptionBean> currentMonthSubscription;
            private List<SubjectBean> subject;

            public String getStatus() {
                return status;
            }

            public String getTrialMonth() {
                return trialMonth;
            }

            public double getMarginal_amount() {
                return marginal_amount;
            }

            public String getPrice() {
                return price;
            }

            public String getPaymentStatus() {
                return paymentStatus;
            }

            public List<CurrentMonthSubscriptionBean> getCurrentMonthSubscription() {
                return currentMonthSubscription;
            }

            public List<SubjectBean> getSubject() {
                return subject;
            }

            public static class CurrentMonthSubscriptionBean {

                private String price;
                /**
                 * invoice_path and order_id are strings passed through exactly as sent.
                 */
                private String invoice_path;
                private String order_id;
                /**
                 * Each item in these two lists carries names and a price, with no id field.
                 */
                private List<SubjectIdsBean> subjectIds;
                private List<ChapterIdsBean> chapterIds;

                public String getPrice() {
                    return price;
                }

                public String getInvoice_path() {
                    return invoice_path;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public List<SubjectIdsBean> getSubjectIds() {
                    return subjectIds;
                }

                public List<ChapterIdsBean> getChapterIds() {
                    return chapterIds;
                }

                public static class SubjectIdsBean {

                    private String name;
                    private String price;

                    public String getName() {
                        return name;
                    }

                    public String getPrice() {
                        return price;
                    }
                }

                public static class ChapterIdsBean {

                    private String name;
                    /**
                     * A chapter item also names its subject, because this chapter list sits apart
                     * from the subject list.
                     */
                    private String subjectName;
                    private String price;

                    public String getName() {
                        return name;
                    }

                    public String getSubjectName() {
                        return subjectName;
                    }

                    public String getPrice() {
                        return price;
                    }
                }
            }

            public static class SubjectBean {

                /**
                 * Subject and chapter ids are ints that read 0 when missing.
                 */
                private int id;
                private String name;
                /**
                 * grade_id ties the subject to a grade by number only; no grade holder comes with
                 * it.
                 */
                private int grade_id;
                private String price;
                /**
                 * paymentStatus exists at course, subject and chapter level, each a separate
                 * string that this class never reconciles.
                 */
                private String paymentStatus;
                /**
                 * chapters is null, not empty, when the reply omits it.
                 */
                private List<ChaptersBean> chapters;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getGrade_id() {
                    return grade_id;
                }

                public String getPrice() {
                    return price;
                }

                public String getPaymentStatus() {
                    return paymentStatus;
                }

                public List<ChaptersBean> getChapters() {
                    return chapters;
                }

                public static class ChaptersBean {

                    private int id;
                    private String name;
                    /**
                     * A chapter's price is text, like the other prices.
                     */
                    private String price;
                    private String paymentStatus;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getPaymentStatus() {
                        return paymentStatus;
                    }
                }
            }
        }
    }
}
