/*
 * Toggles the current video's favorite state. It flips the activity's flag and star icon, sends a
 * gateway request in the background to mark or remove the favorite, and shows a toast. Users with
 * no stored uid, an empty uid or the uid "guest" get only a sign-up toast.
 */
package in.co.evsanix.tvonthemove;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class FavoriteClickListener implements View.OnClickListener 
{   
	final VideoPlayerActivity activity;

	FavoriteClickListener(VideoPlayerActivity videoPlayerActivity) 
	{
		this.activity = videoPlayerActivity;
	}

	public void onClick(View v)
	{
		SharedPreferences prefs = this.activity.getSharedPreferences("in.co.evsanix.tvonthemove", Context.MODE_PRIVATE);
		String sessionId = prefs.getString("sid", null);

		String userId = prefs.getString("uid", null);

		if (userId == null || userId.equals("") || userId.equals("guest"))
		{
			Toast.makeText(this.activity.getBaseContext(), "Please Sign Up to use this feature.", Toast.LENGTH_SHORT).show();

			return;
		}

		this.activity.app.getChannelId();
		this.activity.app.getCategoryId();

		String videoId = this.activity.app.getMediaId();

		String languageId = this.activity.app.getLanguageId();

		// The flag and icon change before the request is sent, and the response is not read.
		if (this.activity.favorite) 
		{
			this.activity.favorite = false;
			this.activity.favButton.setImageResource(R.drawable.ic_action_not_important);

			// For example, media 12 in language 1 gives gatewayUrl +
			// "gateway?stype=remove_fav&media_id=12&langId=1&login_session_id=" + the sid. The
			// values are appended as they are, and a null sid is written as the text "null".
			String url = this.activity.gatewayUrl + "gateway?stype=remove_fav&media_id=" + videoId + "&langId=" + languageId + "&login_session_id=" + sessionId;

			new UrlFetchTask(this.activity).execute(new String[] { url });

			Toast.makeText(this.activity.getBaseContext(), "Video removed from favorites.", Toast.LENGTH_SHORT).show();
		} 
		else 
		{
			this.activity.favorite = true;
			this.activity.favButton.setImageResource(R.drawable.ic_action_important);

			String url = this.activity.gatewayUrl + "gateway?stype=mark_fav&media_id=" + videoId + "&langId=" + languageId + "&login_session_id=" + sessionId;

			new UrlFetchTask(this.activity).execute(new String[] { url });

			Toast.makeText(this.activity.getBaseContext(), "Video added to favorites", Toast.LENGTH_SHORT).show();
		}
	}

}
