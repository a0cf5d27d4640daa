package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;

/**
 * Logs out: the session is removed and the start screen opens.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final Home2Activity activity;

    LogoutConfirmListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }
}
