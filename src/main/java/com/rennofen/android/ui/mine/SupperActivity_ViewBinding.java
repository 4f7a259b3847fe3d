/*
 * Connects SupperActivity to its layout: the constructor looks up the title, loading and failure
 * views and stores them in the activity's fields. It also routes reload-button clicks to
 * onViewClicked. unbind clears the fields and the listener and may be called only once.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class SupperActivity_ViewBinding implements Unbinder {
  private SupperActivity target;

  private View reloadButton;

  @UiThread
  public SupperActivity_ViewBinding(SupperActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupperActivity_ViewBinding(final SupperActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TitleView.class);
    target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    target.loadfailed = Utils.findRequiredViewAsType(source, R.id.loadfailed, "field 'loadfailed'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onViewClicked'");
    reloadButton = view;
    // The debouncing listener forwards each accepted click to the activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupperActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.loadingVg = null;
    target.loadfailed = null;

    reloadButton.setOnClickListener(null);
    reloadButton = null;
  }
}
