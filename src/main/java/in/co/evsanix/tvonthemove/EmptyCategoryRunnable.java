/*
 * Runnable bound to the category screen whose run does nothing.
 */
package in.co.evsanix.tvonthemove;

class EmptyCategoryRunnable implements Runnable 
{
	final CategoryListActivity activity;

	EmptyCategoryRunnable(CategoryListActivity categoryListActivity) 
	{
		this.activity = categoryListActivity;
	}

	public void run()
	{
	}
}
