/*
 * Full-screen in-app browser built in code. It has a header with a centered title and a close
 * button, a footer of back, forward, reload and share buttons, and between them a thin progress
 * bar above a WebView that loads the extra_url intent extra. onCreate builds the layout first,
 * then configures the WebView, wires the listeners and starts cookie sync, and each of those steps
 * relies on views that buildLayout creates. Cookie sync stops in onPause and restarts in onResume.
 */
package com.elmelia.ads.lightweight.mraid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.ads.lightweight.Constants;
import com.elmelia.ads.mp.bridge.BackClickListener;
import com.elmelia.ads.mp.bridge.BrowserActivity;
import com.elmelia.ads.mp.bridge.BrowserChromeClient;
import com.elmelia.ads.mp.bridge.BrowserImage;
import com.elmelia.ads.mp.bridge.BrowserPageClient;
import com.elmelia.ads.mp.bridge.CloseClickListener;
import com.elmelia.ads.mp.bridge.ForwardClickListener;
import com.elmelia.ads.mp.bridge.ReloadClickListener;
import com.elmelia.ads.mp.bridge.ShareClickListener;

/**
 * In-app browser that shows the URL passed in the "extra_url" extra.
 * Opened when a link inside an MRAID ad view is clicked.
 */
public class LVDOBrowserActivity extends BrowserActivity  {
    ImageButton backButton,forwardButton;
    private ImageButton refreshButton;
    private ImageButton shareButton;
    private ImageView closeButton;

    /**
     * Weight 1 in the horizontal footer makes the four buttons split any leftover width equally.
     * Each button is centered vertically.
     */
    private ImageButton createButton(Drawable drawable) {
        ImageButton button = new ImageButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(params);
        button.setImageDrawable(drawable);
        return button;
    }

    /**
     * Must run after buildLayout, which creates every button; before that these fields are null.
     * The footer buttons get transparent backgrounds so only their drawables show.
     */
    private void setupListeners() {
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new BackClickListener(this));
        forwardButton.setBackgroundColor(Color.TRANSPARENT);
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        refreshButton.setBackgroundColor(Color.TRANSPARENT);
        refreshButton.setOnClickListener(new ReloadClickListener(this));
        shareButton.setBackgroundColor(Color.TRANSPARENT);
        shareButton.setOnClickListener(new ShareClickListener(this));
        shareButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setOnClickListener(new CloseClickListener(this));

    }

    /**
     * Turns on JavaScript and pinch zoom with built-in controls. Wide viewport lets pages use the
     * width set in their viewport meta tag.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(Intent intent){
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setUseWideViewPort(true);
        // MraidWebViewClient fills the extra_url extra when it opens this activity for a non-mraid
        // link.
        webView.loadUrl(intent.getStringExtra("extra_url"));
        webView.setWebViewClient(new BrowserPageClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
    }

    /**
     * createInstance must come before getInstance, which throws until an instance exists. onPause
     * and onResume rely on this having run in onCreate.
     */
    private void startCookieSync(){
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features must be requested before setContentView, so these calls come first in
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        // Makes the window's own progress indicator visible. It is separate from the progressBar
        // placed inside the layout.
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        // buildLayout creates webView and all buttons, so configureWebView and setupListeners must
        // come after it.
        setContentView(buildLayout());
        configureWebView(getIntent());
        setupListeners();
        startCookieSync();
    }

    /**
     * The root vertical LinearLayout holds one RelativeLayout, in which the header, footer and web
     * area are placed against each other by view ids.
     */
    private View buildLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout adViewLayout = new RelativeLayout(this);
        adViewLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(adViewLayout);

        //this is the header of browser window
        RelativeLayout headerLayout = new RelativeLayout(this);
        // Id 10002 lets mainContainer be placed below the header.
        headerLayout.setId(10002);
        RelativeLayout.LayoutParams loParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        loParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerLayout.setPadding(5, 5, 5, 5);
        headerLayout.setLayoutParams(loParams);
        headerLayout.setBackgroundColor(Constants.headerBackgroundColor);
        adViewLayout.addView(headerLayout);

        //title in Header
        TextView title = new TextView(this);
        title.setText(Constants.headerText);
        title.setTextColor(Constants.headerTextColor);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        headerLayout.addView(title);

        //closeButton in header.
        float scale = this.getResources().getDisplayMetrics().density;

        closeButton = new ImageView(this);
        // Converts 30 dp to pixels, rounded to the nearest pixel. For example, density 1.33 gives
        // 39.9 + 0.5 = 40.4, which truncates to 40.
        int size = (int) ((30 * scale) +0.5f);
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(size,size);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // A StateListDrawable uses the first added state set that matches. When unpressed, the
        // normal image matches; when pressed, the first set fails and the pressed image matches.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_pressed}, BrowserImage.INTERSTITIAL_CLOSE_BUTTON_NORMAL.getDrawable(this));
        states.addState(new int[]{android.R.attr.state_pressed}, BrowserImage.INTERSTITIAL_CLOSE_BUTTON_PRESSED.getDrawable(this));
        closeButton.setImageDrawable(states);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        headerLayout.addView(closeButton,closeParam);

        //Footer
        LinearLayout navigationLayout = new LinearLayout(this);
        // Id 1 lets mainContainer be placed above the footer.
        navigationLayout.setId(1);
        RelativeLayout.LayoutParams navBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        navBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        navigationLayout.setLayoutParams(navBarParams);
        navigationLayout.setBackgroundColor(Color.DKGRAY);
        adViewLayout.addView(navigationLayout);

        //buttons in footer
        backButton = createButton(BrowserImage.LEFT_ARROW.getDrawable(this));
        forwardButton = createButton(BrowserImage.RIGHT_ARROW.getDrawable(this));
        refreshButton = createButton( BrowserImage.REFRESH.getDrawable(this));
        shareButton = createButton( BrowserImage.SHARE.getDrawable(this));
        navigationLayout.addView(backButton);
        navigationLayout.addView(forwardButton);
        navigationLayout.addView(refreshButton);
        navigationLayout.addView(shareButton);


        //progressBar
        progressBar= new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // The height is 3 raw pixels, not dp, so the bar looks thinner on denser screens.
        LinearLayout.LayoutParams xProgressBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,3);
        progressBar.setLayoutParams(xProgressBarParams);

        //WebView
        webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webParam);

        LinearLayout mainContainer = new LinearLayout(this);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // ABOVE 1 and BELOW 10002 stretch mainContainer between the footer and the header, so the
        // web view fills the space between them.
        mainParam.addRule(RelativeLayout.ABOVE,1);
        mainParam.addRule(RelativeLayout.BELOW,10002);
        mainContainer.setLayoutParams(mainParam);
        mainContainer.addView(progressBar);
        mainContainer.addView(webView);
        adViewLayout.addView(mainContainer);

        return layout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses cookie syncing while the activity is not in front. Both this and onResume use the
        // instance created in onCreate.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }
}
