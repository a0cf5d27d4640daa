/*
 * View click handler that hands every click straight to the activity's showSearchDialog, keeping
 * only that activity reference.
 */
package in.co.evsanix.tvonthemove;

import android.view.View;

/**
 * Opens the search dialog.
 */
class SearchClickListener implements View.OnClickListener {
    final Home2Activity activity;

    SearchClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSearchDialog();
    }
}
