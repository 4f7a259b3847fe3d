package com.dl7.player.media;

/**
 * Description：Player全屏/小屏状态监听器
 */
public interface IjkVideoPlayerScreenListener {
    /**
     * 全屏回调
     */
    void onFullScreen();
    /**
     * 小屏回调
     */
    void onSmallScreen();
}
