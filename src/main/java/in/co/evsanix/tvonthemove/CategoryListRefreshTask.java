/*
 * Same flow as CategoryListLoaderTask: fetches the first URL in the background and passes the
 * string, on the UI thread, to handleResult, which is empty here.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class CategoryListRefreshTask
extends AsyncTask {
	
	final CategoryListActivity activity;
	
	CategoryListRefreshTask(CategoryListActivity activity) {
	    super();
	    this.activity = activity;
	}

	protected String fetchInBackground(String ... urls) {
		return CategoryListActivity.fetchUrlContent(urls[0]);
	}

	protected void handleResult(String result) {}

	@Override
	protected Object doInBackground(Object[] params) {
	    // Params must be a String[] array.
	    return fetchInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
	    this.handleResult((String)result);
	}
}
