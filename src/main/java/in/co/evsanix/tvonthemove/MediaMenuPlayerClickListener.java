/*
 * Picks the player screen from the application's ad provider string. "adn", "yume" and "elmelia"
 * each set the ad mode to "live" and start their own ad activity, while "none" goes straight to
 * LIVEPlayerActivity without touching the ad mode.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;

class MediaMenuPlayerClickListener implements View.OnClickListener {
    final MediaMenuActivity activity;

    MediaMenuPlayerClickListener(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final TVzoneApplication application = (TVzoneApplication) activity.getApplicationContext();
        final String provider = application.getAdProvider();
        // The comparisons are exact and case-sensitive, so a provider outside the four listed
        // values starts nothing. getAdProvider must not return null, or equals throws
        // NullPointerException.
        if (provider.equals("adn")) {
            // The ad mode is stored before startActivity, so it is already set when the ad screen
            // starts.
            application.setAdMode("live");
            Intent intent = new Intent(activity.getApplicationContext(), AdPlayerActivity.class);
            activity.startActivity(intent);
        } else if (provider.equals("yume")) {
            application.setAdMode("live");
            Intent intent = new Intent(activity.getApplicationContext(), YuMeActivity.class);
            activity.startActivity(intent);
        } else if (provider.equals("elmelia")) {
            application.setAdMode("live");
            Intent intent = new Intent(activity.getApplicationContext(), ElmeliaActivity.class);
            activity.startActivity(intent);
        } else if (provider.equals("none")) {
            Intent intent = new Intent(activity.getApplicationContext(), LIVEPlayerActivity.class);
            activity.startActivity(intent);
        }
    }
}
