/*
 * Loads the category list. It shows a progress dialog before the fetch, downloads one URL in the
 * background, then dismisses the dialog and passes the response to parseCategories.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class CategoryProgressTask extends AsyncTask 
{
	final CategoryListActivity activity;

	CategoryProgressTask(CategoryListActivity categoryListActivity) 
	{
	    this.activity = categoryListActivity;
    }

	protected String fetch(String... arrurl) 
	{
		// Skips the fetch if the task is already cancelled; a cancelled AsyncTask does not reach
		// onPostExecute.
		if (this.isCancelled()) {
			return null;
		}
		String content = CategoryListActivity.fetchUrlContent(arrurl[0]);

		return content;
	}

	protected void onResult(String result)
	{
		// The isShowing check skips dismissing a dialog that is already closed.
		if (this.activity.progressDialog.isShowing())
			this.activity.progressDialog.dismiss();

		this.activity.parseCategories(result);
	}

	@Override
	protected Object doInBackground(Object[] arrobject) 
	{
		return this.fetch((String[]) arrobject);
	}

	@Override
	protected void onPostExecute(Object object)
	{
		this.onResult((String) object);
	}

	@Override
	protected void onPreExecute() 
	{
		this.activity.progressDialog.setMessage("Loading, please wait.");
		this.activity.progressDialog.setCanceledOnTouchOutside(false);
		this.activity.progressDialog.show();
	}
}
