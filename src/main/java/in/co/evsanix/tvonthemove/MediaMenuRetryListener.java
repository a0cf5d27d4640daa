/*
 * Dialog button handler that calls MediaMenuActivity.logout; it does not cancel the dialog itself.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

class MediaMenuRetryListener implements DialogInterface.OnClickListener {
    final MediaMenuActivity activity;

    MediaMenuRetryListener(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }
}
