/*
 * Bridge through which subscription page JavaScript sends the user to sign-up, first leaving a
 * flag in the app's private preferences.
 */
package in.co.evsanix.tvonthemove;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

public class SubscriptionJsInterface 
{
	final SubscriptionActivity activity;
	Context context;

	SubscriptionJsInterface(SubscriptionActivity activity, Context context) 
	{
		this.activity = activity;
		this.context = context;
	}
	
	@JavascriptInterface
	public void onRequestSignUp() 
	{
		SharedPreferences.Editor editor = activity.getSharedPreferences("in.co.evsanix.tvonthemove", Context.MODE_PRIVATE).edit();
		editor.putString("show-prem-onload", "show");
		// commit writes synchronously, so "show-prem-onload" is stored before SignUpActivity is
		// started.
		editor.commit();		
		Intent intent = new Intent(activity.getApplicationContext(), SignUpActivity.class);
		activity.startActivity(intent);
	}	
}
