package com.google.crypto.bitslice;

/** One round over a shared BitsliceState. */
interface RoundCallback {
  void transform(byte[] p, byte[] c);
}
