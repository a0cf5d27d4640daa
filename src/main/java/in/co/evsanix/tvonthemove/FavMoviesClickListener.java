/*
 * Handles a tap that opens MovieListActivity in its favourites mode.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;

/**
 * Opens MovieListActivity with the user's favourite videos.
 */
class FavMoviesClickListener implements View.OnClickListener {
    final Home2Activity activity;

    FavMoviesClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TVzoneApplication application = (TVzoneApplication) activity.getApplicationContext();
        // The mode travels through the shared user-name field. "fav" overwrites any earlier value,
        // such as the "all" that AllMoviesClickListener sets, and it stays until another listener
        // writes the field.
        application.setUserName("fav");
        Intent intent = new Intent(activity.getApplicationContext(), MovieListActivity.class);
        activity.startActivity(intent);
    }
}
