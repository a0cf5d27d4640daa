package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;

/**
 * Opens MovieListActivity with the recent videos of the chosen language.
 */
class AllMoviesClickListener implements View.OnClickListener {
    final Home2Activity activity;

    AllMoviesClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The list mode travels through the application's user-name field, not intent extras.
        TVzoneApplication application = (TVzoneApplication) activity.getApplicationContext();
        application.setUserName("all");
        Intent intent = new Intent(activity.getApplicationContext(), MovieListActivity.class);
        activity.startActivity(intent);
    }
}
