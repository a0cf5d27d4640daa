package com.elmelia.ads.mp.bridge;

import android.content.Intent;
import android.view.View;

/**
 * Offers the page's address to the apps that can share text.
 */
public class ShareClickListener implements View.OnClickListener {

	final BrowserActivity activity;

	public ShareClickListener(BrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.webView.getUrl());
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
