/*
 * On touch down, records an ad click and opens the banner's click URL in a viewer app. Returning
 * false leaves the event to the view's other handlers.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class UrlTouchListener implements View.OnTouchListener 
{
	final CategoryListActivity activity;

	UrlTouchListener(CategoryListActivity categoryListActivity) 
	{
		this.activity = categoryListActivity;
	}

	public boolean onTouch(View view, MotionEvent event) 
	{
		// Action 0 is MotionEvent.ACTION_DOWN, so a touch counts once and not again on move or
		// release.
		if (event.getAction() == 0) {
			this.activity.trackAdClick();
			// If parsing the URL or starting the viewer fails, the exception is caught and nothing
			// opens.
			try {
				String adUrl = this.activity.adClickUrl;
				Uri webpage = Uri.parse(this.activity.adClickUrl);
				Intent intent = new Intent("android.intent.action.VIEW",
						webpage);

				this.activity.startActivity(intent);
			} catch (Exception e) {

			}
		}
		return false;
	}
}
