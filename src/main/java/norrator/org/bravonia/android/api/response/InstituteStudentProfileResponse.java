package norrator.org.bravonia.android.api.response;

import norrator.org.bravonia.android.api.response.offlineclass.OfflineClassStudentListingResponse;

/**
 * data.student: one student of an offline class, as the class's student list gives it.
 */
public class InstituteStudentProfileResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private OfflineClassStudentListingResponse.DataBean.ClassBean.StudentsBean student;

        public OfflineClassStudentListingResponse.DataBean.ClassBean.StudentsBean getStudent() {
            return student;
        }
    }
}
