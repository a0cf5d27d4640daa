/*
 * Caches a category row's image and text views so CategoryAdapter.getView avoids repeated
 * findViewById lookups on recycled rows.
 */
package in.co.evsanix.tvonthemove;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
	
	final CategoryAdapter adapter;
	public ImageView image;
	public TextView title;
	public TextView info;

	CategoryViewHolder(CategoryAdapter adapter) {
	    super();
	    this.adapter = adapter;
	}
}
