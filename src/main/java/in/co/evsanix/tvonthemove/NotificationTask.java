/*
 * Fetches a URL off the main thread, passes a non-null response to the service's
 * parseNotifications, and stops the service in every case.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class NotificationTask extends AsyncTask<String, Void, String> {
  final NotifictionService service;

  NotificationTask(NotifictionService service) {
    this.service = service;
  }

  @Override
  protected String doInBackground(String... urls) {
    return NotifictionService.fetchUrl(urls[0]);
  }

  @Override
  protected void onPostExecute(String data) {
    if (data != null) {
      service.parseNotifications(data);
    }
    service.stopSelf();
  }
}
