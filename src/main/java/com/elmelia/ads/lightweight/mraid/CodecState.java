/*
 * Abstract holder of a public, mutable byte buffer and an index into it, for subclasses.
 */
package com.elmelia.ads.lightweight.mraid;

abstract class CodecState {
    public byte[] buffer;
    public int position;
}
