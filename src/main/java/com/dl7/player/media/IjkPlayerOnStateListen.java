/*
 * Callbacks for when playback is paused or started.
 */
package com.dl7.player.media;

public interface IjkPlayerOnStateListen {

    void onPause();
    void onStart();
}
