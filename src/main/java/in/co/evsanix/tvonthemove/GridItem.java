/*
 * Data for one grid cell: title, subtitle, image URL, link and logo strings, each set on its own;
 * GridAdapter shows only the title and image URL.
 */
package in.co.evsanix.tvonthemove;

public class GridItem {
	//###### Variables #######
    private String title;
    private String subtitle;
    /**
     * URL string passed to Picasso by GridAdapter, not the logo field.
     */
    private String imageUrl;
    /**
     * Only read through getLink; GridAdapter does not use it.
     */
    private String link;
    private String logo;

    //###### Getters and Setters #######

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLink() {
        return link;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
