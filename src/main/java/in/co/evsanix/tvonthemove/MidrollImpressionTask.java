/*
 * Fetches urls[0] through MidrollAdFragment.fetchUrl in the background, for the request alone. The
 * result is dropped, and nothing follows the fetch.
 */
package in.co.evsanix.tvonthemove;

import android.os.AsyncTask;

class MidrollImpressionTask extends AsyncTask<String, Void, String> {    
	final MidrollAdFragment fragment;
	
	MidrollImpressionTask(MidrollAdFragment fragment) {
		this.fragment = fragment;
	}
      
	
    @Override
    protected String doInBackground(String... urls ) {    
        return MidrollAdFragment.fetchUrl(urls[0]);
    }
        
    @Override
    protected void onPostExecute(String result) {
    }   
}
