/*
 * Carries an aadhar number, a list of language ids and a location for saving a teacher profile;
 * the constructor stores the caller's list itself, not a copy.
 */
package norrator.org.bravonia.android.api.request;

import java.util.ArrayList;

public class TeacherSaveProfileRequestBody
{
	private String aadhar_number;
	private ArrayList<Integer> language_ids;
	private String location;

	public TeacherSaveProfileRequestBody(String aadhar_number, ArrayList<Integer> language_ids, String location)
	{
		this.aadhar_number = aadhar_number;
		this.language_ids = language_ids;
		this.location = location;
	}
}
