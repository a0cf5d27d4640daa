package com.elmelia.ads.mp.bridge;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * What the in-app browsers share with their button listeners and web clients: the page and its
 * progress bar.
 */
public abstract class BrowserActivity extends Activity {
    protected WebView webView;
    protected ProgressBar progressBar;
}
