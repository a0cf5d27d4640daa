/*
 * Dialog button handler that cancels the dialog and then reloads MainActivity's home page.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.loadHomePage();
    }
}
