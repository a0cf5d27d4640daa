/*
 * Button handler that cancels its dialog, which also runs any cancel listener the dialog has, and
 * does nothing more.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

/**
 * Closes the search dialog without searching.
 */
class SearchCancelListener implements DialogInterface.OnClickListener {
    final Home2Activity activity;

    SearchCancelListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
