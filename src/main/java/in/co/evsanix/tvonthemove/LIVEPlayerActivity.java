package in.co.evsanix.tvonthemove;

/**
 * Plays the live channel chosen: its feed URL, the one stream it has. A channel has no media id,
 * so there is no favourite, share, quality choice or view report.
 */
public class LIVEPlayerActivity extends VideoPlayerActivity {

    @Override
    String videoUrl() {
        return app.getAnalyticsId();
    }

    @Override
    void toggleSettings() {
    }

    @Override
    void reportView() {
    }
}
