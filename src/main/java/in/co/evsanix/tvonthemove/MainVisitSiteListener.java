/*
 * Dialog button handler that opens MainActivity's appUrl through an ACTION_VIEW intent. A null
 * appUrl makes Uri.parse throw before any launch.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MainVisitSiteListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainVisitSiteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.appUrl));
        activity.startActivity(intent);
    }
}
