/*
 * Collects the parts of a question one setter at a time as the add or edit steps fill them in, and
 * hands them back through getters. Nothing here checks that a step has run, so any field may still
 * be null when read. Every value, ids included, is kept as a String.
 */
package norrator.org.bravonia.android.beans.teacherquestion;

/**
 * A question as the add and edit flows collect it, step by step.
 */
public class AddQuestionBean {
    private String question;
    private String question_type;
    /**
     * question_type, option_type and type are three separate strings; nothing in the class ties
     * them together or limits their values.
     */
    private String option_type;
    /**
     * There are exactly four option slots, one field each; any slot whose setter is never called
     * stays null.
     */
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * Stored as given; the class does not check that it matches any of option1 to option4.
     */
    private String correctAnswer;
    private String type;
    private String questionImage;
    private String subject;
    private String level;
    /**
     * subjectId, sectionId and chapterId sit beside the subject and chapter names but are set by
     * separate calls, so a caller that changes one must also set the other to keep them matching.
     */
    private String subjectId;
    private String sectionId;
    private String chapter;
    private String chapterId;
    /**
     * Starts null and changes only through setQuestionId; the class itself does not tell an add
     * from an edit.
     */
    private String questionId;

    public String getQuestion() {
        return question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getOption_type() {
        return option_type;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getType() {
        return type;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public String getSubject() {
        return subject;
    }

    public String getLevel() {
        return level;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getChapter() {
        return chapter;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public void setOption_type(String option_type) {
        this.option_type = option_type;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
