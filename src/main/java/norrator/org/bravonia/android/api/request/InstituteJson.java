/*
 * Wraps a list of Institute entries, each pairing an offline class id with an integer price, which
 * Gson writes as an array under the key institute.
 */
package norrator.org.bravonia.android.api.request;

import java.util.ArrayList;

public class InstituteJson
{
	private ArrayList<Institute> institute;

	public InstituteJson(ArrayList<Institute> institute)
	{
		this.institute = institute;
	}

	public static class Institute
	{
		private int offline_class_id;
		private int price;

		public Institute(int offline_class_id, int price)
		{
			this.offline_class_id = offline_class_id;
			this.price = price;
		}
	}
}
