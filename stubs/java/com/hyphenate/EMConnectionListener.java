package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMConnectionListener: told when the in-process IM client
 * connects (login) and when it is cut off, with an {@link EMError} code.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
