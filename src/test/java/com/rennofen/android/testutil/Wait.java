package com.rennofen.android.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Lets the main looper run while answers from the stand-in servers arrive on other threads. */
public final class Wait {
  private Wait() {}

  /** Idles the main looper until the condition holds; fails after timeoutMs. */
  public static void until(BooleanSupplier condition, long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMs + " ms");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  public static void until(BooleanSupplier condition) {
    until(condition, 30_000);
  }

  /**
   * Idles the main looper for ms of real time: answers still on their way arrive here, not in the
   * next test (call it before a screen is destroyed).
   */
  public static void settle(long ms) {
    long end = System.currentTimeMillis() + ms;
    until(() -> System.currentTimeMillis() >= end, ms + 1000);
  }
}
