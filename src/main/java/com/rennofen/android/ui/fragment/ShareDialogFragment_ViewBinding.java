/*
 * Attaches click listeners for a ShareDialogFragment. Five views in source are looked up: the
 * three share buttons, cancel and the root group. Each click on them is passed to the fragment's
 * onViewClicked, and no fields of the fragment are filled. The views are held here so unbind can
 * remove the listeners; a second unbind throws.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  /**
   * Also acts as the guard for unbind: it is null once the binding has been released.
   */
  private ShareDialogFragment target;

  private View view2131297757;

  private View view2131297230;

  private View view2131297229;

  private View view2131296442;

  private View view2131297293;

  @UiThread
  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no such view.
    view = Utils.findRequiredView(source, R.id.wxShareTv, "method 'onViewClicked'");
    view2131297757 = view;
    // The debouncing listener drops a click that arrives before the previous one has finished, so
    // a double tap cannot trigger two share calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quanShareTv, "method 'onViewClicked'");
    view2131297230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqShareTv, "method 'onViewClicked'");
    view2131297229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancleTv, "method 'onViewClicked'");
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootVg, "method 'onViewClicked'");
    view2131297293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This works on the field directly. The anonymous listeners use the constructor's final
    // parameter, so nulling this field does not change what they call; that is why the listeners
    // are removed below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297757.setOnClickListener(null);
    view2131297757 = null;
    view2131297230.setOnClickListener(null);
    view2131297230 = null;
    view2131297229.setOnClickListener(null);
    view2131297229 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131297293.setOnClickListener(null);
    view2131297293 = null;
  }
}
