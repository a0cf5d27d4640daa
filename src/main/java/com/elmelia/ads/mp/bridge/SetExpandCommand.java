/*
 * Bridge command that passes its whole parameter map to the placement's setExpandProperties.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

class SetExpandCommand extends BridgeCommand {

	SetExpandCommand(Map params, MraidWebView view) {
		super(params, view);
	}

	@Override
	void execute() {
		view.getPlacement().setExpandProperties(params);
	}
}
