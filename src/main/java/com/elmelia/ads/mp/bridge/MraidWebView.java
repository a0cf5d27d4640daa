/*
 * WebView subclass that hosts a page and exchanges messages with it in both directions. The page
 * navigates to bridge-scheme URLs, which the web view client hands to handleBridgeCommand. That
 * method parses the host as a command name and the query string as parameters, then either opens
 * an intent for phone, message, mail and map names or builds and runs a command object. The native
 * side calls back into the page by loading javascript: URLs that invoke methods on
 * window.vdoMediaBridge.
 */
package com.elmelia.ads.mp.bridge;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import com.elmelia.ads.mediaplayer.BooleanStateListener;
import com.elmelia.ads.mediaplayer.CompletionCallback;
import com.elmelia.ads.mediaplayer.EventListener;
import com.elmelia.ads.mediaplayer.SdkUtils;
import com.elmelia.ads.mediaplayer.TickListener;
import com.elmelia.ads.mediaplayer.TrackingCallback;

@SuppressLint("SetJavaScriptEnabled")
public class MraidWebView extends WebView {

   private BridgeController controller;
   private WebViewClient webViewClient;
   private WebChromeClient chromeClient;
   /**
    * Package-private so the web view client can call its onPageFinished on the first load.
    */
   PlacementController placement;
   private CompletionCallback resizeController;
   private TrackingCallback metadataController;
   private BooleanStateListener muteController;
   private EventListener playbackController;
   private TickListener fullscreenController;
   private ListenerHolder listenerHolder;
   static String tag = MraidWebView.class.getSimpleName();
   /**
    * Fixed at construction. It selects the script the web view client injects after the first page
    * load.
    */
   final PlacementType placementType;

   /**
    * Guards the one-time setup in the web view client's onPageFinished, which sets it to true.
    */
   boolean pageReady;

   
   /**
    * Defaults to custom close enabled, ad-controlled close visibility and an inline placement.
    */
   public MraidWebView(Context context) {
      this(context,
           EnabledState.ENABLED,
           CloseVisibility.AD_CONTROLLED,
           PlacementType.INLINE);
   }

   public MraidWebView(
         Context context,
         EnabledState customClose,
         CloseVisibility closeVisibility,
         PlacementType placementType) {
      super(context);
      this.placementType = placementType;
      initialize(customClose, closeVisibility);
   }

