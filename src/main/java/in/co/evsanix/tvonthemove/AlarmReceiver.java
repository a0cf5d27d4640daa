/*
 * Starts NotifictionService with an explicit intent each time any broadcast reaches this receiver.
 */
package in.co.evsanix.tvonthemove;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Intent service = new Intent(context, NotifictionService.class);
		context.startService(service);
	}

}
