/*
 * Handles the exit dialog's button by finishing Home2Activity, whichever button or dialog raised
 * the click.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

/**
 * Leaves the app: finishes the home screen.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final Home2Activity activity;

    ExitConfirmListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only this activity finishes; any other activity on the back stack stays.
        activity.finish();
    }
}
