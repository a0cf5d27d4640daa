/*
 * Checks the round callback over a BitsliceState filled with random words. One transform must
 * leave the named slices in the stated relations and keep its 32 bit lanes apart. Callbacks built
 * on one state must share it, and a null state must fail.
 */
package com.google.crypto.bitslice;

import static com.google.StateWords.assertLanesIndependent;
import static com.google.StateWords.fill;
import static com.google.StateWords.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StateRoundCallbackTest {

  @Test
  public void transformEndsWithTheStatedSlicesAndKeepsLanesApart() throws Exception {
    BitsliceState s = new BitsliceState();
    fill(s, 5);
    new StateRoundCallback(s).transform(null, new byte[7]);
    assertEquals(s.slice57 & ~(s.slice35 & ~s.slice27), s.slice13);
    assertEquals(((s.slice27 | s.slice35) ^ s.slice97) | s.slice57, s.slice130);
    assertLanesIndependent(s, () -> new StateRoundCallback(s).transform(null, null));
  }

  @Test
  public void callbacksShareTheStateAndNeedOne() throws Exception {
    BitsliceState s = new BitsliceState();
    fill(s, 6);
    StateRoundCallback one = new StateRoundCallback(s);
    StateRoundCallback other = new StateRoundCallback(s);
    one.transform(null, null);
    // Both callbacks expose the very object they were built on, so a run through one is visible
    // through the other.
    assertSame(one.cipher, other.cipher);
    int[] afterOne = read(s);
    // Refilling with seed 6 restores the starting words, so the second callback's run must give
    // the same words as the first.
    fill(s, 6);
    other.transform(null, null);
    assertArrayEquals(afterOne, read(one.cipher));

    assertThrows(NullPointerException.class, () -> new StateRoundCallback(null).transform(null, null));
  }
}
