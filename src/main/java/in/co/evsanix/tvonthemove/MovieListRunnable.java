/*
 * Runnable that holds the movie list activity; its run method does no work.
 */
package in.co.evsanix.tvonthemove;

class MovieListRunnable implements Runnable {
	
	final MovieListActivity activity;
	
	MovieListRunnable(MovieListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	} 
}
