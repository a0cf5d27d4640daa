package com.elmelia.ads.mp.bridge;

/**
 * Opens what the ad asks to open the way a tapped link in it opens: phone, mail and map links in
 * their apps, web pages in the in-app browser.
 */
class BridgeController {

   final MraidWebView view;

   BridgeController(MraidWebView view) {
      this.view = view;
   }

   void open(String url) {
      new BridgeWebViewClient(view).shouldOverrideUrlLoading(view, url);
   }
}
