/*
 * In-app browser screen that builds its whole view tree in code, loads the URL passed in the
 * extra_url extra, and keeps cookies syncing while it is in the foreground. The layout stacks a
 * header with a title and close button at the top, a navigation bar at the bottom, and a progress
 * bar plus web view between them. onCreate first requests window features, then builds and sets
 * the layout, and only then configures the web view and the listeners, because those steps use the
 * views the layout creates.
 */
package com.elmelia.ads.mp.bridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class MVDOBrowserActivity extends BrowserActivity {

    private ImageView closeButton;
    /**
     * View id of the bottom navigation bar, referenced by the web view container's ABOVE rule.
     */
    private static final int BROWSER_ID = 1;
    /**
     * View id of the header, referenced by the web view container's BELOW rule.
     */
    private static final int TOP_WEBVIEW_ID = 10002;
    ImageButton backButton;
    ImageButton forwardButton;
    private ImageButton refreshButton;
    private ImageButton shareButton;

    /**
     * Each button gets wrap-content size with weight 1, so the four navigation buttons split the
     * bar's spare width evenly and are centred vertically.
     */
    private ImageButton createButton(Drawable image) {
        ImageButton button = new ImageButton(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1);
        layout.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(layout);
        button.setImageDrawable(image);
        return button;
    }

    /**
     * Attaches click listeners to the five controls, each given this activity. It must run after
     * buildLayout, since the button fields are null before it.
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
     * This method will configure the web View which  will load the given Url.
     * @param intent
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(Intent intent) {
        final WebSettings settings = webView.getSettings();
        // JavaScript is turned on so pages opened here can run their scripts, and wide viewport
        // plus zoom let desktop-width pages be scaled.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // getStringExtra returns null when the launching intent carries no extra_url.
        webView.loadUrl(intent.getStringExtra("extra_url"));
        webView.setWebViewClient(new BrowserPageClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
    }

    /**
     * Starts cookie syncing.
     */
    private void startCookieSync() {
        // createInstance must come before getInstance, which fails otherwise. onPause and onResume
        // also call getInstance and depend on this having run in onCreate.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }


    /**
     * Returns the root vertical LinearLayout. A RelativeLayout inside it holds the header, the
     * bottom bar and the web view container. As a side effect the method assigns the closeButton,
     * navigation button, progressBar and webView fields.
     */
    private View buildLayout() {
        LinearLayout contentView = new LinearLayout(this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentView.setLayoutParams(params1);
        contentView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams relParms = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(relParms);
        contentView.addView(relativeLayout);

        RelativeLayout topView = new RelativeLayout(this);
        // The id lets the web view container sit below the header.
        topView.setId(TOP_WEBVIEW_ID);
        topView.setPadding(5, 5, 5, 5);
        RelativeLayout.LayoutParams topViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        topViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topView.setLayoutParams(topViewParams);
        topView.setBackgroundColor(Constants.headerBackgroundColor);
        relativeLayout.addView(topView);

        TextView title = new TextView(this);
        title.setText(Constants.headerText);
        title.setTextColor(Constants.headerTextColor);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        topView.addView(title);

        // density is pixels per dp. With density 1.5, 30 * 1.5 + 0.5 = 45.5, which the int cast
        // truncates to 45 pixels, and the added 0.5 makes that cast round to nearest.
        float scale = getResources().getDisplayMetrics().density;
        closeButton = new ImageView(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                (int) (30 * scale + 0.5f), // converts 30dp to pixels
                (int) (30 * scale + 0.5f));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        StateListDrawable closeButtonDrawable = new StateListDrawable();
        // The negated pressed attribute matches the not-pressed state, so the normal image shows
        // except while the button is held.
        closeButtonDrawable.addState(new int[]{-android.R.attr.state_pressed},
                BrowserImage.INTERSTITIAL_CLOSE_BUTTON_NORMAL.getDrawable(this));
        closeButtonDrawable.addState(new int[]{android.R.attr.state_pressed},
                BrowserImage.INTERSTITIAL_CLOSE_BUTTON_PRESSED.getDrawable(this));
        closeButton.setImageDrawable(closeButtonDrawable);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        topView.addView(closeButton, closeParams);

        LinearLayout layout = new LinearLayout(this);
        layout.setId(BROWSER_ID);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the parent's bottom edge, so the web view container can be placed above it by
        // BROWSER_ID.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(Color.DKGRAY);
        relativeLayout.addView(layout);

        backButton = createButton(
                BrowserImage.LEFT_ARROW.getDrawable(this));
        forwardButton = createButton(
                BrowserImage.RIGHT_ARROW.getDrawable(this));
        refreshButton = createButton(
                BrowserImage.REFRESH.getDrawable(this));
        shareButton = createButton(
                BrowserImage.SHARE.getDrawable(this));
        layout.addView(backButton);
        layout.addView(forwardButton);
        layout.addView(refreshButton);
        layout.addView(shareButton);

        // progressBar and webView are not declared here, so they are fields inherited from
        // BrowserActivity. They are assigned in this method.
        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        // The bar holds values 0 to 100 and stays hidden until something makes it visible.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progLayout = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 3);
        progressBar.setLayoutParams(progLayout);
        webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        LinearLayout.LayoutParams webViewLayout = new LinearLayout.LayoutParams
                (LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        webView.setLayoutParams(webViewLayout);
        LinearLayout webViewContainer = new LinearLayout(this);
        webViewContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams webViewContainerLayout = new RelativeLayout.LayoutParams
                (LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The ABOVE and BELOW rules fit the container between the bottom bar and the header. Both
        // ids are set on those views earlier in this method so the rules can resolve.
        webViewContainerLayout.addRule(RelativeLayout.ABOVE, BROWSER_ID);
        webViewContainerLayout.addRule(RelativeLayout.BELOW, TOP_WEBVIEW_ID);


        webViewContainer.setLayoutParams(webViewContainerLayout);
        // The progress bar is added first so it appears above the web view.
        webViewContainer.addView(progressBar);
        webViewContainer.addView(webView);

        relativeLayout.addView(webViewContainer);
        return contentView;

    }


    @Override
    public void onBackPressed() {

        // Back handling is left unchanged to the parent class.
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove the title bar
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView, which is why these calls come
        // first in onCreate.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        // Turns the window's progress indicator on.
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        setContentView(buildLayout());

        // configureWebView and setupListeners both use views that buildLayout has just created.
        configureWebView(getIntent());
        setupListeners();

        startCookieSync();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Sync stops while the screen is in the background and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }


}
