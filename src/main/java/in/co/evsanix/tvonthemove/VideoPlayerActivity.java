/*
 * Plays one video through a MediaPlayer on a SurfaceView, choosing the stream from the current
 * quality, and serves as the MediaController's player control. Play needs both a prepared player
 * and a live surface, so onPrepared and surfaceCreated each start it only when the other is ready
 * and no midroll is showing. onPrepared also schedules four runnables; releasePlayer, run by
 * onPause and setQuality, cancels them and saves the position that the next onPrepared seeks to.
 * Midroll fragments come from showAdFragment and are removed through AdFragmentRemover on any
 * provider state report. A banner is fetched unless premium is set, and showBanner parses it.
 */
package in.co.evsanix.tvonthemove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.Toast;

import java.io.StringReader;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Plays the chosen video on demand in the quality picked (the default comes from the network type
 * found at start), with a settings bar (favourite, share, quality), a banner for users without a
 * subscription, a view report after ten seconds of play and the config's midroll ads, each shown
 * in its provider's fragment at its time.
 */
public class VideoPlayerActivity extends Activity implements MediaController.MediaPlayerControl,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MidrollAdStateListener, ElmeliaMidrollStateListener, AdStateListener {

    TVzoneApplication app;
    String gatewayUrl;
    MediaPlayer player;
    FrameLayout videoFrame;
    SurfaceView surfaceView;
    View settingsBar;
    ImageButton favButton;
    WebView bannerView;
    boolean favorite;
    NoTimeoutMediaController mediaController;
    Dialog qualityDialog;
    AudioReceiver audioReceiver;

    // preroll provider and status this screen was opened with; "none" when there was no preroll
    String adType = "none";
    String adStatus = "";
    boolean premium;
    // the midroll schedule (seconds to provider); BookmarkReminder removes each time it uses
    LinkedHashMap bitrateLabels = new LinkedHashMap();
    MidrollAdFragment adnFragment;
    YuMeMidrollFragment yumeFragment;
    ElmeliaMidrollFragment elmeliaFragment;
    /**
     * Set by showAdFragment. While it is true, onResume and surfaceCreated do not open a player,
     * and onPrepared and surfaceCreated do not start one.
     */
    boolean adShowing = false;

    // the video's duration once known, and the banner period VideoProgressRunnable keeps after an ad
    long adStartTime = 0;
    long lastAdTime = 0;
    long adTimeout = 30000;
    long reportDelay = 10000;
    boolean adPlaying = false;
    boolean skipAds = false;
    boolean stopped = false;

    Handler progressHandler = new Handler();
    Handler hideHandler = new Handler();
    Handler watchdogHandler = new Handler();
    Handler adHandler = new Handler();
    Runnable progressTask = new DurationPoller(this);
    Runnable periodicTask = new PlaybackCheckRunnable(this);
    Runnable watchdogTask = new BookmarkReminder(this);
    Runnable adTask = new VideoProgressRunnable(this);

    private String quality;
    /**
     * True only between onPrepared and releasePlayer; every player call that MediaPlayer rejects
     * before preparation is guarded by it.
     */
    private boolean prepared = false;
    private boolean surfaceReady = false;
    /**
     * Position in ms saved by releasePlayer and sought to in the next onPrepared; 0 means play
     * from the start.
     */
    private int resumePosition = 0;
    private PlayerBannerTask bannerTask;

