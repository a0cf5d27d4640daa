// Monetization script of the stand-in JS SDK: plays the ad server's answer and reports on it.
var playing = false;

function YuMeAd_Play(ad) {
  var video = document.getElementById("ad");
  video.onplaying = function () {
    if (playing) return;
    playing = true;
    bridge.YuMeNL_NotifyOperationStatus("show_ad", "success", "");
    bridge.YuMeNL_NotifyEvent(slot, "ad_playing", "");
  };
  video.onended = function () { YuMeAd_End("playback_success"); };
  video.onerror = function () { YuMeAd_End("playback_failed"); };
  video.onclick = function () {
    video.pause();
    bridge.YuMeNL_NotifyEvent(slot, "ad_clicked", "");
    bridge.YuMeNL_OpenUrl(ad.click_url);
  };
  video.src = ad.media_url;
  video.play();
}
function YuMeAd_Stop() {
  var video = document.getElementById("ad");
  video.onplaying = video.onended = video.onerror = video.onclick = null;
  video.pause();
  video.removeAttribute("src");
  playing = false;
}
// The app leaves the ad only on ad_completed, so every end of an ad reports it.
function YuMeAd_End(status) {
  YuMeAd_Stop();
  bridge.YuMeNL_NotifyEvent(slot, "ad_completed", status);
}
