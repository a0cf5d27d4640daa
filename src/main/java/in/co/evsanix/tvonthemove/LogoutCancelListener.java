/*
 * Handles the logout dialog's cancel button by cancelling the dialog, so that logout never runs.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

/**
 * Closes the logout dialog; the session stays.
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {
    final Home2Activity activity;

    LogoutCancelListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike dismiss, cancel also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
}
