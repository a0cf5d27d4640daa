/*
 * Plain mutable holder for one program listing, all String fields null until set;
 * ProgramListAdapter shows its title, info, channel, count and image, and the item click handler
 * reads slug and title.
 */
package in.co.evsanix.tvonthemove;

public class Program
{
    private String title;
    private String info;
    private String slug;
    private String imageUrl;
    /**
     * Kept as text; the adapter shows "12" as "12 Videos".
     */
    private String videoCount;
    private String channelName;

	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title) 
	{
		this.title = title;
	}
	
	public String getInfo() 
	{
		return info;
	}
	
	public void setInfo(String info)
	{
		this.info = info;
	}

	public String getSlug() 
	{
		return slug;
	}

	public void setSlug(String slug) 
	{
		this.slug = slug;
	}

	public String getImageUrl() 
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) 
	{
		this.imageUrl = imageUrl;
	}

	public String getVideoCount() 
	{
		return videoCount;
	}

	public void setVideoCount(String videoCount) 
	{
		this.videoCount = videoCount;
	}

	public String getChannelName() 
	{
		return channelName;
	}

	public void setChannelName(String channelName) 
	{
		this.channelName = channelName;
	}
	
	
}
