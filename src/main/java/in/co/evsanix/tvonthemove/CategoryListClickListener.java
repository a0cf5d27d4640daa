/*
 * Starts CategoryListActivity when the view is tapped. Unlike the movie-list listeners, it writes
 * nothing to TVzoneApplication first.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;

/**
 * Opens CategoryListActivity (the categories of the chosen language).
 */
class CategoryListClickListener implements View.OnClickListener {
    final Home2Activity activity;

    CategoryListClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the application context, but it is started through the
        // activity.
        Intent intent = new Intent(activity.getApplicationContext(), CategoryListActivity.class);
        activity.startActivity(intent);
    }
}
