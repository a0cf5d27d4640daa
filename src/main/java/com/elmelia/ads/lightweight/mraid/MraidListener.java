/*
 * Interface through which an MraidView hands requests to its host, such as opening a browser,
 * dialer, SMS composer, video, calendar event or picture download, and asks for resize, close,
 * orientation and property changes.
 */
package com.elmelia.ads.lightweight.mraid;

public interface MraidListener {
	public void openInBrowser(String url);
	public void resizeView(MraidView view);
    public void closeView (MraidView view);
    public void setCustomClose(MraidView webView, String properties);
    public void addCalendarEvent(String eventObject, MraidView mraidView);
    public void launchVideo(String url);
    public void setProperties(MraidView view, String properties);
    public void downloadPicture(String url, MraidView view);
	public void applyResize(MraidView view, String properties);
	/**
	 * Unlike MraidCallback.onError, this method also passes the view the error belongs to.
	 */
	public void onError(MraidView view, final String error);
	public void onReady (MraidView view);
	public void onHide (MraidView view);
	public void onShown (MraidView view);
	public void onLinkClicked(MraidView view);
	public void openDialer(String dialString);
	public void openSmsComposer(String smsString);
	public void setOrientation(MraidView view, String properties);
}
