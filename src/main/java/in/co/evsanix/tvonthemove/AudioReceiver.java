package in.co.evsanix.tvonthemove;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Pauses the video when the audio is about to become noisy (headphones unplugged). Registered
 * while the video plays, unregistered while it is hidden or stopped.
 */
class AudioReceiver extends BroadcastReceiver {
    final VideoPlayerActivity activity;
    private boolean registered = false;

    AudioReceiver(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    void register() {
        if (!registered) {
            activity.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            registered = true;
        }
    }

    void unregister() {
        if (registered) {
            activity.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.pause();
        activity.mediaController.show();
    }
}
