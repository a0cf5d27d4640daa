package com.elmelia.ads.lightweight.mraid;

import com.elmelia.ads.mp.bridge.Base64Helper;

/**
 * Utility class for Base64 decoding
 */
public class Base64Utils {

    private Base64Utils() {

    }

    public static byte[] decode(String str, int flags) {
        // Base64 text is ASCII, so any ASCII-compatible default charset yields the same bytes.
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Base64Helper is the same decoder in the bridge package.
        return Base64Helper.decodeRange(input, offset, len, flags);
    }
}
