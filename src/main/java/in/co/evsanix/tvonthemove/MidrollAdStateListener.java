/*
 * Callback through which the midroll ad fragment reports its playback state string to the host
 * activity.
 */
package in.co.evsanix.tvonthemove;

public interface MidrollAdStateListener {
	public void onPlaybackStateChanged(String state);
}
