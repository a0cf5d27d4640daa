/*
 * Maps IMA ad events onto its handler's manager: it starts the ad on load, switches between ad and
 * content playback on pause and resume requests, tracks the adPlaying flag, and tears down the ads
 * manager when all ads finish. Preroll listener callbacks are made only when a listener is set.
 */
package com.elmelia.ads.mediaplayer;

import com.google.ads.interactivemedia.v3.api.AdEvent;

/**
 * Handles AdEvents raised by the IMA SDK.
 */
	class ImaAdEventListener implements AdEvent.AdEventListener {
		final AdsLoadedHandler loadedHandler;

		ImaAdEventListener(AdsLoadedHandler loadedHandler) {
			super();
			this.loadedHandler = loadedHandler;
		}

		@Override
		public void onAdEvent(AdEvent event) {
			loadedHandler.manager.log("Event: " + event.getType());

			switch (event.getType()) {
			case LOADED:

				if(loadedHandler.manager.listener!=null){
					// The listener hears of the load before the ad is started.
					loadedHandler.manager.listener.onPrerollAdLoaded(loadedHandler.manager.adView);

				}
				// Start the ad once the AdsManager has loaded it
				loadedHandler.manager.adsManager.start();
				break;
			case CONTENT_PAUSE_REQUESTED:
				loadedHandler.manager.startAdPlayback();
				break;
			case CONTENT_RESUME_REQUESTED:
				loadedHandler.manager.stopAdPlayback();
				break;
			case PAUSED:
				// Clearing adPlaying stops playback events and progress from being reported to IMA
				// while the ad is paused.
				loadedHandler.manager.adPlaying = false;

				break;
			case RESUMED:
				loadedHandler.manager.adPlaying = true;

				break;
			case ALL_ADS_COMPLETED:

				if(loadedHandler.manager.listener!=null){
					loadedHandler.manager.listener.onPrerollAdCompleted(loadedHandler.manager.adView);

				}
				if (loadedHandler.manager.adsManager != null) {
					loadedHandler.manager.adsManager.destroy();
					// Nulling the field makes any later completion event skip the destroy call.
					loadedHandler.manager.adsManager = null;
				}
				break;
			case CLICKED:

				if(loadedHandler.manager.listener!=null){
					loadedHandler.manager.listener.onPrerollAdClicked(loadedHandler.manager.adView);

				}
				break;

			default:
				break;
			}
		}
	}
