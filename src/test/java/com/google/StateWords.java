package com.google;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Reads and writes every word field of a bitsliced state, for the cipher pass tests. */
public final class StateWords {

  private StateWords() {}

  private static List<Field> fields(Object state) {
    List<Field> out = new ArrayList<>();
    for (Field f : state.getClass().getDeclaredFields()) {
      if (!Modifier.isStatic(f.getModifiers())) {
        f.setAccessible(true);
        out.add(f);
      }
    }
    return out;
  }

  public static int[] read(Object state) throws IllegalAccessException {
    List<Field> fs = fields(state);
    int[] words = new int[fs.size()];
    for (int i = 0; i < words.length; i++) {
      words[i] = fs.get(i).getInt(state);
    }
    return words;
  }

  public static void write(Object state, int[] words) throws IllegalAccessException {
    List<Field> fs = fields(state);
    for (int i = 0; i < words.length; i++) {
      fs.get(i).setInt(state, words[i]);
    }
  }

  public static int[] fill(Object state, long seed) throws IllegalAccessException {
    Random random = new Random(seed);
    int[] words = new int[fields(state).size()];
    for (int i = 0; i < words.length; i++) {
      words[i] = random.nextInt();
    }
    write(state, words);
    return words;
  }

  /**
   * Runs the pass once on random whole words, then once per bit lane on the same input masked to
   * that lane alone, and checks that every lane of the whole-word result matches its own run.
   */
  public static void assertLanesIndependent(Object state, Runnable pass)
      throws IllegalAccessException {
    int[] input = fill(state, 42);
    pass.run();
    int[] whole = read(state);
    for (int lane = 0; lane < 32; lane++) {
      int mask = 1 << lane;
      int[] masked = new int[input.length];
      int[] expected = new int[input.length];
      for (int i = 0; i < input.length; i++) {
        masked[i] = input[i] & mask;
        expected[i] = whole[i] & mask;
      }
      write(state, masked);
      pass.run();
      assertArrayEquals("lane " + lane, expected, read(state));
    }
  }
}
