/*
 * Handles a tap on a movie row. The row's category is stored as the app name on the application
 * object, and the activity then loads media info for that name.
 */
package in.co.evsanix.tvonthemove;

import android.view.View;
import android.widget.AdapterView;

class MovieItemClickListener implements AdapterView.OnItemClickListener {
	final MovieListActivity activity;
	
	MovieItemClickListener(MovieListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Movie movie = (Movie) arg0.getAdapter().getItem(position);
		String appName = movie.getCategory();
		TVzoneApplication appInfo = (TVzoneApplication) activity.getApplicationContext();
		appInfo.setAppName(appName); // setting app name here
		activity.loadMediaInfo(appName);  
	}
}
