/*
 * Bridge command that expands the placement using the requested height and URL, together with the
 * custom-close and orientation-lock flags.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

import com.elmelia.ads.mediaplayer.SdkUtils;

class ExpandCommand extends BridgeCommand {
	private static String tag = ExpandCommand.class.getSimpleName();

	ExpandCommand(Map params, MraidWebView view) {
		super(params, view);
	}

	@Override
	void execute() {

		// the requested width is read but not used; the default width is always passed on
		getInt("w");
		SdkUtils.logDebug(tag, "width1 in expand: "+ -1);
		int h = getInt("h");
		String url = getString("url");
		boolean shouldUseCustomClose = getBoolean("shouldUseCustomClose");
		boolean lockOrientation = getBoolean("lockOrientation");

		int intw = view.getPlacement().defaultWidth;

		// A height of zero or less, for example 0, becomes the placement's defaultHeight, while
		// 250 passes through unchanged.
		h = (h <= 0) ? view.getPlacement().defaultHeight : h;

		view.getPlacement().expand(url, intw, h, shouldUseCustomClose,
				lockOrientation);
	}

}
