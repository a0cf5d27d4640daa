/*
 * Adapts a raw list of Movie objects to list rows with the holder pattern: each row view is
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

public class MovieListAdapter extends BaseAdapter
{
	/**
	 * Elements must be Movie, since getMovie and getView cast them; the constructor replaces this
	 * initial empty list.
	 */
	ArrayList movies = new ArrayList();
	Context context;

	private LayoutInflater inflater;
	
	public MovieListAdapter(Context context, ArrayList movies) 
	{
		this.movies = movies;
		this.context = context;

		inflater = LayoutInflater.from(context);
	}
	
	public Movie getMovie(int position)
	{
		return (Movie)movies.get(position);
	}
	
	public int getCount() 
	{
		return movies.size();
	}

	public Object getItem(int i) 
	{
		return (Object)getMovie(i);
	}

	public long getItemId(int i) 
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MovieViewHolder holder;
		
		if (convertView == null) 
		{
			// Inflated with no parent, so the row root's layout attributes are not applied by a
			// parent.
			convertView = inflater.inflate(R.layout.movie_list_row, null);
			
			holder = new MovieViewHolder(this);
			holder.posterImage = (ImageView)convertView.findViewById(R.id.movieImage);

		    holder.titleView = (TextView)convertView.findViewById(R.id.movieTitle);

		    holder.infoView = (TextView)convertView.findViewById(R.id.movieInfo);

		    holder.dateView = (TextView)convertView.findViewById(R.id.telecastDate);
		    
		    holder.viewsView = (TextView)convertView.findViewById(R.id.totalView);		    

		    holder.lengthView = (TextView)convertView.findViewById(R.id.movieLength);		    
		    
		    convertView.setTag(holder);
		} 
		else 
		{
			// A recycled row carries the holder stored in its tag when it was first inflated.
			holder = (MovieViewHolder) convertView.getTag();
		}

		Movie movie = (Movie) movies.get(position);

		holder.titleView.setText(movie.getTitle());
		holder.infoView.setText(movie.getInfo());		
		holder.dateView.setText(movie.getTelecastDate());
		holder.viewsView.setText(movie.getTotalViews() + " Views");
		holder.lengthView.setText(movie.getMovieLength());
		
		// Picasso shows the placeholder while loading, scales the image to fit the ImageView, and
		// cancels any earlier load into a reused view.
		com.squareup.picasso.Picasso.with(context).load(movie.getImageUrl()).placeholder(R.drawable.placeholder2).fit().into(holder.posterImage);
		
		return convertView;
	}

}
