package com.elmelia.ads.mediaplayer;

public enum AdPlacement {

	/** Unknown placement */
	UNKNOWN("0"),

	/** Ad is in the first view of the publisher's content (no scrolling) */
	ABOVE_THE_FOLD("1"),

	/** Deprecated placement */
	DEPRECATED("2"),

	/** Ad is below the first content view, requiring scrolling */
	BELOW_THE_FOLD("3"),

	/** Ad is at the top of the page */
	HEADER("4"),

	/** Ad is at the bottom of the page */
	FOOTER("5"),

	/** Ad is off to one side */
	SIDEBAR("6"),
	/** Ad covers the entire view */
	FULL_SCREEN("7");

	private String code;

	AdPlacement(String code) {
		this.code = code;
	}

	/**
	 * Returns the code rather than the constant name, e.g. SIDEBAR gives "6".
	 */
	public String toString() {
		return code;
	}

}
