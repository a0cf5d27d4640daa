/*
 * Bridge that page JavaScript calls to hand a session to SignUpActivity; both login callbacks save
 * it, and only the full login then opens the main activity.
 */
package in.co.evsanix.tvonthemove;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class SignUpJsInterface 
{
	final SignUpActivity activity;
	Context context;

	SignUpJsInterface(SignUpActivity activity, Context context) 
	{
		this.activity = activity;
		this.context = context;
	}

	@JavascriptInterface
	public void onLoginAccept(String IDS) 
	{
		// Expects "session;user", so "abc;42" gives session "abc" and user "42"; a string without
		// ";" throws ArrayIndexOutOfBoundsException.
		String sess_id = IDS.split(";")[0];
		String userId = IDS.split(";")[1];   
		activity.saveSession(sess_id, userId);
		activity.openMainActivity();
	}	

	@JavascriptInterface
	public void onGuestLoginAccept(String IDS) 
	{
		String sess_id = IDS.split(";")[0];
		String userId = IDS.split(";")[1];   
		activity.saveSession(sess_id, userId);
	}	

	@JavascriptInterface
	public void onRegisterUser() 
	{
	}	
	
	
}
