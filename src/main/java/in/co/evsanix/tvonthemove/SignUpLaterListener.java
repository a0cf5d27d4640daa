/*
 * Dialog button handler that cancels the dialog and does nothing more, leaving the user on the
 * current screen.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

/**
 * Closes the sign-up prompt.
 */
class SignUpLaterListener implements DialogInterface.OnClickListener {
    final Home2Activity activity;

    SignUpLaterListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
