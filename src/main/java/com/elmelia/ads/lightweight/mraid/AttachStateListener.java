/*
 * Refreshes the MraidView's viewability whenever a view is attached to or detached from a window;
 * only attaching stores that view in attachedView.
 */
package com.elmelia.ads.lightweight.mraid;

import android.view.View;

class AttachStateListener implements View.OnAttachStateChangeListener {

	final MraidView mraidView;
	
	AttachStateListener(MraidView mraidView) {
		
		this.mraidView = mraidView;
	}
	
	@Override
	public void onViewAttachedToWindow(View v) {
	    
		mraidView.updateViewability (v);
        mraidView.attachedView = v;
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
	    mraidView.updateViewability (v);
	}
}
