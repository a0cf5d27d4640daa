/*
 * Plain mutable holder of a title, URL and description, each a String that stays null until its
 * setter is called.
 */
package in.co.evsanix.tvonthemove;

public class ProgramLink
{
	private String title;
	private String url;
	private String description;
	
	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title) 
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url) 
	{
		this.url = url;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
