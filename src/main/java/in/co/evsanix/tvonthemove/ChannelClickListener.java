package in.co.evsanix.tvonthemove;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a channel of the live grid loads that channel's info, which starts its playback.
 */
class ChannelClickListener implements AdapterView.OnItemClickListener {
    final LiveListActivity activity;

    ChannelClickListener(LiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridItem channel = (GridItem) parent.getAdapter().getItem(position);
        // populateChannels keeps the channel id as the item's subtitle.
        activity.loadChannelInfo(channel.getSubtitle());
    }
}
