/*
 * A Runnable bound to Home2Activity; running it does nothing.
 */
package in.co.evsanix.tvonthemove;

class BannerRefreshRunnable implements Runnable {
    final Home2Activity activity;

    BannerRefreshRunnable(Home2Activity activity) {
        this.activity = activity;
    }

    public void run() {
    }
}
