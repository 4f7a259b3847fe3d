/*
 * Adapts the app's ScreenListener to a two-method callback. requestScreenStateUpdate starts it
 * with a wrapper that forwards screen on and off to the given listener, and stopScreenStateUpdate
 * unregisters it.
 */
package com.quadetec.frimlibs.tools;

import android.content.Context;

import com.rennofen.android.utils.ScreenListener;

/**
 * Reports the screen going on or off, through the app's ScreenListener.
 */
public class ScreenObserver {
    private final ScreenListener mScreenListener;

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    public ScreenObserver(Context context) {
        mScreenListener = new ScreenListener(context);
    }

    public void requestScreenStateUpdate(final ScreenStateListener listener) {
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                listener.onScreenOn();
            }

            @Override
            public void onScreenOff() {
                listener.onScreenOff();
            }

            // The unlock event has no counterpart in ScreenStateListener, so it is dropped.
            @Override
            public void onUserPresent() {
            }
        });
    }

    public void stopScreenStateUpdate() {
        mScreenListener.unregisterListener();
    }
}
