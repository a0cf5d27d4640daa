/*
 * Dialog button handler that opens MainActivity's appUrl with an ACTION_VIEW intent, letting the
 * system pick the app; the dialog is not cancelled in this code.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MainOpenLinkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainOpenLinkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.appUrl));
        activity.startActivity(intent);
    }
}
