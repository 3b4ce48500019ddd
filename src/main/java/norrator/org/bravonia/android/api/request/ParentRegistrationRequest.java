/*
 * Holds a relation, a student unique id and a student mobile number for a parent registration; the
 * fields are public and also have getters and setters.
 */
package norrator.org.bravonia.android.api.request;

public class ParentRegistrationRequest
{
	public String relation;
	public String student_unique_id;
	/**
	 * Gson keys this by the field name exactly as spelled, so renaming the field changes the key
	 * that is sent.
	 */
	public String student_mobile_mo;

	public String getRelation()
	{
		return relation;
	}

	public void setRelation(String relation)
	{
		this.relation = relation;
	}

	public String getStudent_unique_id()
	{
		return student_unique_id;
	}

	public void setStudent_unique_id(String student_unique_id)
	{
		this.student_unique_id = student_unique_id;
	}

	public String getStudent_mobile_mo()
	{
		return student_mobile_mo;
	}

	public void setStudent_mobile_mo(String student_mobile_mo)
	{
		this.student_mobile_mo = student_mobile_mo;
	}
}
