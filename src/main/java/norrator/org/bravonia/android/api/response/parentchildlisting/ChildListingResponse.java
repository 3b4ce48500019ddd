/*
 * Maps the parent's children under data.childs. Each child has a student id, name, mobile number,
 * profile picture and a batch class that holds only a name. The field keeps the spelling childs to
 * match the key.
 */
package norrator.org.bravonia.android.api.response.parentchildlisting;

import java.util.List;

/**
 * data.childs: the children linked to the signed-in parent.
 */
public class ChildListingResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ChildsBean> childs;

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public static class ChildsBean {

            private int student_id;
            private String name;
            private String mobile_no;
            private String profile_pic;
            /**
             * This is a nested object, not a plain name, so reading the class name needs a null
             * check on batchClass first.
             */
            private BatchClassBean batchClass;

            public int getStudent_id() {
                return student_id;
            }

            public String getName() {
                return name;
            }

            public String getMobile_no() {
                return mobile_no;
            }

            public String getProfile_pic() {
                return profile_pic;
            }

            public BatchClassBean getBatchClass() {
                return batchClass;
            }

            public static class BatchClassBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
