package com.google.a.a;

/** One pass over a shared b_2 state. */
interface b$a {
  void a(byte[] a, byte[] b);
}
