/*
 * Central store of string keys and literal values used across the app: intent-extra and preference
 * keys, JSON field names, HTTP header names, role names and server status strings that other code
 * compares against. Values are matched by exact text, so case and spacing matter, as in "To be
 * uploaded" next to "uploaded". A few members are settings rather than keys: the server base
 * address, the preference file name, the accepted MIME type lists and a size limit. The nested
 * ExamConstants group holds exam status values that partly repeat the outer ones, some with
 * different text.
 */
package norrator.org.bravonia.android;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fields declared final are compile-time constants whose text is copied into every class that uses
 * them, so changing one needs those classes rebuilt. The non-final static fields are read at run
 * time and can be reassigned by any code, which then affects every later reader.
 */
public class Constants {
    public static String desc= "desc";
    public static String url="url";
    public static String title="title";
    public static String contentId ="contentId";
    public static String isTeacher="isTeacher";
    public static String selectedSubjectId ="selectedSubjectId";
    public static String chapterDescription ="chapterDescription";
    public static final String mobileNumber="mobileNumber";
    public static final String selectedBatchId = "selectedBatchID";
    public static final String selectedBatchIdString ="selectedBatchIDString";
    public static final String isActiveSyllabus="isActiveSyllabus";
    /**
     * Read once when this class is first loaded. A "server.url" system property set before that
     * point replaces the default address; changing the property afterwards has no effect on this
     * field.
     */
    public static String baseUrl=System.getProperty("server.url", "https://app-server.example/");
    /**
     * Name of the private SharedPreferences file that MyApp.getSharedPreferences opens.
     */
    public static String prefs="SkillsPrefsDemo";
    public static String signedInUserData="signedInUserData";
    public static String profileDataResponse="profileDataResponse";
    public static String signinBody="signinBody";
    public static String subjectId="subjectId";
    public static String chapterId="chapterId";
    public static String profilePicture="profilePicture";
    public static String isMultiple="isMultiple";
    public static final String selectedChapterId = "selectedChapterId";
    public static final String selectedBoardId = "selectedBoardId";
    public static final String selectedSectionId = "selectedSectionId";
    public static String chapterName="chapterName";
    public static String subjectName="subjectName";
    public static String sectionName="sectionName";
    public static String gradeName="gradeName";
    public static String gradeId="gradeId";
    public static String boardId="boardId";
    public static String isAskingSMSPermissionFirstTime="isAskingSMSPermissionFirstTime";

    public static final String nill="nill";
    public static final String shouldShowAdd="shouldShowAdd";
    public static final String shouldShowDialog="shouldShowDialog";
    public static final String exam= "exam";
    /**
     * Both header names are set on every upload request by the OkHttp interceptor in MyApp. The
     * auth header carries the signed-in user's token, or an empty string when nobody is signed in.
     */
    public static String headerAuth="X-AUTH-TOKEN";
    public static String headerRequestedWith="x-requested-with";

    /**
     * A public, mutable array, so an element written by any code is seen by every reader. English
     * comes first.
     */
    public static String  [] ITEMS= new String[]{"English", "हिन्दी"};

    public static String progress ="progress";
    public static String contentResourceId="contentResourceId";
    public static String classId="classId";
    public static String studentId="studentId";
    public static String grade="grade";
    public static String session="session";
    public static String grades="grades";
    public static final String subjects="subjects";
    public static String file="file";
    public static String path="path";
    public static String name="name";
    /**
     * teacher and student are compared case-insensitively with User.getRole() in MyApp to decide
     * which attendance endpoint receives the session time.
     */
    public static String teacher="teacher";
    public static String teacher_details="teacher_details";
    public static String className="className";
    public static String status="status";
    public static String student="student";
    /**
     * Begins with a slash, so appending it straight to a directory path that has no trailing slash
     * gives a child path.
     */
    public static String folderPath="/Skills";
    public static String holiday="holiday";

    public static String isInEditMode="isInEditMode";
    public static String[] mimeTypeList = {"application/pdf","image/jpeg",
           "image/png", "image/psd", "application/msword", "application/vnd.ms-powerpoint",
            "application/vnd.ms-excel"};
    /**
     * The ArrayList constructor copies the array's elements once, when the class loads. After that
     * the list can be changed without touching mimeTypeList, and later writes to the array do not
     * reach the list. The video pair below works the same way.
     */
    public static ArrayList<String> mimeTypeArrayList = new ArrayList<>(Arrays.asList(mimeTypeList));

