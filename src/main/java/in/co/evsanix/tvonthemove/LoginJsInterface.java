/*
 * Exposes methods to the login page's JavaScript. A login request is posted to the UI thread
 * through LoginUrlRunnable, password reset and sign-up each start their own activity, and an
 * accepted login passes two fields to MainActivity.saveSession.
 */
package in.co.evsanix.tvonthemove;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class LoginJsInterface {
    final MainActivity activity;
    Context context;

    LoginJsInterface(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public void onRequestLogin() {
        // JavaScript interface calls arrive on a WebView background thread, while WebView.loadUrl
        // must run on the UI thread, hence the hand-off.
        activity.runOnUiThread(new LoginUrlRunnable(this));
    }

    @JavascriptInterface
    public void onRequestPasswordReset() {
        Intent intent = new Intent(activity.getApplicationContext(), ResetPasswordActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onRequestSignUp() {
        Intent intent = new Intent(activity.getApplicationContext(), SignUpActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onLoginAccept(String body) {
        // body must contain at least one ';': "x;y" gives "x" and "y", but with no ';' the call to
        // split[1] throws ArrayIndexOutOfBoundsException.
        final String[] split = body.split(";");
        activity.saveSession(split[0], split[1]);
    }
}
