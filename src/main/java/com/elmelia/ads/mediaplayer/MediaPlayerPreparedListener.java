/*
 * Forwards the prepared event to the focus listener only while no ad is active; a prepared ad is
 * not reported here.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;

class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener{
	final ControlledVideoView player;

	MediaPlayerPreparedListener(ControlledVideoView player) {
		super();
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		Log.d("IMAMediaPlayer","ON PREPARED");
		if(!player.focusListener.isAdActive() && player.focusListener.getListener() != null){

			player.focusListener.getListener().onPrepared(mp);

		}
	}

}
