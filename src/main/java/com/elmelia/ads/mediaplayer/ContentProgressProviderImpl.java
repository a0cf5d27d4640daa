/*
 * Gives the IMA SDK the content position and duration read from the adapter's shared video view,
 * gated on the adapter's adPlaying flag that VideoAdPlayerImpl and ImaAdEventListener change.
 */
package com.elmelia.ads.mediaplayer;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class ContentProgressProviderImpl implements ContentProgressProvider {
	final VideoPlayerAdapter controller;

	ContentProgressProviderImpl(VideoPlayerAdapter controller) {
		super();
		this.controller = controller;
	}

	@Override
	public VideoProgressUpdate getContentProgress() {

		// No content progress while an ad is playing or the duration is unknown
		if (this.controller.adPlaying || this.controller.videoView.getDuration() <= 0) {
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		}

		return new VideoProgressUpdate(
				this.controller.videoView.getCurrentPosition(),
				this.controller.videoView.getDuration());
	}
}
