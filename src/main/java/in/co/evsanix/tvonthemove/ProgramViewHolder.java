/*
 * Caches a program row's child views so getView binds them without searching again; kept in the
 * row's tag.
 */
package in.co.evsanix.tvonthemove;

import android.widget.ImageView;
import android.widget.TextView;

class ProgramViewHolder {
  public TextView titleView;
  public TextView infoView;
  public ImageView posterImage;
  public TextView channelView;
  public TextView countView;  
  
  final ProgramListAdapter adapter;

  ProgramViewHolder(ProgramListAdapter adapter) {
    this.adapter = adapter;
  }
}
