package com.rennofen.android.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

/**
 * Taps a view and lets the main looper run: butterknife's click listeners take one click a frame
 * and let the next in through a post, which must run before the next tap (and before the test ends,
 * as the flag is static).
 */
public final class Tap {
    private Tap() {}

    public static void on(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
