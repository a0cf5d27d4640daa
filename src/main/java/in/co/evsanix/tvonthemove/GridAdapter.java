/*
 * Feeds GridItem objects to a grid, showing each cell's title and a Picasso-loaded image, and
 * reuses cell views by caching a GridViewHolder in each view's tag.
 */
package in.co.evsanix.tvonthemove;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter
{
    /**
     * Raw list; every element must be a GridItem or the casts throw ClassCastException.
     */
    ArrayList items = new ArrayList();
    Context context;
    
    private LayoutInflater inflater;

    public GridAdapter(Context context, ArrayList items)
    {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public GridItem getGridItem(int position)
    {
        return (GridItem)this.items.get(position);
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Object getItem(int position)
    {
        return getGridItem(position);
    }

    public long getItemId(int position)
    {
        // Every position reports id 0.
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        GridViewHolder holder;
        // No recycled cell: inflate grid_row and look up the logo and name views once; later
        // reuses read them back from the tag.
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.grid_row, null);
            holder = new GridViewHolder(this);
            holder.logo = ((ImageView)convertView.findViewById(R.id.cLogo));
            
            holder.name = ((TextView)convertView.findViewById(R.id.cName));
            convertView.setTag(holder);
        }
        else
        {
            holder = (GridViewHolder)convertView.getTag();
        }
        // Picasso replaces any pending load into a recycled cell's ImageView, so the old item's
        // image does not land in the new cell.
        GridItem item = (GridItem)this.items.get(position);
        holder.name.setText(item.getTitle());
        // load the item image into the cell, with a placeholder drawable
        com.squareup.picasso.Picasso.with(this.context).load(item.getImageUrl()).placeholder(R.drawable.placeholder).fit().into(holder.logo);
        return convertView;
    }
}
