/*
 * Binds views from a course detail layout into a CourseDetailActivity's fields and routes clicks
 * on two of them to the activity's onViewClicked, then reverses all of it in unbind. The
 * constructor looks up each view by resource id under the source view and casts it to the field's
 * type. The description string is used in the error Butterknife raises when a view is absent or of
 * another type. The two clickable views are also held here so unbind can detach their listeners
 * after the activity's fields are nulled. unbind works once; a second call throws.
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

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  private View backIvView;

  private View btnShowListView;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // This form searches the window's decor view, so the activity's content view must already be
    // set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", IjkPlayerView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    // Kept here because unbind clears the activity's field and still needs this view to remove its
    // listener.
    backIvView = view;
    // The debouncing wrapper suppresses repeat clicks arriving in quick succession. Both buttons
    // call the same onViewClicked, which gets the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.mPageList = Utils.findRequiredViewAsType(source, R.id.page_list, "field 'mPageList'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_show_list, "field 'mBtnShowList' and method 'onViewClicked'");
    target.mBtnShowList = Utils.castView(view, R.id.btn_show_list, "field 'mBtnShowList'", ImageView.class);
    btnShowListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.shareIv, "field 'shareIv'", ImageView.class);
    target.playIv = Utils.findRequiredViewAsType(source, R.id.playIv, "field 'playIv'", ImageView.class);
    target.courseList = Utils.findRequiredViewAsType(source, R.id.lst_course, "field 'courseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // Clearing target first makes any later unbind call throw here.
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

    // The anonymous listeners hold the activity, so detaching them stops the views from keeping it
    // reachable.
    backIvView.setOnClickListener(null);
    backIvView = null;
    btnShowListView.setOnClickListener(null);
    btnShowListView = null;
  }
}
