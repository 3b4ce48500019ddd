/*
 * Describes a priced syllabus selection made of one grade plus lists of subjects and chapters,
 * each entry an id with a price. Prices are strings throughout. Ids are ints for subjects and
 * chapters but a string for the grade, so they serialize differently.
 */
package norrator.org.bravonia.android.api.request;

import java.util.ArrayList;

public class SyllabusJson
{
	private Grades grade;
	private ArrayList<Subject> subjects;
	private ArrayList<Chapters> chapters;

	public SyllabusJson(Grades grade, ArrayList<Subject> subjects,
	                    ArrayList<Chapters> chapters)
	{
		this.grade = grade;
		this.subjects = subjects;
		this.chapters = chapters;
	}

	public static class Subject
	{
		private int id;
		private String price;

		public Subject(int id, String price)
		{
			this.id = id;
			this.price = price;
		}
	}

	public static class Chapters
	{
		private int id;
		private String price;

		public Chapters(int id, String price)
		{
			this.id = id;
			this.price = price;
		}
	}

	public static class Grades
	{
		private String id;
		private String price;

		public Grades(String id, String price)
		{
			this.id = id;
			this.price = price;
		}
	}
}
