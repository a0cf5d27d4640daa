/*
 * Lets the IMA SDK drive ad playback on the adapter's shared video view. It raises the adapter's
 * adPlaying flag before loading or playing, so playback events from the view go to the callbacks
 * kept in the adapter's list, which PlaybackCallbackForwarder reads. Pausing and stopping leave
 * the flag as is; it is cleared by the PAUSED event handler or by the adapter's playContent.
 */
package com.elmelia.ads.mediaplayer;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

/**
 * VideoAdPlayer implementation.
 */
class VideoAdPlayerImpl implements VideoAdPlayer {
	final VideoPlayerAdapter controller;

	VideoAdPlayerImpl(VideoPlayerAdapter controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void addCallback(VideoAdPlayerCallback callback) {
		this.controller.callbacks.add(callback);
	}

	@Override
	public VideoProgressUpdate getAdProgress() {
		// Reports not ready unless an ad is playing and its duration is known.
		if (!this.controller.adPlaying  || this.controller.videoView.getDuration() <= 0) {
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		}
		return new VideoProgressUpdate(this.controller.videoView.getCurrentPosition(),
				this.controller.videoView.getDuration());
	}

	@Override
	public void loadAd(String url) {
		// Set before the path changes so events from the new source are treated as ad events.
		this.controller.adPlaying = true;
		this.controller.videoView.setVideoPath(url);
	}

	@Override
	public void pauseAd() {
		this.controller.videoView.pause();
	}

	@Override
	public void playAd() {
		this.controller.adPlaying = true;
		this.controller.videoView.start();
	}

	@Override
	public void removeCallback(VideoAdPlayerCallback callback) {
		this.controller.callbacks.remove(callback);
	}

	@Override
	public void resumeAd() {
		// Resuming is the same as playing: adPlaying is set again and start is called.
		playAd();
	}

	@Override
	public void stopAd() {
		// adPlaying stays set after this call.
		this.controller.videoView.stopPlayback();
	}
}
