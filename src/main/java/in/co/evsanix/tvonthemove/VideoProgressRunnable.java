/*
 * Each run compares the player position with the activity's ad start time and reschedules itself
 * through adHandler every 3000 ms while an ad is flagged as playing and ads are not skipped.
 */
package in.co.evsanix.tvonthemove;

/** Periodically checks the player position to start or finish ad playback */
class VideoProgressRunnable implements Runnable {

  final VideoPlayerActivity activity;

  VideoProgressRunnable(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.adStartTime > 1 && activity.player != null) {
      if (activity.adPlaying) {
        // Ends the ad once the position passes lastAdTime, unless adType is "none"; polling then
        // stops.
        if (activity.player.getCurrentPosition() > activity.lastAdTime && !activity.adType.equals("none")) {
          activity.hidePlayer();
          activity.adPlaying = false;
          activity.destroyAd();
        }
        
      } else if (!activity.skipAds) {
        long progress = activity.player.getCurrentPosition();
        long adProgress = progress + activity.adTimeout;
        long adDiff = activity.adStartTime - adProgress;

        // Example: start 60000, position 20000 and timeout 5000 give adProgress 25000 and a gap of
        // 35000; with reportDelay 10000 the ad is flagged playing, otherwise skipAds is set and
        // polling stops.
        if (activity.adStartTime - adProgress > activity.reportDelay) {
          activity.lastAdTime = adProgress;
          activity.adPlaying = true;
        } else {
          activity.skipAds = true;
        }
      }
    }
    
    if (!activity.skipAds && activity.adPlaying) {
      activity.adHandler.postDelayed(activity.adTask, 3000);
    }
  }
}
