/*
 * On a category tap, stores the tapped item's subtitle as the application-wide category id, then
 * opens the program list screen. The intent carries no extras, so the id travels only through the
 * application object.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener 
{
	final CategoryListActivity activity;

	CategoryClickListener(CategoryListActivity categoryListActivity) 
	{
		this.activity = categoryListActivity;
	}

	public void onItemClick(AdapterView<?> aview, View view, int position, long arg3) 
	{
		Category item = (Category) aview.getAdapter().getItem(position);

		String categoryId = item.getSubtitle();

		TVzoneApplication application = (TVzoneApplication) this.activity.getApplicationContext();

		application.setCategoryId(categoryId);

		Intent intent = new Intent(this.activity.getApplicationContext(), ProgramListActivity.class);

		this.activity.startActivity(intent);
	}
}
