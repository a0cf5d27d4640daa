/*
 * Dialog button handler with an empty body, so pressing its button runs no code of its own.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

class MediaMenuNoOpListener implements DialogInterface.OnClickListener {
    final MediaMenuActivity activity;

    MediaMenuNoOpListener(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
