/*
 * Opens CategoryListActivity from the media menu. Unlike the movie list buttons, it writes nothing
 * to the application object before the launch.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;

class MediaMenuCategoryClickListener implements View.OnClickListener {
    final MediaMenuActivity activity;

    MediaMenuCategoryClickListener(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final TVzoneApplication application = (TVzoneApplication) activity.getApplicationContext();
        Intent intent = new Intent(activity.getApplicationContext(), CategoryListActivity.class);
        activity.startActivity(intent);
    }
}
