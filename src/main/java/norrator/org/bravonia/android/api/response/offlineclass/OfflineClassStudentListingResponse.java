/*
 * Maps the students of one offline class through data, class and students. Only the student
 * entries implement Serializable, so a single student can be passed as a serialized value while
 * the wrappers cannot.
 */
package norrator.org.bravonia.android.api.response.offlineclass;

import java.io.Serializable;
import java.util.List;

/**
 * data.class.students: the students of one offline class.
 */
public class OfflineClassStudentListingResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        // "class" is a Java keyword, so the field keeps the JSON key by annotation
        @com.google.gson.annotations.SerializedName("class")
        private ClassBean classX;

        public ClassBean getClassX() {
            return classX;
        }

        public static class ClassBean {

            private List<StudentsBean> students;

            public List<StudentsBean> getStudents() {
                return students;
            }

            /**
             * Every field is an int or a String, both serializable. A new field of another type
             * must also be Serializable.
             */
            public static class StudentsBean implements Serializable {

                private int id;
                private String name;
                private String parent_name;
                /**
                 * aadhar_number, dob and mobile_number are kept as the strings sent, with no
                 * parsing or format check.
                 */
                private String aadhar_number;
                private String dob;
                private String mobile_number;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getParent_name() {
                    return parent_name;
                }

                public String getAadhar_number() {
                    return aadhar_number;
                }

                public String getDob() {
                    return dob;
                }

                public String getMobile_number() {
                    return mobile_number;
                }
            }
        }
    }
}
