/*
 * Butter Knife binding that fills VideoViewActivity2's mVideoPlayer and thumeIv fields from the
 * layout and sets them back to null on unbind.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dl7.player.media.IjkPlayerView;
import com.rennofen.android.R;

public class VideoViewActivity2_ViewBinding implements Unbinder {
  private VideoViewActivity2 target;

  @UiThread
  public VideoViewActivity2_ViewBinding(VideoViewActivity2 target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoViewActivity2_ViewBinding(VideoViewActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another type; the quoted text names
    // the field in that error.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.mVideoPlayer, "field 'mVideoPlayer'", IjkPlayerView.class);
    target.thumeIv = Utils.findRequiredViewAsType(source, R.id.thumeIv, "field 'thumeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewActivity2 target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.thumeIv = null;
  }
}
