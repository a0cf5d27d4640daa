package in.co.evsanix.tvonthemove;

/**
 * One language of the action bar's list: its title and its id.
 */
class LanguageItem {
    private String title;
    private String langId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }
}
