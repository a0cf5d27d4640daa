/*
 * Loads the next page of the movie list when scrolling stops with the last row in view, choosing
 * the loader by the activity's list type.
 */
package in.co.evsanix.tvonthemove;

import android.widget.AbsListView;

class MovieListScrollListener implements AbsListView.OnScrollListener {

	final MovieListActivity activity;
	
	MovieListScrollListener(MovieListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(firstVisibleItem + visibleItemCount == totalItemCount && !activity.loading) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int count = activity.movieListView.getCount();		
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // For example, with 20 rows and the last visible position at 19, startIndex becomes
            // 20, so the next page starts after the rows already shown. List types other than all
            // and shows load nothing.
            if(activity.movieListView.getLastVisiblePosition() >= count - 1) {
            	if(activity.listType.equals("all")) {            		
            		activity.startIndex = count;
            		activity.loadRecentVideos();
            	}
            	else if(activity.listType.equals("shows")) {
            		activity.startIndex = count;
            		activity.loadShows();
            	}
            }
        }
	}
}
