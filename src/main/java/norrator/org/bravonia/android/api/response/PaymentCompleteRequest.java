/*
 * Holds the text of a payment response and a payment month, plus either offline class data as a
 * ready string or the chosen subjects with their chapters. Each of the three constructors fills a
 * different subset, and any field a constructor skips stays null. The constructor turns subject
 * choices into one JSON string with Gson, so the subject_chapters field holds text rather than a
 * list.
 */
package norrator.org.bravonia.android.api.response;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import norrator.org.bravonia.android.api.response.student_profile.StudentProfileResponse;

public class PaymentCompleteRequest {
  private String payTm_response;
  private String payment_month;
  private String offline_classes;
  private String subject_chapters;

  public PaymentCompleteRequest(String payTm_response, String payment_month,
      List<SyllabusBean.SubjectBean> subjects) {
    this.payTm_response = payTm_response;
    this.payment_month = payment_month;
    // A null list leaves subject_chapters null. A list holding one SubjectBean(3, ["1","2"])
    // becomes [{"subject_id":3,"chapters":["1","2"]}], since Gson names the keys after the fields.
    if (subjects != null) {
      this.subject_chapters = new Gson().toJson(subjects);
    } else {
      this.subject_chapters = null;
    }
  }

  /**
   * offline_classes is stored as given, and subject_chapters is left null.
   */
  public PaymentCompleteRequest(String payTm_response, String payment_month,
      String offline_classes) {
    this.payTm_response = payTm_response;
    this.payment_month = payment_month;
    this.offline_classes = offline_classes;
  }

  public PaymentCompleteRequest(String payTm_response) {
    this.payTm_response = payTm_response;
  }

  public static class SyllabusBean implements Serializable {
    private String status;
    /**
     * This list uses the subject type from StudentProfileResponse, not the SubjectBean nested
     * below.
     */
    private List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean> subject;

    public SyllabusBean(String status,
        List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean> subject) {
      this.status = status;
      this.subject = subject;
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean> getSubject() {
      return subject;
    }

    public void setSubject(
        List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean> subject) {
      this.subject = subject;
    }

    public static class SubjectBean implements Serializable {
      private int subject_id;
      private List<String> chapters;

      public SubjectBean(int subject_id, List<String> chapters) {
        this.subject_id = subject_id;
        this.chapters = chapters;
      }

      /**
       * getId and setId read and write subject_id.
       */
      public int getId() {
        return subject_id;
      }

      public void setId(int subject_id) {
        this.subject_id = subject_id;
      }

      public List<String> getChapters() {
        return chapters;
      }

      public void setChapters(List<String> chapters) {
        this.chapters = chapters;
      }
    }
  }
}
