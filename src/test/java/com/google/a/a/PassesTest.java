/*
 * Checks three classes that each run method a on an object of class b. The int fields of that
 * object are first filled with random words from a fixed seed. One run must leave the named fields
 * in the stated bitwise relations, and each of the 32 bit lanes must come out as if that lane had
 * been run alone. The last test checks that two of them built on one object see each other's
 * writes, and that a null object fails.
 */
package com.google.a.a;

import static com.google.StateWords.assertLanesIndependent;
import static com.google.StateWords.fill;
import static com.google.StateWords.read;
import static com.google.StateWords.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import org.junit.Test;

public class PassesTest {

  @Test
  public void passFEndsWithTheMasksItsCommentsState() throws Exception {
    b s = new b();
    fill(s, 1);
    new b$f(s).a(null, null);
    // The relations are checked on the field values read after the run, not on the seeded ones.
    assertEquals(s.ab & ~s.T, s.aL);
    assertEquals(s.T & ~s.ab, s.cb);
    // The lambda builds a fresh instance on the same object for every run and passes null
    // arguments. A bit that leaks into another lane fails the assertion named after that lane.
    assertLanesIndependent(s, () -> new b$f(s).a(null, null));
  }

  @Test
  public void passGEndsWithTheMasksOfTheUpdatedN() throws Exception {
    b s = new b();
    fill(s, 2);
    new b$g(s).a(new byte[0], new byte[3]);
    assertEquals(s.N & ~s.F, s.bt);
    assertEquals(s.bt, s.bv);
    assertEquals(s.F ^ s.N, s.aN);
    assertEquals(s.N & s.F, s.bo);
    assertEquals(s.bo, s.W);
    // ap is checked against aT, c and bk as they stand after the run.
    assertEquals(s.aT ^ (s.c | s.bk), s.ap);
    assertLanesIndependent(s, () -> new b$g(s).a(null, null));
  }

  @Test
  public void passLEndsWithTheWordsRebuiltFromA() throws Exception {
    b s = new b();
    fill(s, 3);
    new b$l(s).a(null, null);
    assertEquals(s.e ^ (s.A & ~s.cz), s.cv);
    assertEquals(s.Q & ~(s.cE ^ (s.A & s.Y)), s.bI);
    assertLanesIndependent(s, () -> new b$l(s).a(null, null));
  }

  /**
   * The copy starts from the same seeded words and runs both on its own object. This gives the
   * words expected once both have run on the shared object.
   */
  @Test
  public void passesWriteThroughTheSharedStateAndNeedOne() throws Exception {
    b shared = new b();
    int[] before = fill(shared, 4);
    b copy = new b();
    write(copy, before);
    new b$f(copy).a(null, null);
    new b$g(copy).a(null, null);

    b$f first = new b$f(shared);
    b$g second = new b$g(shared);
    first.a(null, null);
    // With seed 4 the first run must change at least one word, and reading through the second
    // instance's field a must show that change. So both hold the one object, not separate copies.
    assertFalse(Arrays.equals(before, read(second.a)));
    second.a(null, null);
    // After the second run the shared object must match the copy word for word.
    assertArrayEquals(read(copy), read(first.a));

    // A null object must make the construct-and-run lambda throw NullPointerException.
    assertThrows(NullPointerException.class, () -> new b$f(null).a(null, null));
    assertThrows(NullPointerException.class, () -> new b$g(null).a(null, null));
    assertThrows(NullPointerException.class, () -> new b$l(null).a(null, null));
  }
}
