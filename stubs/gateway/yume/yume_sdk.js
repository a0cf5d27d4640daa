// Stand-in JS SDK of the YuMe-named SDK: speaks the native bridge's protocol (window.ZIS_YUME_ANDROID)
// in streaming mode; yume_ad.js requests and plays the ad.
var bridge = window.ZIS_YUME_ANDROID, params = {}, slot = "preroll", ready = false;

function YuMeJSSDK_Init(json) {
  params = JSON.parse(json).ad_params;
  slot = String(params.ad_slot).toLowerCase();
  bridge.YuMeNL_NotifyAdParams(JSON.stringify({ad_params: params}));
  ready = !!(params.ad_server_url && params.ad_domain);
  bridge.YuMeNL_NotifyOperationStatus("init", ready ? "success" : "failed", ready ? "" : "no ad server or domain");
  if (ready) bridge.YuMeNL_NotifyEvent(slot, "init_success", "");
  bridge.YuMeNL_SetAdAvailabilityStatus(String(ready));
}
function YuMeJSSDK_IsAdAvailable() { bridge.YuMeNL_SetAdAvailabilityStatus(String(ready)); }
function YuMeJSSDK_ShowAd(context, request) {
  if (context) slot = context;
  var xhr = new XMLHttpRequest();
  xhr.open("POST", params.ad_server_url + "/ad");
  xhr.timeout = params.request_timeout_seconds * 1000;
  xhr.onload = function () {
    var ad = JSON.parse(xhr.responseText);
    if (ad.media_url) YuMeAd_Play(ad); else YuMeAd_End("request_failed");
  };
  xhr.onerror = function () { YuMeAd_End("request_failed"); };
  xhr.ontimeout = function () { YuMeAd_End("request_timed_out"); };
  xhr.send(request);
}
function YuMeJSSDK_StopAd() {
  YuMeAd_End("playback_interrupted");
  bridge.YuMeNL_NotifyOperationStatus("stop_ad", "success", "");
}
function YuMeJSSDK_DeInit() {
  YuMeAd_Stop();
  ready = false;
  bridge.YuMeNL_NotifyOperationStatus("deinit", "success", "");
}
function YuMeJSSDK_HandleEvent(name) {
  if (name == "browser_closed") YuMeJSSDK_PlayVideo();
  bridge.YuMeNL_NotifyOperationStatus("handle_event", "success", name);
}
function YuMeJSSDK_PlayVideo() { document.getElementById("ad").play(); }
function YuMeJSSDK_NotifyOperationStatus(operation, status, message) {
  bridge.YuMeNL_ConsoleLog(operation + ": " + status + " " + message);
}
window.addEventListener("load", function () { bridge.YuMeNL_JSSDKPageLoaded(); });
