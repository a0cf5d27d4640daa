/*
 * Holds a LiveListActivity reference as a Runnable; running it changes nothing.
 */
package in.co.evsanix.tvonthemove;

class ShowBannerRunnable implements Runnable {
    final LiveListActivity activity;

    ShowBannerRunnable(LiveListActivity activity) {
        this.activity = activity;
    }

    public void run() {
    }
}
