/*
 * Feeds Category objects to an Android list view, reusing row views through a CategoryViewHolder
 * cached in each row's tag and loading each row's image asynchronously with Picasso. The
 * constructor keeps the given list by reference, so later changes to it are seen by getCount and
 * getView.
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

public class CategoryAdapter extends BaseAdapter
{
    /**
     * Raw list; every element must be a Category or the casts below throw ClassCastException.
     */
    ArrayList items = new ArrayList();
    Context context;
    
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, ArrayList items)
    {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Category getCategory(int position)
    {
        return (Category)this.items.get(position);
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Object getItem(int position)
    {
        return getCategory(position);
    }

    public long getItemId(int position)
    {
        // Every position reports id 0.
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        CategoryViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once and cached in the tag; recycled rows reuse that cached
        // holder.
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.category_list_row, null);
            holder = new CategoryViewHolder(this);
            holder.image = ((ImageView)convertView.findViewById(R.id.categoryImage));
            holder.title = ((TextView)convertView.findViewById(R.id.categoryTitle));
            holder.info = ((TextView)convertView.findViewById(R.id.categoryInfo));
            convertView.setTag(holder);
        }
        else
        {
            holder = (CategoryViewHolder)convertView.getTag();
        }
        Category category = (Category)this.items.get(position);
        holder.title.setText(category.getTitle());
        // load the category image into the row, with a placeholder drawable
        com.squareup.picasso.Picasso.with(this.context).load(category.getImageUrl()).placeholder(R.drawable.placeholder).fit().into(holder.image);
        return convertView;
    }
}
