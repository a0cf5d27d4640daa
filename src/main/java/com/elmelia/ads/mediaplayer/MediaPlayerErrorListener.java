/*
 * Routes media player errors by whether an ad is active: content errors go to the focus listener
 * with the raw what code, ad errors with the player and INTERNAL_ERROR. Either way the player is
 * marked STOPPED and every playback listener gets onStopped, which PlaybackCallbackForwarder turns
 * into IMA onError during an ad.
 */
package com.elmelia.ads.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.List;

class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener{
	final ControlledVideoView player;

	MediaPlayerErrorListener(ControlledVideoView player) {
		super();
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.d("IMAMediaPlayer","ON ERROR : "+what);
			if(!player.focusListener.isAdActive() && player.focusListener.getListener() != null){
				player.focusListener.getListener().onError(mp, what);
			}else
				if(player.focusListener.isAdActive() && player.focusListener.getListener() != null){
					player.focusListener.getListener().onError(player, AdError.INTERNAL_ERROR);
				}
			player.state = PlaybackState.STOPPED;

			for (PlaybackEventListener listener : (List<PlaybackEventListener>) player.listeners) {
				listener.onStopped();
			}
			// Returning true marks the error as handled, so MediaPlayer does not call its
			// completion listener.
			return true;
		
	}

}
