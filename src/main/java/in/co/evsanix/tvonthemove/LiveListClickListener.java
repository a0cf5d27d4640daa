package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;

/**
 * Opens LiveListActivity, the grid of live channels of the chosen language.
 */
class LiveListClickListener implements View.OnClickListener {
    final Home2Activity activity;

    LiveListClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), LiveListActivity.class);
        activity.startActivity(intent);
    }
}
