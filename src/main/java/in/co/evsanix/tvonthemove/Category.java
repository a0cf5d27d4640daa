/*
 * Plain holder for one category row's title, subtitle and image URL; CategoryAdapter reads only
 * the title and image URL when it fills a list row.
 */
package in.co.evsanix.tvonthemove;

public class Category {
	//###### Variables #######
    private String title;
    private String subtitle;
    /**
     * Passed to Picasso as the image source in CategoryAdapter.getView.
     */
    private String imageUrl;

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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
