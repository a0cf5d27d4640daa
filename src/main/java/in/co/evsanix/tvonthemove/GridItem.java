package in.co.evsanix.tvonthemove;

/**
 * No getter returns imageUrl. GridAdapter's cell image therefore comes from the value given to
 * setLink.
 */
public class GridItem {
	//###### Variables #######
    private String title;
    private String subtitle;
    private String imageUrl;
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

    // returns the value stored through setLink
    public String getImageUrl() {
        return link;
    }
    
    public void setLogo(String logo) {
        this.logo = logo;
    }

    // returns the value stored through setLogo
    public String getLink() {
        return logo;
    }

    /**
     * Stored only, since no getter here returns this field.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
