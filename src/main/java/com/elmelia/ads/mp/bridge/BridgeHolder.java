/*
 * Wrapper holding one MraidWebView reference, returned by getBridge.
 */
package com.elmelia.ads.mp.bridge;

class BridgeHolder {

	private final MraidWebView bridge;

	BridgeHolder(MraidWebView bridge) {
		this.bridge = bridge;
	}

	public MraidWebView getBridge() {
		return this.bridge;
	}

}
