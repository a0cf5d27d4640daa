package in.co.evsanix.tvonthemove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Shows the YuMe preroll through the app's YuMeAdManager, then opens the player for the content
 * type. Without a manager (no provider was "yume" in the config) the player opens at once.
 */
public class YuMeActivity extends Activity {
    private YuMeAdManager adManager;
    private boolean adPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yume_midroll_ad_fragment);
        getActionBar().hide();
        adManager = ((TVzoneApplication) getApplicationContext()).getYuMeAdManager();
        if (adManager == null) {
            onAdEvent("AD_COMPLETED", "requested");
            return;
        }
        adManager.setAdPosition("PRE_ROLL");
        adManager.setActivity(this);
        adManager.setActivityContext(this);
        adManager.showAd((FrameLayout) findViewById(R.id.flayoutyume));
    }

    /**
     * YuMeAdManager reports the ad's end here, perhaps more than once; the player opens once.
     */
    public void onAdEvent(String event, String status) {
        if (!event.equals("AD_COMPLETED") || !adPending) {
            return;
        }
        adPending = false;
        String type = ((TVzoneApplication) getApplicationContext()).getContentType();
        Intent intent = null;
        if (type.equals("vod")) {
            intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
        } else if (type.equals("live")) {
            intent = new Intent(getApplicationContext(), LIVEPlayerActivity.class);
        }
        if (intent != null) {
            intent.putExtra("AdProvider", "yume");
            intent.putExtra("AdStatus", status);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resume();
        }
    }
}
