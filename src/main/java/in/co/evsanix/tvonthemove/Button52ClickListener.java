package in.co.evsanix.tvonthemove;

import android.view.View;

/**
 * Opens the search dialog.
 */
class Button52ClickListener implements View.OnClickListener {
    final Home2Activity activity;

    Button52ClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSearchDialog();
    }
}
