/*
 * Dialog button handler that starts SignUpActivity through the activity. It does not dismiss the
 * dialog itself, so closing it is left to the dialog.
 */
package in.co.evsanix.tvonthemove;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the sign-up page.
 */
class SignUpListener implements DialogInterface.OnClickListener {
    final Home2Activity activity;

    SignUpListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), SignUpActivity.class);
        activity.startActivity(intent);
    }
}
