package com.elmelia.ads.lightweight.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elmelia.ads.lightweight.AdPlacement;
import com.elmelia.ads.mp.bridge.BrowserImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Hosts one MRAID ad: its page in an MraidWebView with the MRAID script and the MraidBridge, the
 * state the script is told of, and the expanded, resized and interstitial layouts with their close
 * button. Commands from the script may arrive on any thread; the views change on the UI thread.
 */
public class MraidView extends RelativeLayout {
    /** The MRAID names of the states 0 to 4. */
    private static final String[] STATE_NAMES = {"loading", "default", "resized", "expanded", "hidden"};

    final Context context;
    final boolean isInterstitial;
    final MraidListener listener;
    final AdPlacement placementType;
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final Handler messageHandler;
    final String logTag = "MRAIDView";
    private final String url;
    private final ViewOffset resizeOffset = new ViewOffset(this);
    private final ImageView closeButton;

    /** 0 loading, 1 default, 2 resized, 3 expanded, 4 hidden. */
    int state;
    boolean isVisible, isPageFinished, isInitialized, isSwapPending;
    volatile boolean isLoaded;
    boolean unpauseSent, unpauseTracked, wasInView, wasOutOfView, visibilityTracked, hiddenVisibilityTracked;
    int scriptLoadCount;
    View loadingView;
    View attachedView;
    RelativeLayout container;
    WebView webView, pendingWebView, currentWebView;

    private ScrollChangedListener scrollListener;
    private boolean useCustomClose;
    private int resizeWidth, resizeHeight, closePosition;
    private boolean allowOrientationChange = true;
    private int forceOrientation = 2;
    private int defaultOrientation, defaultWidth, defaultHeight;

