/*
 * Keeps the app's local data in one SQLite database through Android's SQLiteOpenHelper: downloaded
 * content records, exam questions, an app version string and per-user video playback times, each
 * in its own table. onCreate builds all four tables, and each public method opens the database
 * itself, fills ContentValues or binds query arguments, and runs an insert, update, delete or
 * query. The read methods map cursor rows to Question, DownloadedVideo, CacheVideoBean or String
 * by column position, so they depend on the column order in the create statements. The update
 * methods only change rows that already match, so a record must be inserted before an update has
 * any effect.
 */
package norrator.org.bravonia.android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import norrator.org.bravonia.android.beans.exam.Question;
import norrator.org.bravonia.android.sqlite.beans.CacheVideoBean;
import norrator.org.bravonia.android.sqlite.beans.DownloadedVideo;

/**
 * Database helper class so as to perform database operations.Could be either SQL queries or SQL statements
 *
 */

public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLiteHelper";
    /**
     * Android compares this number with the version stored in the database file; raising it makes
     * the framework call onUpgrade on the next open.
     */
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "SkillDBDemo";

    /**
     * Table of downloaded or downloadable content; its rows are keyed in practice by content_id,
     * which update, delete and lookup all filter on, although only the id column is a primary key.
     */
    private static final String TABLE_CONTENT_MAPPING = "content_mapping";
    private static final String KEY_ID = "id";
    private static final String KEY_CONTENT_ID = "content_id";
    private static final String KEY_CONTENT_RESOURCE_ID = "content_resource_id";
    private static final String KEY_LOCAL_PATH = "local_path";
    private static final String KEY_URL = "url";
    private static final String KEY_SUBJECT_NAME = "subject_name";
    private static final String KEY_CHAPTER = "chapter";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_SESSION = "session";
    private static final String KEY_BATCH_SECTION_ID = "sectionId";
    private static final String KEY_STATUS = "status";
    private static final String KEY_SESSION_NO = "sessionno";
    private static final String KEY_STUDENT_JSON = "json";

    /**
     * Exam question table has no primary key, so inserting the same question twice stores two
     * rows.
     */
    private static final String TABLE_EXAM_QUESTIONS = "exam_question";
    private static final String KEY_QUESTION_ID = "question_id";
    private static final String KEY_EXAM_ID = "exam_id";
    private static final String KEY_TEXT = "text";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TYPE = "type";
    private static final String KEY_OPTIONS = "options";
    private static final String MCQ_ANSWER_ID = "answer_id";

    private static final String TABLE_APP_VERSION = "app_version";
    private static final String KEY_APP_VERSION = "app_version";

    private static final String TABLE_VIDEO_CACHE = "video_cache";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_VIDEO_TIME = "video_time";

    /**
     * Written only by getDownloadVideoData, which resets it to null and then fills it from the
     * query, so it holds the last fetched record between calls.
     */
    private DownloadedVideo video;

    /**
     * Column order here (id first, then content_id through json as columns 1 to 12) is what
     * getDownloadedSessionData and getDownloadVideoData read by index.
     */
    private final String create_content_mapping_table = "create table " + TABLE_CONTENT_MAPPING + " (" +
            KEY_ID + " integer primary key autoincrement, " +
            KEY_CONTENT_ID + " integer, " +
            KEY_CONTENT_RESOURCE_ID + " integer, " +
            KEY_LOCAL_PATH + " text," +
            KEY_URL + " text, " +
            KEY_SUBJECT_NAME + " text, " +
            KEY_CHAPTER + " text, " +
            KEY_DESCRIPTION + " text," +
            KEY_SESSION + " text," +
            KEY_BATCH_SECTION_ID + " integer," +
            KEY_STATUS + " text," +
            KEY_SESSION_NO + " integer," +
            KEY_STUDENT_JSON + " text)";
    private final String drop_content_mapping_table = "drop table if exists " + TABLE_CONTENT_MAPPING;
    /**
     * Selects only local_path and status, so getLocalContentPathFromUrl reads them as columns 0
     * and 1.
     */
    private final String fetch_url = "select local_path,status from " + TABLE_CONTENT_MAPPING + " where url=?";

    /**
     * Column order (question_id, exam_id, text, image, type, options, answer_id) matches the
     * indexes 0 to 6 used in getQuestions.
     */
    private final String create_exam_question_table = "create table " + TABLE_EXAM_QUESTIONS + " (" +
            KEY_QUESTION_ID + " integer, " +
            KEY_EXAM_ID + " integer, " +
            KEY_TEXT + " text, " +
            KEY_IMAGE + " text, " +
            KEY_TYPE + " text, " +
            KEY_OPTIONS + " text, " +
            MCQ_ANSWER_ID + " text)";
    private final String drop_exam_question_table = "drop table if exists " + TABLE_EXAM_QUESTIONS;
    private final String fetch_questions_by_id = "select * from " + TABLE_EXAM_QUESTIONS + " where exam_id =?";
    private final String fetch_download_data = "select * from " + TABLE_CONTENT_MAPPING;
    private final String select_video_data = "select * from " + TABLE_CONTENT_MAPPING + " where " + KEY_CONTENT_ID + " =?";

    /**
     * Uses "if not exists", so rerunning onCreate from onUpgrade or dropTables keeps this table
     * and its rows.
     */
    private final String create_app_version_table = "create table if not exists " + TABLE_APP_VERSION + " (" +
            KEY_ID + " integer, " +
            KEY_APP_VERSION + " text)";
    private final String fetch_app_version = "select * from " + TABLE_APP_VERSION + " where id =?";


    /**
     * Also "if not exists"; columns id, user_id, content_id, video_time are read as indexes 0 to 3
     * by getCacheVideoBean.
     */
    private final String create_video_cache_table = "create table if not exists " + TABLE_VIDEO_CACHE + " (" +
            KEY_ID + " integer primary key autoincrement, " +
            KEY_USER_ID + " integer, " +
            KEY_CONTENT_ID + " integer, " +
            KEY_VIDEO_TIME + " integer)";

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs once, when the database file is first created; all four tables must be listed here
     * since there is no other place that creates them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(this.create_content_mapping_table);
        db.execSQL(this.create_exam_question_table);
        db.execSQL(this.create_app_version_table);
        db.execSQL(this.create_video_cache_table);
    }

    /**
     * Drops only the content and question tables; calling onCreate afterwards recreates those two,
     * while the app_version and video_cache create statements are skipped by "if not exists", so
     * those rows survive the upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL(this.drop_content_mapping_table);
        db.execSQL(this.drop_exam_question_table);
        onCreate(db);
    }

    /**
     * Same reset as onUpgrade but on demand: every content and question row is lost, while app
     * version and video cache rows are kept.
     */
    public void dropTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(this.drop_content_mapping_table);
        db.execSQL(this.drop_exam_question_table);
        onCreate(db);
    }


    /**
     * Adds one content row; the id column is filled by autoincrement, and calling this twice for
     * the same contentId gives two rows sharing that content_id.
     */
    public void insertContent(int contentId, int contentResourceId, String localPath, String url,
                              String subjectName, String chapter, String description, String session,
                              int sectionId, String status, int sessionNo, String json) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_CONTENT_ID, contentId);
        contentValues.put(KEY_CONTENT_RESOURCE_ID, contentResourceId);
        contentValues.put(KEY_LOCAL_PATH, localPath);
        contentValues.put(KEY_URL, url);
        contentValues.put(KEY_SUBJECT_NAME, subjectName);
        contentValues.put(KEY_CHAPTER, chapter);
        contentValues.put(KEY_DESCRIPTION, description);
        contentValues.put(KEY_SESSION, session);
        contentValues.put(KEY_BATCH_SECTION_ID, sectionId);
        contentValues.put(KEY_STATUS, status);
        contentValues.put(KEY_SESSION_NO, sessionNo);
        contentValues.put(KEY_STUDENT_JSON, json);

        SQLiteDatabase liteDatabase = this.getWritableDatabase();
        liteDatabase.insert(TABLE_CONTENT_MAPPING, null, contentValues);
        liteDatabase.close();
    }

    /**
     * Rewrites every row whose content_id equals contentId; if no row has it, update changes
     * nothing and no row is created.
     */
    public void updateContent(int contentId, int contentResourceId, String localPath, String url,
                              String subjectName, String chapter, String description, String session,
                              int sectionId, String status, int sessionNo, String json) {
        SQLiteDatabase liteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_CONTENT_ID, contentId);
        contentValues.put(KEY_CONTENT_RESOURCE_ID, contentResourceId);
        contentValues.put(KEY_LOCAL_PATH, localPath);
        contentValues.put(KEY_URL, url);
        contentValues.put(KEY_SUBJECT_NAME, subjectName);
        contentValues.put(KEY_CHAPTER, chapter);
        contentValues.put(KEY_SESSION, session);
        contentValues.put(KEY_BATCH_SECTION_ID, sectionId);
        contentValues.put(KEY_STATUS, status);
        contentValues.put(KEY_SESSION_NO, sessionNo);
        contentValues.put(KEY_STUDENT_JSON, json);

        liteDatabase.update(TABLE_CONTENT_MAPPING, contentValues, KEY_CONTENT_ID + "=?",
                new String[]{String.valueOf(contentId)});
        liteDatabase.close();
    }

    public void deleteContent(int contentId) {
        SQLiteDatabase liteDatabase = this.getWritableDatabase();
        // contentId is an int, so concatenating it into the quoted literal yields, for example,
        // content_id='42'; SQLite's integer affinity on the column lets the text compare equal to
        // the stored 42.
        liteDatabase.execSQL("DELETE FROM " + TABLE_CONTENT_MAPPING + " WHERE " + KEY_CONTENT_ID + "='" + contentId + "'");
        liteDatabase.close();
    }

    /**
     * Returns the stored local path only when the row for this URL is marked downloaded; a null
     * url skips the query and returns null.
     */
    public String getLocalContentPathFromUrl(String url) {
        if (url != null) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(this.fetch_url, new String[]{url});
            String local_path;
            String status;

            // Only the first matching row is considered
            if (cursor != null && cursor.moveToFirst()) {
                local_path = cursor.getString(0);
                status = cursor.getString(1);
                // The status check ignores case, so "Downloaded" and "downloaded" both pass, while
                // "Downloading" or a null status falls through to return null.
                if (status != null && status.equalsIgnoreCase("Downloaded")) {
                    // The cursor is closed before the early return because the shared close below
                    // would be skipped.
                    cursor.close();
                    return local_path;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Inserts every question in the list with a single writable handle; answer_id is not set here,
     * so it stays null until updateCorrectAnswer writes it.
     */
    public void insertQuestions(ArrayList<Question> questionList) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < questionList.size(); i++) {
            Question question = questionList.get(i);
            Log.d(TAG, "insertQuestions: " + question.toString());

            ContentValues values = new ContentValues();
            values.put(KEY_QUESTION_ID, question.getQuestion_id());
            values.put(KEY_EXAM_ID, question.getExam_id());
            values.put(KEY_TEXT, question.getText());
            values.put(KEY_TYPE, question.getType());
            values.put(KEY_IMAGE, question.getImage());
            values.put(KEY_OPTIONS, question.getOptions());

            db.insert(TABLE_EXAM_QUESTIONS, null, values);
        }
    }

    /**
     * Reads all rows for one exam and returns only the MCQ ones, in cursor order; an exam with no
     * rows gives an empty list, never null.
     */
    public ArrayList<Question> getQuestions(int exam_id) {
        Log.d(TAG, "getQuestions: called with exam id" + exam_id);
        ArrayList<Question> questionArrayList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(this.fetch_questions_by_id, new String[]{String.valueOf(exam_id)});
        int question_id;
        int examId;
        String text, image, type, options, correctAnswerId;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    question_id = cursor.getInt(0);
                    examId = cursor.getInt(1);
                    text = cursor.getString(2);
                    image = cursor.getString(3);
                    type = cursor.getString(4);
                    options = cursor.getString(5);
                    correctAnswerId = cursor.getString(6);

                    // Argument order is (id, exam, text, image, options, type, answer), which
                    // differs from the column order read above, so options and type are passed
                    // swapped relative to the cursor indexes.
                    Question question = new Question(question_id, examId, text, image, options, type, correctAnswerId);
                    Log.d(TAG, "getQuestions: " + question.toString());
                    // Only MCQ questions are returned
                    if (type.equalsIgnoreCase("mcq"))
                        questionArrayList.add(question);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return questionArrayList;
    }

    public void deleteQuestions(int examId) {
        SQLiteDatabase liteDatabase = this.getWritableDatabase();
        // The int examId is quoted into the statement, e.g. exam_id='7', and removes every
        // question of that exam.
        liteDatabase.execSQL("DELETE FROM " + TABLE_EXAM_QUESTIONS + " WHERE " + KEY_EXAM_ID + "='" + examId + "'");
        liteDatabase.close();
    }

    /**
     * Reads every question row across all exams, without filtering by type, and builds each
     * Question from the first five columns only.
     */
    public ArrayList<Question> getQuestions() {
        ArrayList<Question> questionArrayList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_EXAM_QUESTIONS, null);
        int question_id;
        int examId;
        String text, image, type;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    question_id = cursor.getInt(0);
                    examId = cursor.getInt(1);
                    text = cursor.getString(2);
                    image = cursor.getString(3);
                    type = cursor.getString(4);

                    // The empty strings fill the last two constructor slots, so these Question
                    // objects carry no options or answer id.
                    Question question = new Question(question_id, examId, text, image, type, "", "");
                    Log.d(TAG, "getQuestions:(without id) " + question.toString());
                    questionArrayList.add(question);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return questionArrayList;
    }

    /**
     * Stores the option id as text, e.g. 3 becomes "3", on every row with this question_id,
     * whichever exam it belongs to.
     */
    public void updateCorrectAnswer(int question_id, int correctOptionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MCQ_ANSWER_ID, String.valueOf(correctOptionId));
        String selection = KEY_QUESTION_ID + "=?";
        db.update(TABLE_EXAM_QUESTIONS, values, selection, new String[]{String.valueOf(question_id)});
    }

    /**
     * Lists every content row as a DownloadedVideo, whatever its status; an empty table gives an
     * empty list.
     */
    public ArrayList<DownloadedVideo> getDownloadedSessionData() {
        ArrayList<DownloadedVideo> data = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // An empty argument array binds nothing, matching the query's lack of placeholders.
        Cursor cursor = db.rawQuery(this.fetch_download_data, new String[]{});

        int contentId;
        int contentResourceId;
        int sectionId;
        int sessionNo;
        String localPath;
        String url;
        String subjectName;
        String chapter;
        String description;
        String session;
        int video_time;

        String status;
        String json;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // video_time is not stored in content_mapping, so each record gets 0 here;
                    // playback times live in the video_cache table instead.
                    video_time = 0;
                    // Reading starts at index 1 because index 0 of "select *" is the autoincrement
                    // id, which DownloadedVideo does not take.
                    contentId = cursor.getInt(1);
                    contentResourceId = cursor.getInt(2);
                    localPath = cursor.getString(3);
                    url = cursor.getString(4);
                    subjectName = cursor.getString(5);
                    chapter = cursor.getString(6);
                    description = cursor.getString(7);
                    session = cursor.getString(8);
                    sectionId = cursor.getInt(9);
                    status = cursor.getString(10);
                    sessionNo = cursor.getInt(11);
                    json = cursor.getString(12);

                    DownloadedVideo downloadedVideo = new DownloadedVideo(contentId, contentResourceId, sectionId,
                            sessionNo, localPath, url, subjectName, chapter, description, session, status,
                            json, video_time);
                    Log.d(TAG, "getVideos: " + downloadedVideo.toString());
                    data.add(downloadedVideo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return data;
    }

    /*Get video data as per video id*/
    public DownloadedVideo getDownloadVideoData(int videoId) {
        video = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(this.select_video_data, new String[]{String.valueOf(videoId)});

        int contentId;
        int contentResourceId;
        int sectionId;
        int sessionNo;
        String localPath;
        String url;
        String subjectName;
        String chapter;
        String description;
        String session;
        int video_time;

        String status;
        String json;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // As in getDownloadedSessionData, playback time is set to 0 and column 0 (the
                    // row id) is skipped.
                    video_time = 0;
                    contentId = cursor.getInt(1);
                    contentResourceId = cursor.getInt(2);
                    localPath = cursor.getString(3);
                    url = cursor.getString(4);
                    subjectName = cursor.getString(5);
                    chapter = cursor.getString(6);
                    description = cursor.getString(7);
                    session = cursor.getString(8);
                    sectionId = cursor.getInt(9);
                    status = cursor.getString(10);
                    sessionNo = cursor.getInt(11);
                    json = cursor.getString(12);

                    video = new DownloadedVideo(contentId, contentResourceId, sectionId,
                            sessionNo, localPath, url, subjectName, chapter, description, session, status,
                            json, video_time);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return video;
    }

    /**
     * Overwrites the version text for rows with this id; it has no effect until insertAppVersion
     * has added a row with that id.
     */
    public void updateAppVersion(int id, String app_version) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_APP_VERSION, app_version);

        String selection = KEY_ID + "=?";
        db.update(TABLE_APP_VERSION, values, selection, new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * The app_version table has no key, so repeated inserts with one id leave several rows, and
     * getAppVersion then returns whichever comes last.
     */
    public void insertAppVersion(int id, String app_version) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_ID, id);
        contentValues.put(KEY_APP_VERSION, app_version);

        SQLiteDatabase liteDatabase = this.getWritableDatabase();
        liteDatabase.insert(TABLE_APP_VERSION, null, contentValues);
        liteDatabase.close();
    }

    /**
     * Returns "" rather than null when no row has this id, so callers can compare the result
     * without a null check.
     */
    public String getAppVersion(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(this.fetch_app_version, new String[]{String.valueOf(id)});
        String app_version = "";

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Reassigns the parameter only as a side effect of reading column 0; the method's
                // result is the last version string read.
                id = cursor.getInt(0);
                app_version = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return app_version;
    }

    /**
     * Sets the stored playback time for one user and content pair; if the pair has no row yet,
     * nothing is written, so insertVideoCache is needed first.
     */
    public void updateVideoCache(int contentId, int userId, int videoTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, userId);
        values.put(KEY_CONTENT_ID, contentId);
        values.put(KEY_VIDEO_TIME, videoTime);

        String selection = KEY_USER_ID + "=? and " + KEY_CONTENT_ID + "=?";
        db.update(TABLE_VIDEO_CACHE, values, selection, new String[]{String.valueOf(userId), String.valueOf(contentId)});
        db.close();
    }

    /**
     * Adds a new cache row without checking for an existing pair; a second insert for the same
     * pair leaves two rows, and getCacheVideoBean then returns the later one.
     */
    public void insertVideoCache(int contentId, int userId, int videoTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, userId);
        values.put(KEY_CONTENT_ID, contentId);
        values.put(KEY_VIDEO_TIME, videoTime);
        db.insert(TABLE_VIDEO_CACHE, null, values);
        db.close();
    }

    /**
     * Looks up the playback record for one content and user pair and returns null when none
     * exists; both values are ints, so the query text is just digits, e.g. content_id=5 and
     * user_id=12.
     */
    public CacheVideoBean getCacheVideoBean(int contentId, int userId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_VIDEO_CACHE + " where " + KEY_CONTENT_ID + "=" + contentId + " and " + KEY_USER_ID + "=" + userId;

        int id;
        int user_id;
        int content_id;
        int video_time;

        CacheVideoBean cacheVideoBean = null;

        Cursor cursor = database.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    /*fetch details*/
                    id = cursor.getInt(0);
                    user_id = cursor.getInt(1);
                    content_id = cursor.getInt(2);
                    video_time = cursor.getInt(3);

                    /*set data in model class*/
                    cacheVideoBean = new CacheVideoBean(id, user_id, content_id, video_time);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return cacheVideoBean;
    }
}
