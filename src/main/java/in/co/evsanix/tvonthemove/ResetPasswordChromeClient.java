/*
 * Chrome client for the reset password web view; onReceivedTitle only passes to the default, so
 * titles change nothing here.
 */
package in.co.evsanix.tvonthemove;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ResetPasswordChromeClient extends WebChromeClient {
  final ResetPasswordActivity activity;

  ResetPasswordChromeClient(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
  }
}
