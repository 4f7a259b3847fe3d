/*
 * Connects DownLoadFragment's annotated view fields to views found by id in the inflated layout,
 * and sends taps on tv_select to onViewClicked through a debouncing listener that suppresses rapid
 * repeat taps. Each lookup throws when the view is missing or of another type. unbind clears the
 * fields and the listener, and a second call throws IllegalStateException.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class DownLoadFragment_ViewBinding implements Unbinder {
  private DownLoadFragment target;

  private View tvSelectView;

  @UiThread
  public DownLoadFragment_ViewBinding(final DownLoadFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    // The view is kept so unbind can remove its click listener.
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
    target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
    target.ll_nullList = Utils.findRequiredViewAsType(source, R.id.ll_null_list, "field 'll_nullList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets a repeated unbind be detected by the null check.
    this.target = null;

    target.tvSelect = null;
    target.tvDownload = null;
    target.pbDownload = null;
    target.rvDownload = null;
    target.ll_nullList = null;

    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
  }
}
