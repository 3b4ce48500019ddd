/*
 * Marks attendance for an offline class on a given date; the attendance and the date are strings
 * stored unchanged.
 */
package norrator.org.bravonia.android.api.request;

public class StudentAttendanceRequestBody
{
	private int offline_class_id;
	private String attendance;
	private String attendance_date;

	public StudentAttendanceRequestBody(int offline_class_id, String attendance,
	                                    String attendance_date)
	{
		this.offline_class_id = offline_class_id;
		this.attendance = attendance;
		this.attendance_date = attendance_date;
	}

	/**
	 * Holds a single class student id as its own small body type.
	 */
	public static class AttendanceBean
	{
		private int class_student_id;

		public AttendanceBean(int class_student_id)
		{
			this.class_student_id = class_student_id;
		}
	}
}
