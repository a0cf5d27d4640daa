/*
 * Sends playback events from the shared video view to the IMA callbacks held by the adapter, but
 * only while its adPlaying flag is set. Outside ads the only event passed on is completion, which
 * goes to the content completion listener; pauses, resumes, starts and stops of content are
 * dropped.
 */
package com.elmelia.ads.mediaplayer;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;

import java.util.List;

/**
 * Forwards {@link PlaybackEventListener} callbacks to
 * {@link VideoAdPlayerCallback}s registered with the provided
 * {@link VideoPlayerAdapter}.
 */
class PlaybackCallbackForwarder implements PlaybackEventListener {
	final VideoPlayerAdapter controller;

	PlaybackCallbackForwarder(VideoPlayerAdapter controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onCompleted() {
		// The same completion event ends either an ad or the content, chosen by adPlaying at the
		// moment it fires.
		if (this.controller.adPlaying) {
			for (VideoAdPlayerCallback callback : (List<VideoAdPlayerCallback>) this.controller.callbacks) {
				callback.onEnded();
			}
		} else if (this.controller.completionListener != null) {
			this.controller.completionListener.onContentCompleted();
		}
	}

	@Override
	public void onPaused() {
		// Content pauses are not reported anywhere.
		if (this.controller.adPlaying) {
			for (VideoAdPlayerCallback callback : (List<VideoAdPlayerCallback>) this.controller.callbacks) {
				callback.onPause();
			}
		}
	}

	@Override
	public void onResumed() {
		if (this.controller.adPlaying) {
			for (VideoAdPlayerCallback callback : (List<VideoAdPlayerCallback>) this.controller.callbacks) {
				callback.onResume();
			}
		}
	}

	@Override
	public void onStarted() {
		// Each IMA callback added through VideoAdPlayerImpl receives onPlay when ad playback
		// starts.
		if (this.controller.adPlaying) {
			for (VideoAdPlayerCallback callback : (List<VideoAdPlayerCallback>) this.controller.callbacks) {
				callback.onPlay();
			}
		}
	}

	@Override
	public void onStopped() {
		if (this.controller.adPlaying) {
			/*
			 * A stop during ad playback is reported to the registered
			 * callbacks as an error.
			 */
			for (VideoAdPlayerCallback callback : (List<VideoAdPlayerCallback>) this.controller.callbacks) {
				callback.onError();
			}
		}
	}

}
