/*
 * Bridge command that reads the url parameter and passes it to the view controller's open method.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

import com.elmelia.ads.mediaplayer.SdkUtils;

class OpenUrlCommand extends BridgeCommand {

	private static String tag = OpenUrlCommand.class.getSimpleName();

	OpenUrlCommand(Map params, MraidWebView view) {
		super(params, view);
	}

	@Override
	void execute() {
		SdkUtils.logDebug(tag,"executing opne command...");
		String url = getString("url");
		view.getController().open(url);
	}

}
