package com.elmelia.ads.mp.bridge;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Carries out the page's placement commands on its MraidWebView: keeps the state (loading,
 * default, expanded, hidden), sizes the view, tells the view's listeners and answers the page
 * through window.vdoMediaBridge. Sizes are in dp, as the page gives them.
 */
class PlacementController {

   final MraidWebView view;
   MraidState state = MraidState.LOADING;
   int defaultWidth;
   int defaultHeight;
   boolean autoClose;
   private Map expandProperties = new HashMap();

   PlacementController(MraidWebView view, EnabledState customClose, CloseVisibility closeVisibility) {
      this.view = view;
   }

   /** The page has loaded, and its size is the default one; the page's script is not there yet. */
   void onPageFinished() {
      float density = view.getResources().getDisplayMetrics().density;
      defaultWidth = (int) (view.getWidth() / density);
      defaultHeight = (int) (view.getHeight() / density);
      setState(MraidState.DEFAULT, false);
      if (view.getOnLoadListener() != null) {
         view.getOnLoadListener().onLoad(view);
      }
   }

   private void setState(MraidState newState, boolean tellPage) {
      state = newState;
      if (view.getStateListener() != null) {
         view.getStateListener().onStateChanged(view, newState);
      }
      if (tellPage) {
         view.fireStateChange(new ChangeProperty("state", newState.name().toLowerCase(Locale.US)));
      }
   }

   private void resizeTo(int width, int height) {
      ViewGroup.LayoutParams params = view.getLayoutParams();
      if (params != null) {
         float density = view.getResources().getDisplayMetrics().density;
         params.width = (int) (width * density);
         params.height = (int) (height * density);
         view.setLayoutParams(params);
      }
   }

   private void setVisible(boolean visible) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
      if (view.getOnVisibilityListener() != null) {
         view.getOnVisibilityListener().onVisibilityChanged(view, visible);
      }
   }

   void setAutoClose(boolean autoClose) {
      this.autoClose = autoClose;
   }

   /** An expanded ad goes back to its default size; an ad in its default size hides. */
   void close() {
      if (state == MraidState.EXPANDED || state == MraidState.RESIZED) {
         reset();
      } else {
         hide();
      }
      if (view.getOnCloseListener() != null) {
         view.getOnCloseListener().onClose(view);
      }
   }

   /** With a URL, the expanded ad shows that page. */
   void expand(String url, int width, int height, boolean useCustomClose, boolean lockOrientation) {
      if (url != null && url.length() > 0) {
         view.loadUrl(url);
      }
      resizeTo(width, height);
      setState(MraidState.EXPANDED, true);
      if (view.getOnExpandListener() != null) {
         view.getOnExpandListener().onExpand(view);
      }
   }

   void hide() {
      setVisible(false);
      setState(MraidState.HIDDEN, true);
   }

   void show() {
      setVisible(true);
      setState(MraidState.DEFAULT, true);
   }

   /** Nothing sets the view's player, so the page is told that there is none to play. */
   void play() {
      view.fireErrorEvent("play", "No player to play.");
   }

   void reset() {
      resizeTo(defaultWidth, defaultHeight);
      setState(MraidState.DEFAULT, true);
   }

   /** Keeps the page's expand properties and gives them back to it as it will see them. */
   void setExpandProperties(Map properties) {
      expandProperties = new HashMap(properties);
      view.fireStateChange(new ChangeProperty("expandProperties", expandProperties));
   }

   /** The ad is done: its page is dropped and the view hidden. */
   void unload() {
      view.loadUrl("about:blank");
      hide();
   }
}
