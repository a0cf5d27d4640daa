package com.elmelia.ads.lightweight.mraid;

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
        // The buffer is sized at 3/4 of the input length; for example "AA==" gives 3 slots but
        // only 1 decoded byte, so the result is trimmed below.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3/4]);
        // true marks this as the final chunk. Malformed input throws IllegalArgumentException.
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        byte[] output;
        // When the buffer is exactly full it is returned as is, with no copy.
        if (decoder.position == decoder.buffer.length) {
            output = decoder.buffer;
        } else {
            output = new byte[decoder.position];
            System.arraycopy(decoder.buffer, 0, output, 0, decoder.position);
        }
        return output;
    }
}
