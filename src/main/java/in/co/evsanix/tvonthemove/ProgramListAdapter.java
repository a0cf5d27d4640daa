/*
 * Adapts a raw list of Program objects to list rows with the holder pattern: each row view is
 * inflated and its children found once, then reused with only text and image rebound. The list
 * passed in is kept by reference, not copied.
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

public class ProgramListAdapter extends BaseAdapter
{
	/**
	 * Elements must be Program, since getProgram and getView cast them; the constructor replaces
	 * this initial empty list.
	 */
	ArrayList programs = new ArrayList();
	Context context;

	private LayoutInflater inflater;
	
	public ProgramListAdapter(Context context, ArrayList programs) 
	{
		this.programs = programs;
		this.context = context;

		inflater = LayoutInflater.from(context);
	}
	
	public Program getProgram(int position)
	{
		return (Program)programs.get(position);
	}
	
	public int getCount() 
	{
		return programs.size();
	}

	public Object getItem(int i) 
	{
		return (Object)getProgram(i);
	}

	public long getItemId(int i) 
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ProgramViewHolder holder;
		
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.program_list_row, null);
			
			holder = new ProgramViewHolder(this);
			holder.posterImage = (ImageView)convertView.findViewById(R.id.programImage);
		    holder.titleView = (TextView)convertView.findViewById(R.id.programTitle);
		    holder.infoView = (TextView)convertView.findViewById(R.id.programInfo);
		    holder.countView = (TextView)convertView.findViewById(R.id.programCount);
		    holder.channelView = (TextView)convertView.findViewById(R.id.channelName);
		    
		    convertView.setTag(holder);
		} 
		else 
		{
			// A recycled row carries the holder stored in its tag on first inflation.
			holder = (ProgramViewHolder) convertView.getTag();
		}

		Program program =  (Program)programs.get(position);

		holder.titleView.setText(program.getTitle());
		holder.infoView.setText(program.getInfo());		
		holder.channelView.setText(program.getChannelName());		
		// A null count shows as "null Videos" through string concatenation.
		holder.countView.setText(program.getVideoCount() + " Videos");

		// Picasso shows the placeholder while loading, fits the image to the ImageView, and
		// cancels any earlier load into a reused view.
		com.squareup.picasso.Picasso.with(context).load(program.getImageUrl()).placeholder(R.drawable.placeholder).fit().into(holder.posterImage);
		
		return convertView;
	}
}
