/*
 * Decodes base-64 text or bytes into a new byte array. decodeString and decodeBytes narrow to
 * decodeRange, which gives a Base64Decoder a buffer of len * 3 / 4 bytes, then trims the result to
 * the decoded length. Input that is not base-64 raises IllegalArgumentException.
 */
package com.elmelia.ads.mp.bridge;

public class Base64Helper {
    private Base64Helper() {}

    public static byte[] decodeString(String input, int flags)
    {
      return decodeBytes(input.getBytes(), flags);
    }

    public static byte[] decodeBytes(byte[] input, int flags)
    {
      return decodeRange(input, 0, input.length, flags);
    }

    public static byte[] decodeRange(byte[] input, int offset, int len, int flags)
    {
      
      // For 8 input bytes the buffer holds 6; padding or skipped characters decode to fewer bytes.
      Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
      
      if (!decoder.process(input, offset, len, true))
        throw new IllegalArgumentException("bad base-64");
      
      byte[] result;
      // A full buffer is returned as is; only a shorter result is copied.
      if (decoder.outputLength == decoder.output.length)
      {
        result = decoder.output;
      }
      else
      {
        result = new byte[decoder.outputLength];
        System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
      }
      return result;

    }
}
