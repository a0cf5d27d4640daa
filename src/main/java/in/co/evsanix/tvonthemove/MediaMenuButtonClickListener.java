/*
 * Click handler that only asks MediaMenuActivity to show its search dialog.
 */
package in.co.evsanix.tvonthemove;

import android.view.View;

class MediaMenuButtonClickListener implements View.OnClickListener {
    final MediaMenuActivity activity;

    MediaMenuButtonClickListener(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSearchDialog();
    }
}
