package com.elmelia.ads.lightweight;

/**
 * The kinds of ads a host lets through, given to AdTargeting.setCustomParams.
 */
public enum FilterType {
    ALL
}
