/*
 * Plain mutable holder for one video entry, with every field a String that stays null until set;
 * MovieListAdapter reads title, info, telecast date, views, length and image URL to fill a list
 * row.
 */
package in.co.evsanix.tvonthemove;

public class Movie
{
    private String title;
    private String info;
    private String category;
    private String imageUrl;
    private String url;
    private String genre;
    private String telecastDate;
    /**
     * Kept as text; the adapter appends " Views", so "1200" shows as "1200 Views" and an unset
     * value as "null Views".
     */
    private String totalViews;
    /**
     * Shown as-is in the row's length view; no format is imposed here.
     */
    private String movieLength;      
    private String channelName;
    private String subtitle;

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

	public String getCategory() 
	{
		return category;
	}

	public void setCategory(String category) 
	{
		this.category = category;
	}

	public String getImageUrl() 
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) 
	{
		this.imageUrl = imageUrl;
	}

	public String getTelecastDate() 
	{
		return telecastDate;
	}

	public void setUrl(String url) 
	{
		this.url = url;
	}

	public String getTotalViews() 
	{
		return totalViews;
	}

	public void setGenre(String genre) 
	{
		this.genre = genre;
	}
	
	public String getMovieLength() 
	{
		return movieLength;
	}

	public void setChannelName(String channelName) 
	{
		this.channelName = channelName;
	}

	public void setSubtitle(String subtitle) 
	{
		this.subtitle = subtitle;
	}

	public void setTelecastDate(String telecastDate)
	{
		this.telecastDate = telecastDate;
	}

	public void setTotalViews(String totalViews) 
	{
		this.totalViews = totalViews;
	}
	
	public void setMovieLength(String length) 
	{
		this.movieLength = length;
	}	
}
