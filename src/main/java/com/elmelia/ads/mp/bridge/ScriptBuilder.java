package com.elmelia.ads.mp.bridge;

import java.util.Locale;

/**
 * The script that gives the page window.vdoMediaBridge. The page calls its methods, each of which
 * sends one vdobridge:// command; the next one waits until the native side reports the last one
 * complete. The native side answers through fireChangeEvent, fireErrorEvent, fireReadyEvent and
 * nativeCallComplete, which reach the page's listeners for "change", "error" and "ready". It is
 * run as a javascript: URL, so it holds no percent sign.
 */
class ScriptBuilder {

   static String build(PlacementType placementType) {
      return "(function(){"
            + "var b=window.vdoMediaBridge={placementType:'" + placementType.name().toLowerCase(Locale.US)
            + "',state:'default',listeners:{},queue:[],busy:false};"
            + "b.addEventListener=function(e,f){(b.listeners[e]=b.listeners[e]||[]).push(f);};"
            + "b.removeEventListener=function(e,f){var l=b.listeners[e]||[];if(l.indexOf(f)>=0)l.splice(l.indexOf(f),1);};"
            + "b.fire=function(e,a){var l=(b.listeners[e]||[]).slice();for(var i=0;i<l.length;i++)l[i].apply(null,a);};"
            + "b.fireChangeEvent=function(p){for(var k in p)b[k]=p[k];b.fire('change',[p]);};"
            + "b.fireErrorEvent=function(a,m){b.fire('error',[m,a]);};"
            + "b.fireReadyEvent=function(){b.fire('ready',[]);};"
            + "b.go=function(u){if(b.busy){b.queue.push(u);}else{b.busy=true;window.location=u;}};"
            + "b.nativeCallComplete=function(c){b.busy=false;if(b.queue.length)b.go(b.queue.shift());};"
            + "b.send=function(c,p){var q=[];for(var k in p||{})q.push(encodeURIComponent(k)+'='+encodeURIComponent(p[k]));"
            + "b.go('vdobridge://'+c+(q.length?'?'+q.join('&'):''));};"
            + "b.getState=function(){return b.state;};"
            + "b.close=function(){b.send('close');};"
            + "b.hide=function(){b.send('hide');};"
            + "b.show=function(){b.send('show');};"
            + "b.play=function(){b.send('play');};"
            + "b.reset=function(){b.send('reset');};"
            + "b.unload=function(){b.send('unload');};"
            + "b.open=function(url){b.send('open',{url:url});};"
            + "b.expand=function(url,w,h,useCustomClose,lockOrientation){b.send('expand',{url:url||'',w:w||-1,h:h||-1,"
            + "shouldUseCustomClose:!!useCustomClose,lockOrientation:!!lockOrientation});};"
            + "b.setExpandProperties=function(p){b.send('setExpandProperties',p);};"
            + "b.autoClose=function(v){b.send('autoClose',{autoCloseValue:!!v});};"
            + "b.getResizeProperties=function(){b.send('getResizeProperties');};"
            + "})();";
   }
}
