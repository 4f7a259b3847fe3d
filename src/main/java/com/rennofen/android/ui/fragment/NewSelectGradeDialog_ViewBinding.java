/*
 * Binds the two wheel views of a NewSelectGradeDialog and sends clicks from five views to its
 * onViewClicked. The constructor finds each view by id, throwing if one is missing, and keeps the
 * clickable ones in private fields. unbind() clears the wheel fields, removes every listener, and
 * may be called only once.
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

public class NewSelectGradeDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is what makes a second call throw.
   */
  private NewSelectGradeDialog target;

  /**
   * These fields are the only references to the views that are bound for clicks only. They are
   * kept so that unbind() can detach the listeners.
   */
  private View view2131296442;

  private View view2131296492;

  private View view2131297444;

  private View view2131297141;

  private View view2131297294;

  @UiThread
  public NewSelectGradeDialog_ViewBinding(final NewSelectGradeDialog target, View source) {
    this.target = target;

    View view;
    // Both wheels are cast to WheelView. A view of another type under either id makes the lookup
    // throw.
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.mWheelView, "field 'mWheelView'", WheelView.class);
    target.mWheelView2 = Utils.findRequiredViewAsType(source, R.id.mWheelView2, "field 'mWheelView2'", WheelView.class);
    // Each clickable view passes its clicks to the same onViewClicked, so the dialog must switch
    // on the view id. The debouncing listener ignores clicks that come too soon after one it has
    // accepted.
    view = Utils.findRequiredView(source, R.id.cancleTv, "method 'onViewClicked'");
    view2131296442 = view;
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
    // The target is copied and then cleared first, so the check below rejects a repeated unbind().
    NewSelectGradeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the wheel fields lets the dialog outlive its views without keeping them reachable.
    target.mWheelView = null;
    target.mWheelView2 = null;

    // Clearing each listener removes the anonymous listener's reference to the dialog. The view
    // field is nulled afterwards.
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
