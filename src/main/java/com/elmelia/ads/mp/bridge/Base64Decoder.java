package com.elmelia.ads.mp.bridge;

import android.util.Base64;

/**
 * Decodes base-64 into the output array it is given, for Base64Helper.
 */
class Base64Decoder {

   final byte[] output;
   int outputLength;
   private final int flags;

   Base64Decoder(int flags, byte[] output) {
      this.flags = flags;
      this.output = output;
   }

   /** False for input that is not base-64. */
   boolean process(byte[] input, int offset, int len, boolean finish) {
      try {
         byte[] decoded = Base64.decode(input, offset, len, flags);
         System.arraycopy(decoded, 0, output, 0, decoded.length);
         outputLength = decoded.length;
         return true;
      } catch (IllegalArgumentException e) {
         return false;
      }
   }
}
