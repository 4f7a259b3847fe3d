/*
 * Binds CourseDetailActivity2's ten view fields from its layout, including an IjkPlayerView video
 * player, a com.tencent.smtt.sdk WebView and a RecyclerView course list. Only the back icon and
 * the show-list button get click listeners, and both forward the clicked view to the activity's
 * onViewClicked. Those two views are kept here so unbind can detach them; unbind works once, and a
 * second call throws.
 */
package com.rennofen.android.ui.selectcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dl7.player.media.IjkPlayerView;
import com.rennofen.android.R;
import com.tencent.smtt.sdk.WebView;

public class CourseDetailActivity2_ViewBinding implements Unbinder {
  private CourseDetailActivity2 target;

  private View backIvView;

  private View showListView;

  @UiThread
  public CourseDetailActivity2_ViewBinding(CourseDetailActivity2 target) {
    // Uses the window's decor view, so the content view must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity2_ViewBinding(final CourseDetailActivity2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // missing or the view has another type.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", IjkPlayerView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // Both listeners pass the view itself to onViewClicked, which has to tell back from show-list
    // by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.mPageList = Utils.findRequiredViewAsType(source, R.id.page_list, "field 'mPageList'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_show_list, "field 'mBtnShowList' and method 'onViewClicked'");
    target.mBtnShowList = Utils.castView(view, R.id.btn_show_list, "field 'mBtnShowList'", ImageView.class);
    showListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.shareIv, "field 'shareIv'", ImageView.class);
    target.playIv = Utils.findRequiredViewAsType(source, R.id.playIv, "field 'playIv'", ImageView.class);
    target.courseList = Utils.findRequiredViewAsType(source, R.id.lst_course, "field 'courseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first means a second unbind fails fast instead of repeating the work.
    CourseDetailActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.mWebView = null;
    target.topBar = null;
    target.backIv = null;
    target.titleTv = null;
    target.mPageList = null;
    target.mBtnShowList = null;
    target.shareIv = null;
    target.playIv = null;
    target.courseList = null;

    // The listeners capture the activity, so they are removed to stop the views keeping it
    // reachable.
    backIvView.setOnClickListener(null);
    backIvView = null;
    showListView.setOnClickListener(null);
    showListView = null;
  }
}
