/*
 * Binds OrderListActivity's five @BindView fields to the layout and sends clicks on notice_tv and
 * bt_reload to its onViewClicked. Those two views have no activity fields, so they are kept here
 * only for unbind, which runs once. unbind nulls the activity's view fields and removes both
 * listeners.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View viewNoticeTv;

  private View viewBtReload;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils throws if any of these ids is missing or has the wrong view type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.loadfailed = Utils.findRequiredViewAsType(source, R.id.loadfailed, "field 'loadfailed'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'mRecycleView'", RecyclerView.class);
    // Bound for its click only; the activity's handler has no case for this id.
    view = Utils.findRequiredView(source, R.id.notice_tv, "method 'onViewClicked'");
    viewNoticeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onViewClicked'");
    viewBtReload = view;
    // Clicks go to onViewClicked, which maps bt_reload to onRefresh.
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
    OrderListActivity target = this.target;
    // A second unbind call fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.loading = null;
    target.loadfailed = null;
    target.mEmptyView = null;
    target.mRecycleView = null;

    // Listeners are removed through the saved views, because the activity holds no reference to
    // either one.
    viewNoticeTv.setOnClickListener(null);
    viewNoticeTv = null;
    viewBtReload.setOnClickListener(null);
    viewBtReload = null;
  }
}