    static String downloadString(String url) {
        return AdPlayerActivity.fetchUrlContent(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        app = (TVzoneApplication) getApplicationContext();
        gatewayUrl = getString(R.string.application_gateway);
        // The extras are read only when AdProvider is present. A provider sent without AdStatus
        // leaves adStatus null, which reportView writes into the URL as the text null.
        if (getIntent().getStringExtra("AdProvider") != null) {
            adType = getIntent().getStringExtra("AdProvider");
            adStatus = getIntent().getStringExtra("AdStatus");
        }
        // A true value makes loadBannerAd return without fetching a banner.
        premium = app.getBannerEnabled();
        favorite = Boolean.TRUE.equals(app.getAdsEnabled());
        if (app.getRecentItems() != null) {
            // putAll copies the entries, so removing them from this map leaves the application's
            // map as it was.
            bitrateLabels.putAll(app.getRecentItems());
        }
        // With no user type stored, playback starts in Medium, which videoUrl maps to the main
        // stream.
        quality = app.getUserType() != null ? app.getUserType() : "Medium";

        videoFrame = (FrameLayout) findViewById(R.id.videoFrame);
        surfaceView = (SurfaceView) findViewById(R.id.videoSurface);
        // Registering the callback lets surfaceCreated open or resume the video once the surface
        // exists, whether that happens before or after onResume.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnTouchListener(new VideoPlayerTouchListener(this));
        surfaceView.setOnKeyListener(new MediaKeyListener(this));
        surfaceView.requestFocus();

        settingsBar = findViewById(R.id.settingsBar);
        favButton = (ImageButton) findViewById(R.id.favButton);
        favButton.setImageResource(favorite ? R.drawable.ic_action_important : R.drawable.ic_action_not_important);
        favButton.setOnClickListener(new FavoriteClickListener(this));
        findViewById(R.id.shareButton).setOnClickListener(new ButtonClickListener(this));
        findViewById(R.id.qualityButton).setOnClickListener(new QualityClickListener(this));
        // The labels are the same strings that videoUrl compares quality with; DialogInterface
        // hands the listener the index of the picked label.
        qualityDialog = new AlertDialog.Builder(this).setTitle("Video Quality")
                .setItems(new String[] { "2G", "Low", "Medium", "High" }, new QualityDialogListener(this))
                .create();

        mediaController = new NoTimeoutMediaController(this, this);
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(videoFrame);
        audioReceiver = new AudioReceiver(this);
        bannerView = (WebView) findViewById(R.id.playerBanner);
        loadBannerAd();
    }

    /** The stream for the current quality; the main one where that quality has none. */
    String videoUrl() {
        String url = null;
        if (quality.equals("2G")) {
            url = app.getLocale();
        } else if (quality.equals("Low")) {
            url = app.getPhone();
        } else if (quality.equals("High")) {
            url = app.getAgeGroup();
        }
        // Medium has no branch of its own, so it always gets the main stream; Low with a null or
        // empty phone field falls back the same way.
        return TextUtils.isEmpty(url) ? app.getEmailAddress() : url;
    }

    private void openVideo() {
        // A new player is built each time, because every caller has either found player null or
        // has just released it.
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(videoUrl());
            if (surfaceReady) {
                player.setDisplay(surfaceView.getHolder());
            }
            // Preparation runs in the background and ends in onPrepared, or in onError if it
            // fails.
            player.prepareAsync();
        } catch (Exception e) {
            // On failure the user gets the toast, and player stays set but is never prepared, so
            // the guarded control methods keep ignoring it.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void releasePlayer() {
        // Scheduled work is removed before the player goes, so none of it runs against a released
        // player.
        progressHandler.removeCallbacks(progressTask);
        hideHandler.removeCallbacks(periodicTask);
        watchdogHandler.removeCallbacks(watchdogTask);
        adHandler.removeCallbacks(adTask);
        if (player != null) {
            // Before preparation the position is unknown, so the earlier saved one is kept; a
            // second switch during loading still resumes at the first saved point.
            if (prepared) {
                resumePosition = player.getCurrentPosition();
            }
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (resumePosition > 0) {
            // For example, a switch from Medium to High at 95000 ms makes the new stream seek to
            // 95000.
            player.seekTo(resumePosition);
        }
        // Without a surface, or while a midroll shows, play is left for surfaceCreated to start.
        if (surfaceReady && !adShowing) {
            player.start();
        }
        progressHandler.post(progressTask);
        // The delays of 3000, 9000 and 3000 ms count from each preparation, since releasePlayer
        // cancels all four before a later player is prepared.
        hideHandler.postDelayed(periodicTask, 3000);
        watchdogHandler.postDelayed(watchdogTask, 9000);
        adHandler.postDelayed(adTask, 3000);
        audioReceiver.register();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(getBaseContext(), "Sorry, this video cannot be played.", Toast.LENGTH_LONG).show();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion and close the screen.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // With no player yet, one is opened unless a midroll is showing; with an existing player,
        // the new surface is attached and a prepared one resumes play.
        if (player == null) {
            if (!adShowing) {
                openVideo();
            }
        } else {
            player.setDisplay(holder);
            if (prepared && !adShowing) {
                player.start();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            // The player is detached from the dying surface but is not paused here.
            player.setDisplay(null);
        }
    }

    void setQuality(String quality) {
        this.quality = quality;
        releasePlayer();
        openVideo();
    }

    void shareVideo() {
        // The link's only "=" comes before the media id, which is how the start screen reads it.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, app.getLoginUrl() + "?media_id=" + app.getMediaId());
        startActivity(Intent.createChooser(share, "Share video"));
    }

    void toggleControls() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    void toggleSettings() {
        settingsBar.setVisibility(settingsBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void reportView() {
        SharedPreferences prefs = getSharedPreferences("in.co.evsanix.tvonthemove", MODE_PRIVATE);
        // With media 42, no preroll and session abc, the query ends
        // media_id=42&ad_provider=none&ad_status=&login_session_id=abc; a missing sid is written
        // as null.
        String url = gatewayUrl + "gateway?stype=update_view&media_id=" + app.getMediaId()
                + "&ad_provider=" + adType + "&ad_status=" + adStatus
                + "&login_session_id=" + prefs.getString("sid", null);
        new AdLoadTask(this).execute(new String[] { url });
    }

    /** Hides the player's controls and settings. */
    void hidePlayer() {
        mediaController.hide();
        settingsBar.setVisibility(View.GONE);
    }

    /** Pauses the video and shows the midroll of the provider BookmarkReminder has just set. */
    void showAdFragment() {
        adShowing = true;
        adPlaying = true;
        // Only a prepared player is asked isPlaying; an unprepared one will not start later,
        // because adShowing is now set.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        audioReceiver.unregister();
        // Hiding the surface view also destroys its surface, which runs surfaceDestroyed and
        // detaches the player.
        videoFrame.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);

        String provider = app.getAdProvider();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (provider.equals("adn")) {
            adnFragment = new MidrollAdFragment();
            transaction.add(R.id.midrollContainer, adnFragment);
        } else if (provider.equals("yume")) {
            yumeFragment = new YuMeMidrollFragment();
            transaction.add(R.id.midrollContainer, yumeFragment);
        } else if (provider.equals("elmelia")) {
            elmeliaFragment = new ElmeliaMidrollFragment();
            transaction.add(R.id.midrollContainer, elmeliaFragment);
        } else {
            // Any other provider adds no fragment, and AdFragmentRemover is queued at once, the
            // same step each provider's state callback takes.
            runOnUiThread(new AdFragmentRemover(this));
        }
        transaction.commit();
    }

    void loadBannerAd() {
        if (premium) {
            return;
        }
        String url = app.getProfileUrl() + "?stype=get_home_banner_ad&rand=" + Math.random()
                + "&publisherid=tvzone&adScreen=player&app_client=android";
        bannerTask = new PlayerBannerTask(this);
        bannerTask.execute(url);
    }

    final void showBanner(String xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            if (doc.getElementsByTagName("error").getLength() != 0) {
                return;
            }
            // A response without a Creative or Impression element throws on item(0) here and ends
            // in the catch, so no banner shows.
            String mediaUrl = ((Element) doc.getElementsByTagName("Creative").item(0)).getAttribute("mediaurl");
            String impressionUrl = doc.getElementsByTagName("Impression").item(0).getTextContent();
            new VideoUrlTask(this).execute(new String[] { impressionUrl });
            // htmlEncode turns quotes in the media URL into entities, for example ' into &#39;, so
            // they cannot end the single-quoted src attribute.
            bannerView.loadData("<html><center><img src='" + TextUtils.htmlEncode(mediaUrl) + "' /></center></html>",
                    "text/html", "UTF-8");
            bannerView.setVisibility(View.VISIBLE);
            runOnUiThread(new EmptyPlayerRunnable(this));
        } catch (Exception e) {
            // no banner
        }
    }

    void destroyAd() {
        // Only a fetch that is still pending or running is cancelled; cancel(true) may interrupt
        // its background thread.
        if (bannerTask != null && bannerTask.getStatus() != AsyncTask.Status.FINISHED) {
            bannerTask.cancel(true);
        }
        bannerView.setVisibility(View.GONE);
        runOnUiThread(new EmptyPlayerTask(this));
    }

    @Override
    public void onPlaybackStateChanged(String state) {
        // Any state string ends the midroll. runOnUiThread runs the remover at once on the UI
        // thread and posts it from any other thread.
        runOnUiThread(new AdFragmentRemover(this));
    }

    @Override
    public void onElmeliaAdStateChanged(String adState) {
        runOnUiThread(new AdFragmentRemover(this));
    }

    @Override
    public void onAdStateChanged(String adState) {
        runOnUiThread(new AdFragmentRemover(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player == null && !adShowing) {
            openVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        audioReceiver.unregister();
        releasePlayer();
    }

    // MediaController.MediaPlayerControl, for the controller and the media key

    public void start() {
        // This method and the other control methods below are ignored until onPrepared, since
        // MediaPlayer rejects these calls before preparation.
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getBufferPercentage() {
        return 0;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }
}