    public static String [] mimeTypeListVideo={"video/avi", "video/mp4", "video/mpeg", "video/quicktime"};
    public static ArrayList<String> mimeTypeArrayListVideo = new ArrayList<>(Arrays.asList(mimeTypeListVideo));
    public static String isPending="isPending";
    public static String offlineClassId="offlineClassId";
    public static String videoUrl="videoUrl";
    public static String videoContentId="videoContentId";
    public static String position="position";
    public static String parent="parent";
    public static String guardian="guardian";
    public static String studyMaterials="studyMaterials";
    public static String exam_id="exam_id";
    public static String examName="examName";
    public static String releasedDate="releasedDate";
    public static final String date="date";
    public static String tracking_id="tracking_id";
    public static String obtainedMarks="obtainedMarks";
    public static String item="item";
    public static String index="index";
    public static String selectedItem="selectedItem";
    public static String selectedItems="selectedItems";
    public static String videoId="videoId";
    public static String source="source";
    public static String selectedGradeId="selectedGradeId";
    public static String sessionType="sessionType";
    public static final String uploaded="uploaded";
    public static final String uploading="uploading";
    /**
     * These two status values contain a space and capitals, unlike the lowercase values around
     * them, so equality checks must use exactly this text.
     */
    public static final String toBeUploaded="To be uploaded";
    public static final String underReview="Under review";
    public static final String approved="approved";
    public static final String rejected="rejected";
    public static final String read="read";
    public static final String unread="unread";
    /**
     * Upper-case with underscores, like not_subscribed below, so a lowercase comparison will not
     * match.
     */
    public static final String exam_expired="YOUR_EXAM_EXPIRED";
    public static String user_id="user_id";
    public static String link="link";
    public static final String image="image";
    public static final String imageQuestion="imageQuestion";
    public static final String question = "question";

    public static final String correctAnswer = "correctAnswer";
    public static float maxHeightFloat = 1020.0f;
    public static float maxWidthFloat = 720.0f;
    /**
     * Evaluated in long arithmetic: 50 * 1024 = 51200.
     */
    public static final long FILE_SIZE =  50*1024;
    public static final long VIDEO_FILE_SIZE =  200;
    public static String selectedChapter="selectedChapter";
    public static String selectedSubject="selectedSubject";
    /**
     * The value is not the same as the field name, so it only matches text that contains it
     * exactly.
     */
    public static String selectedGrade="selectedGrade=";
    public static String id="id";
    public static String items="items";
    public static final String pending="pending";
    public static final String retake ="retake";
    public static final String question_type  ="question_type";
    public static final String subjective ="subjective";
    public static final String question_level  ="question_level";
    public static final String questionId ="questionId";
    public static final String option_type ="option_type";
    public static final String option1  ="option1";
    public static final String option2  ="option2";
    public static final String option3  ="option3";
    public static final String option4  ="option4";
    /**
     * pass holds "passed", while ExamConstants.pass holds "pass", so the two constants are not
     * interchangeable in equality checks. failed and ExamConstants.fail differ in the same way.
     */
    public static final String pass ="passed";
    public static final String failed ="failed";
    public static final String subscription ="subscription";
    public static final String payment ="payment";
    public static final String not_subscribed ="NOT_SUBSCRIBED";
    public static final String paid ="paid";
    public static final String unpaid  ="unpaid";
    public static final String notification ="notification";
    public static final String receiver ="receiver";
    public static final String message ="message";
    public static final String missed ="missed";
    public static final String trial ="trial";
    public static final String mcq="mcq";
    public static final String text="text";
    public static final String all="all";
    public static final String finished="finished";
    public static final String free="free";
    public static final String selectedBoard="selectedBoard";
    public static String type="type";
    public static final String yes = "yes";
    public static final String no = "no";
    public static String institute = "institute";
    public static String batchSectionId = "batch_section_id";
    public static String childId = "childId";
    public static String board = "board";

    /**
     * ALL has the same text as all, so either one matches "all". Likewise selectedType and type
     * both hold "type".
     */
    public static final String ALL = "all";
    public static final String present = "present";
    public static final String absent = "absent";
    /**
     * Capitalised, unlike most values here, so a case-sensitive comparison needs exactly "Father"
     * or "Mother".
     */
    public static String father = "Father";
    public static String mother = "Mother";
    public static String selectedType = "type";
    public static String completed = "completed";
    public static String batchGradeSubjectId = "batchGradeSubjectId";
    public static String sectionId = "sectionId";
    public static String total = "total";

    public static String contentLength="contentLength";
    public static String sessionno="sessionno";

    public static String selectedSection = "selectedSection";

    /**
     * Exam status values. retake, pending and completed repeat the outer text exactly; pass and
     * fail do not.
     */
    public static class ExamConstants {
        /**
         * Holds "partial", whatever the field name suggests.
         */
        public static final String patrial = "partial";
        public static final String underAssessment = "under_assessment";
        public static final String released = "released";
        public static final String retake = "retake";
        public static final String pending = "pending";
        public static final String completed = "completed";
        public static final String pass = "pass";
        public static final String fail = "fail";
    }

}
