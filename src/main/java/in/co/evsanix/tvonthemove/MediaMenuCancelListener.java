/*
 * Dialog button handler that just cancels the dialog and leaves MediaMenuActivity unchanged.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

class MediaMenuCancelListener implements DialogInterface.OnClickListener {
    final MediaMenuActivity activity;

    MediaMenuCancelListener(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
