/*
 * Downloads the VAST XML for the midroll fragment in the background. On the main thread it then
 * marks the ad as loaded and hands the text to parseVast.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class VastFetchTask extends AsyncTask<String, Void, String> {    
	final MidrollAdFragment fragment;
	
	VastFetchTask(MidrollAdFragment fragment) {
		this.fragment = fragment;
	}      
	
    @Override
    protected String doInBackground(String... urls ) {    
        return MidrollAdFragment.fetchUrl(urls[0]);
    }
        
    @Override
    protected void onPostExecute(String result) {
    	// Set before parsing, so even an unparsable response counts as loaded, and a later resume
    	// re-prepares the video instead of requesting the ad again.
    	fragment.adLoaded = true;
    	if(result != null) {
    		// process the file
    		fragment.parseVast(result);    		
    	}
    	else {
    		fragment.adError = true;		
    		fragment.stateListener.onPlaybackStateChanged(fragment.playbackState);
    	}
    }   
}
