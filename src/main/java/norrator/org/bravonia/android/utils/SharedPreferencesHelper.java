/*
 * Wraps one private SharedPreferences file, named by Constants.prefs, with typed getters and
 * setters for call state, hint flags, launch and profile flags, role, language and the current
 * question selection. Each setter writes a single key through apply, so later reads see the value
 * at once while the disk write happens in the background. Getters return a fixed default when a
 * key is absent, so callers cannot tell an unset value from one stored equal to that default.
 */
package norrator.org.bravonia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import norrator.org.bravonia.android.Constants;

public class SharedPreferencesHelper {

  /**
   * These strings are the stored key names, and renaming one leaves values saved under the old
   * name unread; a key string need not match its constant's name, as CALL_STATUS shows.
   */
  private static final String LANGUAGE_TO_LOAD = "language_to_load";
  private static final String CALL_STATUS = "class_status";
  private static final String CALL_PROGRESS = "call_progress";
  private static final String STUDENT_EXAM_ID = "id";
  /**
   * "hint", "hint1" and "hint2" are three separate flags, and every key in the file must stay
   * distinct.
   */
  private static final String MY_CLASS_HINT = "hint";
  private static final String SUBJECT_FILTER_HINT = "hint1";
  private static final String SYLLABUS_HINT = "hint2";
  private static final String FIRST_TIME_LAUNCH = "first_time";
  private static final String ROLE = "role";
  private static final String IS_UPLOADING = "uploading";
  private static final String IS_AUTH_CALLED = "auth";
  private static final String IS_INCOMING_CALL = "incoming";
  private static final String QUESTION_CHAPTER = "question_chapter";
  private static final String QUESTION_SUBJECT = "question_subject";
  private static final String QUESTION_SECTION = "question_section";
  private static final String QUESTION_CHAPTERID = "question_chapterId";
  private static final String QUESTION_SUBJECTID = "question_subjectId";
  private static final String QUESTION_SECTIONID = "question_sectionId";
  private static final String IS_PROFILE_COMPLETED = "is_profile_completed";

  private Context context;
  /**
   * sp is set in the constructor; only clearPrefences goes through getSharedPreferences, which
   * fetches it again if it is null, while every other accessor uses sp directly.
   */
  private SharedPreferences sp;

