package com.elmelia.ads.mediaplayer;

import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link VideoPlayerAdapter} holds a {@link AdVideoController} for the main content and APIs for
 * interacting with Google's {@link VideoAdPlayer} and {@link ContentProgressProvider}s to enable ad
 * playback on the same video content player.
 */
public class VideoPlayerAdapter {

	/**
	 * Flag indicating whether this {@link VideoPlayerAdapter} holds an active ad.
	 */
	boolean adPlaying;
	private ViewGroup adContainer;
	private String contentUrl;
	ContentCompletionListener completionListener;

	/**
	 * Saved position of the {@link AdVideoController} at the time an ad is requested.
	 */
	private int savedPosition;

	private VideoAdPlayer adPlayer;
	private ContentProgressProvider progressProvider;


	/**
	 * Raw list of VideoAdPlayerCallback objects, added through VideoAdPlayerImpl and cast on read
	 * by PlaybackCallbackForwarder, so nothing else may be added.
	 */
	final List callbacks;

	AdVideoController videoView;


	public VideoPlayerAdapter(AdVideoController videoView,
			ViewGroup adContainer) {
		callbacks = new ArrayList(1);
		this.videoView = videoView;
		this.adContainer = adContainer;


		initialize();
	}

	/**
	 * Called once from the constructor. The forwarder registered here sends each playback event to
	 * the ad callbacks or to the completion listener, depending on adPlaying.
	 */
	private void initialize() {
		adPlaying = false;
		savedPosition = 0;

		adPlayer = new VideoAdPlayerImpl(this);
		progressProvider = new ContentProgressProviderImpl(this);

		videoView
				.addPlaybackListener(new PlaybackCallbackForwarder(this));
	}

	/**
	 * Saves the current {@link AdVideoController} position. Generally should be called whenever the
	 * {@link AdVideoController} may pause but should be resumed, such as when an ad is about to be
	 * displayed.
	 */
	public void savePosition() {
		savedPosition = videoView.getCurrentPosition();
	}

	/**
	 * Sets the {@link ContentCompletionListener} for reporting content completion events.
	 */
	public void setCompletionListener(
			ContentCompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	/**
	 * Sets the content video URL.
	 */
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	/**
	 * Restores the {@link AdVideoController} to the position saved by
	 * {@link #savePosition()}.
	 */
	public void restorePosition() {
		videoView.seekTo(savedPosition);
	}

	/**
	 * The position is saved after detachMediaController and before stopPlayback. restorePosition later
	 * seeks to that saved value.
	 */
	public void releasePlayer() {

		videoView.detachMediaController();
		savePosition();
		videoView.stopPlayback();
	}

	/**
	 * Plays the content from the {@link AdVideoController}.
	 */
	public void playContent() {
		Log.w("ImaExample","Url main content : "+ contentUrl);

		// A null or empty URL leaves the view untouched and only logs a warning.
		if (contentUrl != null && !contentUrl.isEmpty()) {
			// Cleared first so events from the content go to the completion listener rather than
			// the ad callbacks, and content progress is reported again.
			adPlaying = false;
			videoView.setVideoPath(contentUrl);

			videoView.release();

			// Seeks to the saved position before starting. If savePosition was never called, it
			// seeks to 0.
			restorePosition();
			videoView.start();
		} else {
			Log.w("ImaExample", "No main content URL specified.");
		}
	}

	/**
	 * Returns the container that hosts the ads.
	 */
	public ViewGroup getAdContainer() {
		return adContainer;
	}

	/**
	 * Returns the {@link VideoAdPlayer} instance for controlling this
	 * {@link VideoPlayerAdapter}.
	 */
	public VideoAdPlayer getAdPlayer() {
		return adPlayer;
	}

	/**
	 * Returns a flag indicating whether this {@link VideoPlayerAdapter} is playing an ad.
	 */
	public boolean isAdPlaying() {
		return adPlaying;
	}

	/**
	 * Returns the {@link ContentProgressProvider} that reports the content progress.
	 */
	public ContentProgressProvider getContentProgressProvider() {
		return progressProvider;
	}

}
