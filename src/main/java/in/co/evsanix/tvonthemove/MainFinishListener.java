/*
 * Dialog button handler that cancels the dialog and then finishes MainActivity, closing that
 * screen.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

class MainFinishListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainFinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
