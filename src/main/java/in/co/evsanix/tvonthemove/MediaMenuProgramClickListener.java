/*
 * Opens ProgramListActivity from the media menu without writing any value to the application
 * object first.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;

class MediaMenuProgramClickListener implements View.OnClickListener {
    final MediaMenuActivity activity;

    MediaMenuProgramClickListener(MediaMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final TVzoneApplication application = (TVzoneApplication) activity.getApplicationContext();
        Intent intent = new Intent(activity.getApplicationContext(), ProgramListActivity.class);
        activity.startActivity(intent);
    }
}
