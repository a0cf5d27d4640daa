/*
 * Fetches one URL's content off the UI thread and hands the resulting string back on the UI thread
 * to handleResult, which does nothing here.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class CategoryListLoaderTask
extends AsyncTask {
    
    final CategoryListActivity activity;
    
    CategoryListLoaderTask(CategoryListActivity activity) {
        super();
        this.activity = activity;
    }

    protected String fetchInBackground(String ... urls) {
        return CategoryListActivity.fetchUrlContent(urls[0]);
    }

    protected void handleResult(String result) {}

    @Override
    protected Object doInBackground(Object[] params) {
        // Requires params to be a String[] array; only its first element is fetched.
        return fetchInBackground((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResult((String)result);
    }
}
