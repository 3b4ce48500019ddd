/*
 * One method per action offered for an institute class, each receiving the class bean it applies
 * to; an implementer must handle all seven.
 */
package norrator.org.bravonia.android.adapters.interfaces;

import norrator.org.bravonia.android.api.response.ClassListResponse;

/**
 * The choices a tapped institute class offers.
 */
public interface OnPopUpItemClickListener {

    void onMyClassClick(ClassListResponse.DataBean.ClassesBean dataBean);

    void onViewStudentClick(ClassListResponse.DataBean.ClassesBean dataBean);

    void onAttendanceClick(ClassListResponse.DataBean.ClassesBean dataBean);

    void onSyllabusClick(ClassListResponse.DataBean.ClassesBean dataBean);

    void onTeacherClick(ClassListResponse.DataBean.ClassesBean dataBean);

    void onViewAttendanceClick(ClassListResponse.DataBean.ClassesBean dataBean);

    void onDeleteClassClick(ClassListResponse.DataBean.ClassesBean dataBean);
}
