/*
 * Fills StudyBottomFragment2's RecyclerView and SmartRefreshLayout fields from source and clears
 * them in unbind. No listeners are attached, and a second unbind throws.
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

public class StudyBottomFragment2_ViewBinding implements Unbinder {
  private StudyBottomFragment2 target;

  @UiThread
  public StudyBottomFragment2_ViewBinding(StudyBottomFragment2 target, View source) {
    this.target = target;

    // Either lookup throws if the layout lacks the view or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled first, so a repeated unbind fails at the check below.
    StudyBottomFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
