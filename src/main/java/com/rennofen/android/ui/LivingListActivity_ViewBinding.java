/*
 * Connects LivingListActivity's annotated fields to views found by id and routes the reload
 * button's clicks to onViewClicked; unbind reverses both. Lookups throw an exception naming the
 * field when a view is missing or has the wrong type, so layout ids and field types must match.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class LivingListActivity_ViewBinding implements Unbinder {
  private LivingListActivity target;

  private View viewBtReload;

  @UiThread
  public LivingListActivity_ViewBinding(LivingListActivity target) {
    // Uses the window's decor view as the root, so every id must be somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivingListActivity_ViewBinding(final LivingListActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    target.loadFailedVg = Utils.findRequiredViewAsType(source, R.id.loadFailedVg, "field 'loadFailedVg'", ViewGroup.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onViewClicked'");
    viewBtReload = view;
    // The debouncing listener drops a click that arrives too soon after another, so a double tap
    // starts only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingListActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.loadingVg = null;
    target.loadFailedVg = null;
    target.emptyView = null;
    target.mRecyclerView = null;

    // Removing the listener drops the button's reference back to the activity.
    viewBtReload.setOnClickListener(null);
    viewBtReload = null;
  }
}
