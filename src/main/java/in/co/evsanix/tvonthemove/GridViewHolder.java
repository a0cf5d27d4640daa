/*
 * Holds a grid cell's logo image and name text views, cached in the view tag by GridAdapter.
 */
package in.co.evsanix.tvonthemove;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	
	final GridAdapter adapter;
	public ImageView logo;
	public TextView name;
	
	GridViewHolder(GridAdapter adapter) {
	    super();
	    this.adapter = adapter;
	}
}
