package com.elmelia.ads.mediaplayer;

import com.google.ads.interactivemedia.v3.api.AdEvent;

/**
 * Handles AdEvents raised by the IMA SDK.
 */
	class ImaAdEventListener implements AdEvent.AdEventListener {
		/**
		 * The handler's own manager field carries the preroll listener, the preroll ad and the
		 * AdsManager used below.
		 */
		final AdsLoadedHandler manager;

		ImaAdEventListener(AdsLoadedHandler manager) {
			super();
			this.manager = manager;
		}

		@Override
		public void onAdEvent(AdEvent event) {
			manager.manager.log("Event: " + event.getType());

			switch (event.getType()) {
			// The preroll listener hears of the load before start() is called, so it is notified
			// before the ad plays.
			case LOADED:

				if(manager.manager.listener!=null){
					manager.manager.listener.onPrerollAdLoaded(manager.manager.adView);

				}
				// Start the ad once the AdsManager has loaded it
				manager.manager.adsManager.start();
				break;
			case CONTENT_PAUSE_REQUESTED:
				manager.manager.startAdPlayback();
				break;
			case CONTENT_RESUME_REQUESTED:
				manager.manager.stopAdPlayback();
				break;
			// PAUSED and RESUMED only toggle the adPlaying flag. Event types not listed here are
			// ignored.
			case PAUSED:
				manager.manager.adPlaying = false;

				break;
			case RESUMED:
				manager.manager.adPlaying = true;

				break;
			// The completion callback runs before the AdsManager is destroyed and cleared. The
			// null check makes a repeated ALL_ADS_COMPLETED skip the destroy.
			case ALL_ADS_COMPLETED:

				if(manager.manager.listener!=null){
					manager.manager.listener.onPrerollAdCompleted(manager.manager.adView);

				}
				if (manager.manager.adsManager != null) {
					manager.manager.adsManager.destroy();
					manager.manager.adsManager = null;
				}
				break;
			case CLICKED:

				if(manager.manager.listener!=null){
					manager.manager.listener.onPrerollAdClicked(manager.manager.adView);

				}
				break;

			default:
				break;
			}
		}
	}
