/*
 * Wires a SelectMaterialDialog to its inflated layout. The constructor finds the wheel view and
 * five clickable views inside source. It stores the wheel in the dialog's mWheelView field and
 * sends every click on the five views to the dialog's single onViewClicked method. The clickable
 * views are kept in fields so unbind can later remove their listeners. unbind may run only once
 * per binding; a second call throws.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.wheel.widget.WheelView;

public class SelectMaterialDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value is what tells a later unbind call that the binding
   * is already released.
   */
  private SelectMaterialDialog target;

  private View view2131296442;

  private View view2131296492;

  private View view2131297444;

  private View view2131297141;

  private View view2131297294;

  @UiThread
  public SelectMaterialDialog_ViewBinding(final SelectMaterialDialog target, View source) {
    this.target = target;

    View view;
    // Fails at bind time, instead of later with a null field, if the layout has no such view or it
    // is not a WheelView.
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.mWheelView, "field 'mWheelView'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.cancleTv, "method 'onViewClicked'");
    view2131296442 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap cannot call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitTv, "method 'onViewClicked'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topVg, "method 'onViewClicked'");
    view2131297444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pageFl, "method 'onViewClicked'");
    view2131297141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onViewClicked'");
    view2131297294 = view;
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
    // The target is copied to a local so the field can be nulled first; any later unbind call then
    // hits the exception below.
    SelectMaterialDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelView = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the dialog. Views that outlive the binding then no longer keep the dialog alive.
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131297444.setOnClickListener(null);
    view2131297444 = null;
    view2131297141.setOnClickListener(null);
    view2131297141 = null;
    view2131297294.setOnClickListener(null);
    view2131297294 = null;
  }
}