   private void initialize(EnabledState customClose, CloseVisibility closeVisibility) {
      setScrollContainer(false);
      setBackgroundColor(Color.TRANSPARENT);
      setVerticalScrollBarEnabled(false);
      setHorizontalScrollBarEnabled(false);
      getSettings().setJavaScriptEnabled(true);
      // Both the HTTP cache mode and the app cache are off, so each load fetches the page fresh.
      getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      getSettings().setAppCacheEnabled(false);
      // The placement controller and both clients receive this view, which is how commands and
      // page callbacks reach each other.
      this.controller = new BridgeController(this);
      this.placement = new PlacementController(this, customClose, closeVisibility);
      webViewClient = new BridgeWebViewClient(this);
      this.setWebViewClient(webViewClient);
      chromeClient = new BridgeChromeClient(this);
      this.setWebChromeClient(chromeClient);
      listenerHolder = new ListenerHolder();
   }

// Checks whether the command is a commonly used scheme (e.g. tel:) and, if so, starts the associated Intent.
    private boolean handleSpecialScheme(String command, String url, Map params) {
        boolean status = true;
        // Matching uses contains, so any name containing one of these words qualifies, for example
        // "smsto" or "email". Only the exact name "mail" is rewritten to "mailto" below.
        if(command.contains("tel") || command.contains("voicemail") || command.contains("sms") || command.contains("mailto") || command.contains("mail") || command.contains("geo") || command.contains("google.streetview"))
        {
            // Let's make this a little smarter by letting developers omit the "mail" and "to".
            if(command.equals("mail"))
                command = "mailto";

            // The url parameter becomes the scheme-specific part. Host "tel" with url=5551234
            // gives "tel:5551234", and a missing url gives "tel:null".
            String uri = command+":"+params.get("url");

            SdkUtils.logDebug("mraid", "uri: " + uri);

            Intent i = new Intent(
                    android.content.Intent.ACTION_VIEW, Uri.parse(uri)
            );
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // Adding some additional information for SMS intents
                if(command.contains("sms"))
                {
                    // For SMS the url value is also placed in the message body, and the data type
                    // is set to the MMS-SMS directory type.
                    i.putExtra("sms_body", (String) params.get("url"));
                    i.setDataAndType(Uri.parse(uri), "vnd.android-dir/mms-sms");
                }
                else if(command.contains("mailto"))
                {
                    // Mail replaces the view intent with a SEND intent of type message/rfc822, so
                    // NEW_TASK has to be added again to the new object.
                    i = new Intent(Intent.ACTION_SEND, Uri.parse(uri));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setDataAndType(Uri.parse(uri), "message/rfc822");
                    i.putExtra(android.content.Intent.EXTRA_TEXT, (String) params.get("url"));

                }

            }catch(Exception e)
            {

            }
            try {
                // If no activity handles the intent, a short toast tells the user and the failure
                // is logged.
                this.getContext().startActivity(i);
                SdkUtils.noOp();
            } catch(ActivityNotFoundException e) {
                Toast.makeText(getContext(), "This functionality is not applicable for this device.", Toast.LENGTH_SHORT).show();
                Log.w("mraid", "Could not handle intent with URI: " + uri + ". Is this intent unsupported on your phone?");
            }
            // True means the name matched, whether or not an activity started. False sends the
            // caller on to build a command object.
            status = true;

        }else
        {
            status = false;
        }
        return status;

    }

   final boolean handleBridgeCommand(String urlString) {
	   boolean status = true;
      // URI.create throws on a malformed URL. The web view client's catch around this call absorbs
      // it.
      URI command = URI.create(urlString);
      String commandType = command.getHost();
      
      SdkUtils.logDebug("mraid", "commandType: "+commandType);

      // Names and values are decoded as UTF-8. A repeated name keeps only its last value in the
      // map.
      List<NameValuePair> pairs =
            URLEncodedUtils.parse(command, "UTF-8");
      
      
      Map<String, String> params = new HashMap<String, String>();
      for (NameValuePair pair : pairs) {
         params.put(pair.getName(), pair.getValue());
         SdkUtils.logDebug(tag, "params: "+pair.getName() +" =>"+pair.getValue());
      }
      
      
      // handle if it is a special schemes like(tel, mail)
      if(!handleSpecialScheme(commandType, urlString, params))
      {
    	  BridgeCommand commandObj = CommandFactory
    			  .create(commandType, params, this);

    	  if (commandObj == null) {
    		  fireNativeCallComplete(commandType);
    		  status= false;
    	  } else {
    		  commandObj.execute();
    		  // Completion is reported after execute, so the page hears of it only once the native
    		  // work has run.
    		  fireNativeCallComplete(commandType);
    		  status = true;
    	  }
      }else
      {
    	  
    	  	fireNativeCallComplete(null);
    	  	status = false;
    	  
      }
      
      
      return status;
      
   }

   protected BridgeController getController() {
      return this.controller;
   }

   public void setStateListener(final OnStateListener stateListener) {
      this.listenerHolder.stateListener = stateListener;
   }
   
   
   /**
    * Wraps status.toString() in braces to form a JavaScript object literal, so that string must
    * read as key: value content.
    */
   protected void fireStateChange(final ChangeProperty status) {

	   String state = "{"+status.toString()+"}";
	   evaluateJs("window.vdoMediaBridge.fireChangeEvent("+state+");");
	   SdkUtils.logDebug(tag, "Fire change: " + state);
  }

   /**
    * Runs script by loading a javascript: URL. A null argument does nothing, and an exception
    * during the load is only logged.
    */
   public void evaluateJs(String jsTag) {
        if(jsTag != null)               
        {
            try{
                super.loadUrl("javascript:" + jsTag);
            }
            catch(Exception e)
            {
            	Log.e(tag, e.getMessage());
            }                          
        }

    }


   /**
    * Both values are inserted between single quotes as they are, so neither may contain a single
    * quote.
    */
   protected void fireErrorEvent(String action, String message) {
        evaluateJs("window.vdoMediaBridge.fireErrorEvent('"+action+"', '"+message+"');");
   }
   
   
    /**
     * Turns the list's string form into an object literal by swapping the outer brackets for
     * braces, so [a: 1, b: 2] becomes {a: 1, b: 2}. An empty list prints as [], which yields {}
     * and is still sent, because the length check only protects the substring call.
     */
    protected void fireChangeEvents(ArrayList eventData)
    {
        String fullEventData = eventData.toString();
        if(fullEventData.length()>=2)
        {
            fullEventData = "{" + fullEventData.substring(1, fullEventData.length()-1) +"}";
            evaluateJs("window.vdoMediaBridge.fireChangeEvent("+fullEventData+");");
            SdkUtils.logDebug(tag, "Fire changes: "+fullEventData);
        }                    
    }

   

   public void setMuted(boolean mute){
       if (muteController != null) {
           this.muteController.onStateChanged(mute);
       }
   }
   
   protected PlacementController getPlacement() {
      return this.placement;
   }

   /**
    * The name is quoted as a JavaScript string, so a null name reaches the page as 'null'.
    */
   protected void fireNativeCallComplete(String command) {
       evaluateJs("window.vdoMediaBridge.nativeCallComplete('"+command+"');");
   }

   
   public void setMetadata(String key, String value) {
       if (metadataController != null) {
           metadataController.onTrack(key, value);
       }
   }
   
   
   public OnExpandListener getOnExpandListener() {
	   Log.i("getOnExpandListener", "setted");
      return this.listenerHolder.expandListener;
   }

   public OnLoadListener getOnLoadListener() {
      return this.listenerHolder.loadListener;
   }

   public OnStateListener getStateListener() {
	      return this.listenerHolder.stateListener;
   }
   
   public OnResizeListener getOnResizeListener() {
      return this.listenerHolder.resizeListener;
   }
   
   public OnVisibilityListener getOnVisibilityListener() {
      return this.listenerHolder.visibilityListener;
   }

   public OnCloseListener getOnCloseListener() {
      return this.listenerHolder.closeListener;
   }
   
   /**
    * The web view client calls this once, after the first page finishes and the placement script
    * has been injected.
    */
   protected void fireReadyEvent() {
       evaluateJs("window.vdoMediaBridge.fireReadyEvent();");
   }
   

   public void resize() {
	   if (resizeController != null) {
	       this.resizeController.onDone();
	   }
   }
   
   public void play() {
	   if (playbackController != null) {
	       this.playbackController.onEvent();
	   }
   }

   public void goFullscreen() {
	   if (fullscreenController != null) {
	       this.fullscreenController.onTick();
	   }
   }
     
   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }
}
