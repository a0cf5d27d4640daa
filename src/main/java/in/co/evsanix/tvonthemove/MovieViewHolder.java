/*
 * Caches a movie row's child views so getView binds them without searching again; stored in the
 * row's tag.
 */
package in.co.evsanix.tvonthemove;

import android.widget.ImageView;
import android.widget.TextView;

class MovieViewHolder {
  public TextView titleView;
  public TextView infoView;
  public ImageView posterImage;
  public TextView dateView;
  public TextView viewsView;
  public TextView lengthView;    
  
  final MovieListAdapter adapter;

  MovieViewHolder(MovieListAdapter adapter) {
    this.adapter = adapter;
  }
}
