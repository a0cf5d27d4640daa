/*
 * Writes the text of each page console message to the shared Logger at debug level.
 */
package com.calrefen.android.sdk;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Writes the page's console to the SDK's log.
 */
class YuMeWebChromeClient extends WebChromeClient
{
    private final Logger logger = Logger.getInstance();

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        logger.debug("JS console: " + consoleMessage.message());
        // Returning true marks the message as handled, so WebView does not log it again itself.
        return true;
    }
}
