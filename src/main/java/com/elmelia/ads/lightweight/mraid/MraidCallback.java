/*
 * Callback interface reporting a view's ready, error, hidden and shown events.
 */
package com.elmelia.ads.lightweight.mraid;

public interface MraidCallback {
	public void onReady(MraidView mraidView);
	
	public void onError(String error);
	
	public void onHidden(MraidView mraidView);
	
	public void onShown(MraidView mraidView);
}
