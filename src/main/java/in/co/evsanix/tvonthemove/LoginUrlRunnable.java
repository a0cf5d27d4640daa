/*
 * Runs on the UI thread and points MainActivity's WebView at gatewayUrl joined directly to the
 * string from getSupportUrl. For example, "g/" plus "s" loads "g/s".
 */
package in.co.evsanix.tvonthemove;

class LoginUrlRunnable implements Runnable {
    final LoginJsInterface jsInterface;

    LoginUrlRunnable(LoginJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        final TVzoneApplication application = (TVzoneApplication) jsInterface.activity.getApplicationContext();
        final String action = application.getSupportUrl();
        jsInterface.activity.webView.loadUrl(jsInterface.activity.gatewayUrl + action);
    }
}
