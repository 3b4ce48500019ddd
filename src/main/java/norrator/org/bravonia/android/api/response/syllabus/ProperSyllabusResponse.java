package norrator.org.bravonia.android.api.response.syllabus;

/**
 * Answer to proper-syllabus-data (no caller reads it).
 */
public class ProperSyllabusResponse {
}
