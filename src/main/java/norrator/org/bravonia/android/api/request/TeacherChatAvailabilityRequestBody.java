/*
 * Holds the teacher's chat availability as a string rather than a boolean, so whatever text the
 * caller passes is sent unchanged.
 */
package norrator.org.bravonia.android.api.request;

public class TeacherChatAvailabilityRequestBody
{
	private String available_for_chat;

	public TeacherChatAvailabilityRequestBody(String available_for_chat)
	{
		this.available_for_chat = available_for_chat;
	}

	public String getAvailable_for_chat()
	{
		return available_for_chat;
	}

	public void setAvailable_for_chat(String available_for_chat)
	{
		this.available_for_chat = available_for_chat;
	}
}
