/*
 * Shows the shake page as its own screen. onCreate builds a ViewShake as the whole content view,
 * makes the status bar transparent with dark text, and calls the view's Init. onDestroy calls
 * DoDestroy on that same view before the base teardown. While the page is in front, the hardware
 * volume keys change the music stream.
 */
package com.rennofen.android.ui.shake;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.widget.ViewShake;

/**
 * desc:摇一摇功能页面，内容由 ViewShake 提供
 */
public class ShakeActivity extends BaseActivity  {
    private ViewShake mPageShake;
    /**
     * Fetched in onCreate; onKeyDown uses it without a null check, so it relies on onCreate having
     * run.
     */
    private AudioManager audio;

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so onDestroy releases the same instance that was shown.
        mPageShake = new ViewShake(this);
        setContentView(mPageShake);
        //沉浸状态栏
        StatusBarUtil.transparencyBar(this);
        //黑色字体
        StatusBarUtil.StatusBarLightMode(this);
        //调整音量
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mPageShake.Init();
    }

    public static void startActivity(Context context){
        Intent intent=new Intent(context,ShakeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        mPageShake.DoDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys adjust STREAM_MUSIC, showing the volume UI and playing a click.
                // Returning true consumes the key, so the base class never handles it.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                // Every other key goes to the base handling unchanged.
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
