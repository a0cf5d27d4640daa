/*
 * A VideoView that tracks its own playback state and reports start, resume and pause transitions
 * to registered PlaybackEventListener objects. Its completion, error and prepared callbacks are
 * installed once at construction, and the public setters for them are closed off. A stored
 * MediaController can be detached and later attached again, and window focus changes are passed to
 * an ImaAdManager as pause and resume requests.
 */
package com.elmelia.ads.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ControlledVideoView extends VideoView implements AdVideoController {

    private MediaController mediaController;

    /**
     * Starts as STOPPED. start moves it to PLAYING, pause moves it to PAUSED, and stopPlayback
     * moves it back to STOPPED.
     */
    PlaybackState state;

    /**
     * Raw list of PlaybackEventListener. Like state, it is package-private, so other classes in
     * this package can reach it.
     */
    final List listeners = new ArrayList(1);

    ImaAdManager focusListener;

    public ControlledVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        state = PlaybackState.STOPPED;
        // These calls go to super because the overridden setters below throw, so these handlers
        // are the only ones the view ever gets.
        super.setOnCompletionListener(new CompletionHandler(this));
        super.setOnErrorListener(new MediaPlayerErrorListener(this));
        super.setOnPreparedListener(new MediaPlayerPreparedListener(this));
    }

    public void setController(MediaController mvpMediaController) {
        mediaController = mvpMediaController;
    }

    @Override
    public void addPlaybackListener(PlaybackEventListener pel) {
        listeners.add(pel);
    }

	public void setFocusListener(ImaAdManager adManager) {
		focusListener = adManager;
	}

    @Override
    public void detachMediaController() {
        setMediaController(null);
    }

    @Override
    public void release() {
        // Binds the saved controller to this view again before installing it. With no saved
        // controller, nothing changes.
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            setMediaController(mediaController);
        }
    }
    @Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus asks the ad manager to pause the ad, and regaining focus asks it to resume.
		// With no manager set, focus changes are ignored.
		if(!hasWindowFocus){
			if(focusListener != null)
				focusListener.pauseAd();
		}else{
			if(focusListener != null)
				focusListener.resumeAd();
		}
	}

    @Override
    public void pause() {
        super.pause();
        // Listeners are notified on every call, even if the view was not playing.
        state = PlaybackState.PAUSED;
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()) {
            PlaybackEventListener item = (PlaybackEventListener) iterator.next();
            item.onPaused();
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void start() {
        super.start();
        // The event depends on the state before this call: from STOPPED listeners get onStarted,
        // from PAUSED they get onResumed, and from PLAYING they get nothing, so a repeated start
        // fires no event.
        switch (state) {
            case STOPPED :
                Iterator i = listeners.iterator();
                while(i.hasNext()) {
                    PlaybackEventListener item = (PlaybackEventListener) i.next();
                    item.onStarted();
                }
                break;
            case PAUSED:
                Iterator j = listeners.iterator();
                while(j.hasNext()) {
                    PlaybackEventListener item = (PlaybackEventListener) j.next();
                    item.onResumed();
                }
                break;
            default:
                break;
        }
        state = PlaybackState.PLAYING;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // No listener is told about the stop, and the next start will report onStarted.
        state = PlaybackState.STOPPED;
    }

}
