/*
 * In its constructor, sets the fragment's RecyclerView and SmartRefreshLayout fields to the views
 * with ids mRecyclerView and mRefreshLayout found under the given root view. unbind sets both
 * fields back to null and drops the target reference, so a bound instance can be cleared only
 * once.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.rennofen.android.R;

public class CourseListFragment3_ViewBinding implements Unbinder {
  private CourseListFragment3 target;

  @UiThread
  public CourseListFragment3_ViewBinding(CourseListFragment3 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseListFragment3 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
