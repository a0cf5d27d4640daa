/*
 * Fetches the clickthrough tracking URL in the background. When that fetch ends, it opens the
 * fragment's clickThroughUrl in an external viewer on the main thread.
 */
package in.co.evsanix.tvonthemove;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

class MidrollClickThroughTask extends AsyncTask<String, Void, String> {    
	
	final MidrollAdFragment fragment;
	
	MidrollClickThroughTask(MidrollAdFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    protected String doInBackground(String... urls ) {  
    
        return MidrollAdFragment.fetchUrl(urls[0]);
    }
        
    @Override
    protected void onPostExecute(String result) {
    	
    	// A null or empty clickThroughUrl opens nothing, but the tracking request has already been
    	// sent.
    	if(null == fragment.clickThroughUrl || "".equals(fragment.clickThroughUrl))
    		return;
    	
    	// The link opens only after the fetch completes, whatever the fetch returned.
    	Uri clickThroughUri = Uri.parse(fragment.clickThroughUrl);
    	Intent linkIntent = new Intent(Intent.ACTION_VIEW, clickThroughUri);
    	fragment.startActivity(linkIntent);
    }    

}
