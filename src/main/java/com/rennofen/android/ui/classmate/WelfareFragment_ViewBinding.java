/*
 * Connects WelfareFragment's view fields and reload button to ButterKnife. The constructor looks
 * up each required view in source and assigns it to the target, and unbind later clears every
 * field and the click listener.
 */
package com.rennofen.android.ui.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class WelfareFragment_ViewBinding implements Unbinder {
  private WelfareFragment target;

  /**
   * Kept so that unbind can detach the click listener from the reload button.
   */
  private View view2131296371;

  @UiThread
  public WelfareFragment_ViewBinding(final WelfareFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the view is missing from source or has
    // another type.
    target.ptr_layout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptr_layout'", PtrClassicFrameLayout.class);
    target.lv_welfare = Utils.findRequiredViewAsType(source, R.id.lv_welfare, "field 'lv_welfare'", ListView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.costTv = Utils.findRequiredViewAsType(source, R.id.costTv, "field 'costTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", ViewGroup.class);
    target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    target.loadFailedVg = Utils.findRequiredViewAsType(source, R.id.loadFailedVg, "field 'loadFailedVg'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onRefresh'");
    view2131296371 = view;
    // The debouncing listener drops a click that arrives right after another, so rapid taps run
    // onRefresh only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr_layout = null;
    target.lv_welfare = null;
    target.titleView = null;
    target.costTv = null;
    target.mEmptyView = null;
    target.loadingVg = null;
    target.loadFailedVg = null;

    view2131296371.setOnClickListener(null);
    view2131296371 = null;
  }
}