    public MraidView(Context context, String url, MraidListener listener, boolean interstitial, AdPlacement adSize) {
        super(context);
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.isInterstitial = interstitial;
        this.placementType = adSize;
        // what 2 (MraidWebViewClient): the page followed a link, which opens in the in-app browser
        messageHandler = new Handler(Looper.getMainLooper(), message -> message.what == 2 && uiHandler.post(new StateUpdateRunnable(this)));

        webView = createWebView();
        prepareWebView(webView);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(loadingView, loadingParams);
        addOnAttachStateChangeListener(new AttachStateListener(this));

        closeButton = new ImageView(context);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_pressed}, BrowserImage.INTERSTITIAL_CLOSE_BUTTON_NORMAL.getDrawable(context));
        states.addState(new int[]{android.R.attr.state_pressed}, BrowserImage.INTERSTITIAL_CLOSE_BUTTON_PRESSED.getDrawable(context));
        closeButton.setImageDrawable(states);
        closeButton.setOnClickListener(new MraidCloseListener(this));

        new Thread(new LoadRunnable(this)).start();
    }

    public boolean isInterstitial() {
        return isInterstitial;
    }

    /**
     * Runs on a worker thread: reads the ad's page (or takes the HTML it was given) and loads it with
     * the MRAID script in front, so the page has window.mraid before its own scripts run.
     */
    void loadAd() {
        boolean isUrl = MraidUtils.isSupportedUrl(url);
        try {
            String page = url;
            if (isUrl) {
                try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                    page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                }
            }
            String html = "<script>" + new String(ViewUtils.readMraidJs((Activity) context), "UTF-8") + "</script>" + page;
            uiHandler.post(() -> {
                isInitialized = true;
                webView.loadDataWithBaseURL(isUrl ? url : null, html, "text/html", "UTF-8", null);
            });
        } catch (IOException e) {
            uiHandler.post(() -> listener.onError(this, "Ad not loaded: " + e));
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    void prepareWebView(WebView view) {
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new MraidWebViewClient(this));
        view.addJavascriptInterface(new MraidBridge(this, listener, isInterstitial), "MRAIDJSInterface");
        view.setOnTouchListener(new FocusTouchListener(this));
    }

    WebView createWebView() {
        return new MraidWebView(this, context);
    }

    WebView getActiveWebView() {
        return currentWebView != null ? currentWebView : webView;
    }

    void evaluateScript(String script) {
        getActiveWebView().loadUrl("javascript:" + script);
    }

    void injectScript(String script) {
        evaluateScript(script);
    }

    void injectJavascript(String script) {
        evaluateScript(script);
    }

    /** From any thread. */
    void loadJavascript(String script) {
        uiHandler.post(new ScriptEvaluateRunnable(this, script));
    }

    void fireStateChangeEvent() {
        injectScript("mraid.fireStateChangeEvent('" + STATE_NAMES[state] + "');");
    }

    void fireReadyEvent() {
        isLoaded = true;
        injectScript("mraid.fireReadyEvent();");
    }

    void fireViewableChangeEvent() {
        injectScript("mraid.fireViewableChangeEvent(" + isVisible + ");");
    }

    /** The ad finished loading: the size of the screen, for resize. */
    void initSize() {
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /** The ad finished loading: its place in the host's layout, which a resize leaves and close comes back to. */
    void initPlacement() {
        defaultWidth = getLayoutParams().width;
        defaultHeight = getLayoutParams().height;
    }

    /** A page finished loading: the host's orientation, which an expanded or interstitial ad may lock until it closes. */
    void initOrientation() {
        if (container == null) {
            defaultOrientation = ((Activity) context).getRequestedOrientation();
        }
    }

    /** A page finished loading: the close button follows the custom-close choice it made while loading. */
    void initProperties() {
        closeButton.setVisibility(useCustomClose ? View.INVISIBLE : View.VISIBLE);
    }

    /** The interstitial finished loading: it is ready to be shown. */
    void showInterstitial() {
        state = 1;
        fireStateChangeEvent();
        fireReadyEvent();
    }

    /** The ad fills the screen, over the host's content. */
    void show() {
        uiHandler.post(new AttachViewRunnable(this));
    }

    void expand(String expandUrl) {
        if (expandUrl == null || expandUrl.isEmpty()) {
            state = 3;
            uiHandler.post(new AttachViewRunnable(this));
        } else {
            uiHandler.post(new UiThreadScriptRunnable(this, expandUrl));
        }
    }

    /** A second part of a two-part expand, loading in its own WebView, takes the first part's place on the screen. */
    void handleCallback(WebView view) {
        state = 3;
        new AttachViewRunnable(this).run();
        ((ViewGroup) webView.getParent()).removeView(webView);
        container.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void removeCurrentWebView() {
        if (currentWebView != null) {
            ((ViewGroup) currentWebView.getParent()).removeView(currentWebView);
            currentWebView.destroy();
            currentWebView = null;
        }
    }

    void applyProperties(RelativeLayout layout) {
        int size = ViewUtils.dpToPx(50, context);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        layout.addView(closeButton, params);
    }

    void applyOrientation(RelativeLayout layout) {
        ((Activity) context).setRequestedOrientation(forceOrientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : forceOrientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : allowOrientationChange ? defaultOrientation : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    void setupLayout() {
        initProperties();
        closeButton.bringToFront();
    }

    void notifyAttached() {
        uiHandler.post(new FinishRunnable(this));
    }

    /** MRAID close: a resized or expanded ad goes back to its default place, a default one is hidden. */
    void close() {
        state = state == 2 || state == 3 ? 1 : 4;
        uiHandler.post(new CloseNotifyRunnable(this));
    }

    /** An expanded ad whose page followed a link goes back to its default place. */
    void hide() {
        state = 1;
        uiHandler.post(new HiddenNotifyRunnable(this));
    }

    /** Back to the layout of the default state (or gone, when hidden), then the script hears of the state. */
    void resetState() {
        removeCurrentWebView();
        if (closeButton.getParent() != null) {
            ((ViewGroup) closeButton.getParent()).removeView(closeButton);
        }
        if (container != null) {
            container.removeAllViews();
            ((ViewGroup) container.getParent()).removeView(container);
            container = null;
            ((Activity) context).setRequestedOrientation(defaultOrientation);
        }
        if (webView.getParent() == null) {
            addView(webView);
            webView.setWebViewClient(new MraidWebViewClient(this));
        }
        getLayoutParams().width = defaultWidth;
        getLayoutParams().height = defaultHeight;
        setLayoutParams(getLayoutParams());
        setTranslationX(0);
        setTranslationY(0);
        if (state == 4) {
            setVisibility(View.GONE);
        }
        fireStateChangeEvent();
    }

    void useCustomClose(String flag) {
        useCustomClose = Boolean.parseBoolean(flag);
        uiHandler.post(this::initProperties);
    }

    void setResizeProperties(JSONObject properties) {
        resizeWidth = MraidUtils.getIntOrDefault(properties, "width");
        resizeHeight = MraidUtils.getIntOrDefault(properties, "height");
        resizeOffset.offsetX = MraidUtils.getIntOrDefault(properties, "offsetX");
        resizeOffset.offsetY = MraidUtils.getIntOrDefault(properties, "offsetY");
        closePosition = MraidUtils.getPositionIndex(MraidUtils.getStringOrDefault(properties, "customClosePosition"));
    }

    /** The ad takes the size of the resize properties, moved by their offset, with the close button at their position. */
    void resize() {
        uiHandler.post(() -> {
            float density = displayMetrics.density;
            getLayoutParams().width = (int) (resizeWidth * density);
            getLayoutParams().height = (int) (resizeHeight * density);
            setLayoutParams(getLayoutParams());
            setTranslationX(resizeOffset.offsetX * density);
            setTranslationY(resizeOffset.offsetY * density);
            // positions 0-6: top-left, top-center, top-right, center, bottom-left, bottom-center, bottom-right
            int column = closePosition < 3 ? closePosition : closePosition == 3 ? 1 : closePosition - 4;
            int size = ViewUtils.dpToPx(50, context);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(closePosition < 3 ? ALIGN_PARENT_TOP : closePosition == 3 ? CENTER_VERTICAL : ALIGN_PARENT_BOTTOM);
            params.addRule(column == 0 ? ALIGN_PARENT_LEFT : column == 1 ? CENTER_HORIZONTAL : ALIGN_PARENT_RIGHT);
            removeView(closeButton);
            addView(closeButton, params);
            state = 2;
            fireStateChangeEvent();
        });
    }

    void setOrientationProperties(boolean allowOrientationChange, String forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = MraidUtils.getOrientationIndex(forceOrientation);
        uiHandler.post(() -> {
            if (container != null) {
                applyOrientation(container);
            }
        });
    }

    void onLayoutChanged(View view, boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            uiHandler.post(new RefreshRunnable(this));
        }
    }

    /** After a rotation or a change of size. */
    void refreshLayout() {
        initSize();
    }

    void refreshState() {
        fireStateChangeEvent();
    }

    /** Called as the view is attached to and detached from its window: viewability is followed while attached. */
    void updateViewability(View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (scrollListener == null) {
            scrollListener = new ScrollChangedListener(this, view, MraidUtils.findScrollParent(view));
            observer.addOnScrollChangedListener(scrollListener);
        } else {
            observer.removeOnScrollChangedListener(scrollListener);
            scrollListener = null;
        }
        fireViewableChangeEvent();
    }
}
