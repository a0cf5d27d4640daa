package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

/**
 * Closes the exit dialog; the home screen stays.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
    final Home2Activity activity;

    ExitCancelListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
