/*
 * Fetches one URL in the background with the category screen's helper and hands the response, on
 * the UI thread, to parseBannerAd on that screen.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class CategoryLoadTask extends AsyncTask 
{
	final CategoryListActivity activity;

	CategoryLoadTask(CategoryListActivity categoryListActivity) 
	{
		this.activity = categoryListActivity;
	}

	protected String fetch(String... arrurl) 
	{
		String content = CategoryListActivity.fetchUrlContent(arrurl[0]);

		return content;
	}

	protected void handleResult(String result) 
	{
		// Runs for whatever the fetch returned; nothing here checks it.
		this.activity.parseBannerAd(result);
	}

	@Override
	protected Object doInBackground(Object[] arrobject) 
	{
		return this.fetch((String[]) arrobject);
	}

	@Override
	protected void onPostExecute(Object object) 
	{
		this.handleResult((String) object);
	}
}
