/*
 * Stores "fav" via setUserName on the application object, then starts MovieListActivity. It
 * matches the all-movies handler except for the value stored just before the launch.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;

class MediaMenuFavMoviesClickListener implements View.OnClickListener {
    final MediaMenuActivity activity;

    MediaMenuFavMoviesClickListener(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final TVzoneApplication application = (TVzoneApplication) activity.getApplicationContext();
        application.setUserName("fav");
        Intent intent = new Intent(activity.getApplicationContext(), MovieListActivity.class);
        activity.startActivity(intent);
    }
}