  /**
   * Instances built from contexts of the same app read and write the same underlying file, so a
   * value set through one instance is seen through another.
   */
  public SharedPreferencesHelper(Context context) {
    this.context = context;
    sp = context.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE);
  }

  private SharedPreferences getSharedPreferences() {
    if(sp == null) {
      sp = context.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE);
    }
    return sp;
  }

  /**
   * Removes every key in the file, not only the keys declared here.
   */
  public void clearPrefences() {
    getSharedPreferences().edit().clear().apply();
  }

  public void setLanguageToLoad(String language) {
    sp.edit().putString(LANGUAGE_TO_LOAD, language).apply();
  }

  public String getLanguageToLoad() {
    // An absent language yields the empty string, not null.
    return sp.getString(LANGUAGE_TO_LOAD, "");
  }

  public boolean getCallStatus(){
    return sp.getBoolean(CALL_STATUS, false);
  }

  public void setCallStatus(boolean isCallConnected){
    sp.edit().putBoolean(CALL_STATUS, isCallConnected).apply();
  }

  public boolean getCallInProgress(){
    return sp.getBoolean(CALL_PROGRESS, false);
  }

  public void setCallInProgress(boolean isCallInProgress){
    sp.edit().putBoolean(CALL_PROGRESS, isCallInProgress).apply();
  }

  public int getStudentExamId(){
    // Returns 0 when no exam id has been stored.
    return sp.getInt(STUDENT_EXAM_ID, 0);
  }

  public void setStudentExamId(int result){
    sp.edit().putInt(STUDENT_EXAM_ID, result).apply();
  }

  public boolean getMyClassHint(){
    // This hint flag defaults to true, while the subject filter and syllabus hints default to
    // false.
    return sp.getBoolean(MY_CLASS_HINT, true);
  }

  public void setMyClassHint(boolean seenHint){
    sp.edit().putBoolean(MY_CLASS_HINT, seenHint).apply();
  }

  public boolean getSubjectFiterHint(){
    return sp.getBoolean(SUBJECT_FILTER_HINT, false);
  }

  public void setSubjectFiterHint(boolean seenHint){
    sp.edit().putBoolean(SUBJECT_FILTER_HINT, seenHint).apply();
  }

  public boolean getSyllabusHint(){
    return sp.getBoolean(SYLLABUS_HINT, false);
  }

  public void setSyllabusHint(boolean seenHint){
    sp.edit().putBoolean(SYLLABUS_HINT, seenHint).apply();
  }

  public boolean isFirstTimeLaunch() {
    // Defaults to true, so a fresh install reports a first launch until setFirstTimeLaunch(false)
    // is called.
    return sp.getBoolean(FIRST_TIME_LAUNCH, true);
  }

  public void setFirstTimeLaunch(boolean isFirstTime) {
    sp.edit().putBoolean(FIRST_TIME_LAUNCH, isFirstTime).apply();
  }

  public void setRole(String role) {
    sp.edit().putString(ROLE, role).apply();
  }

  public String getRole() {
    return sp.getString(ROLE, "");
  }

  public void setIsUploading(boolean isUploading) {
    sp.edit().putBoolean(IS_UPLOADING, isUploading).apply();
  }

  public boolean isUploading() {
    return sp.getBoolean(IS_UPLOADING, false);
  }

  public boolean isAuthCalled() {
    return sp.getBoolean(IS_AUTH_CALLED, false);
  }

  public void setAuthCalled(boolean isAuthCalled) {
    sp.edit().putBoolean(IS_AUTH_CALLED, isAuthCalled).apply();
  }

  public boolean isIncomingCall() {
    return sp.getBoolean(IS_INCOMING_CALL, false);
  }

  public void setInComingCall(boolean isIncomingCall) {
    sp.edit().putBoolean(IS_INCOMING_CALL, isIncomingCall).apply();
  }

  public void setQuestionChapter(String questionChapter) {
    sp.edit().putString(QUESTION_CHAPTER, questionChapter).apply();
  }

  public String getQuestionChapter() {
    return sp.getString(QUESTION_CHAPTER, "");
  }

  public void setQuestionSubject(String questionSubject) {
    sp.edit().putString(QUESTION_SUBJECT, questionSubject).apply();
  }

  public String getQuestionSubject() {
    return sp.getString(QUESTION_SUBJECT, "");
  }

  public void setQuestionSection(String questionSection) {
    sp.edit().putString(QUESTION_SECTION, questionSection).apply();
  }

  public String getQuestionSection() {
    return sp.getString(QUESTION_SECTION, "");
  }

  public void setQuestionChapterID(int questionChapterID) {
    sp.edit().putInt(QUESTION_CHAPTERID, questionChapterID).apply();
  }

  public int getQuestionChapterID() {
    return sp.getInt(QUESTION_CHAPTERID, 0);
  }

  public void setQuestionSubjectID(int questionSubjectID) {
    sp.edit().putInt(QUESTION_SUBJECTID, questionSubjectID).apply();
  }

  public int getQuestionSubjectID() {
    return sp.getInt(QUESTION_SUBJECTID, 0);
  }

  public void setQuestionSectionID(int questionSectionID) {
    sp.edit().putInt(QUESTION_SECTIONID, questionSectionID).apply();
  }

  public int getQuestionSectionID() {
    return sp.getInt(QUESTION_SECTIONID, 0);
  }

  public void setCompleteProfile(boolean isCompleteProfile) {
    sp.edit().putBoolean(IS_PROFILE_COMPLETED, isCompleteProfile).apply();
  }

  public boolean isCompleteProfile() {
    return sp.getBoolean(IS_PROFILE_COMPLETED, false);
  }

  public void clearQuestionPreferences() {
    // Removes only the six question keys, each in its own edit and apply; afterwards the getters
    // return "" or 0 for them.
    sp.edit().remove(QUESTION_CHAPTER).apply();
    sp.edit().remove(QUESTION_SUBJECT).apply();
    sp.edit().remove(QUESTION_SECTION).apply();
    sp.edit().remove(QUESTION_CHAPTERID).apply();
    sp.edit().remove(QUESTION_SUBJECTID).apply();
    sp.edit().remove(QUESTION_SECTIONID).apply();
  }
}
