/*
 * View click handler that forwards every click to the activity's openSubscription, holding only
 * that activity reference.
 */
package in.co.evsanix.tvonthemove;

import android.view.View;

/**
 * Opens the subscription page.
 */
class ShowPremClickListener implements View.OnClickListener {
    final Home2Activity activity;

    ShowPremClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSubscription();
    }
}
