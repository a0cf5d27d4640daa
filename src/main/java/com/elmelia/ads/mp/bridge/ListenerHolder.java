/*
 * Callback references kept by MraidWebView. Each field starts null until it is set.
 */
package com.elmelia.ads.mp.bridge;

class ListenerHolder {

	OnExpandListener expandListener;
	OnStateListener stateListener;
	OnResizeListener resizeListener;
	OnVisibilityListener visibilityListener;
	OnCloseListener closeListener;
	OnLoadListener loadListener;

}
