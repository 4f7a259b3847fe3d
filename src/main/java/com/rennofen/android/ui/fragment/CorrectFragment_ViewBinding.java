/*
 * Connects a course-list fragment to its layout: the constructor looks up five views by id, casts
 * each one to its field's type and stores it on the target fragment. It also makes the reload
 * button call the fragment's onRefresh. unbind reverses all of this, and the target must not be
 * used through this binding afterwards.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.rennofen.android.R;

public class CorrectFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs. A null value means the bindings are already cleared.
   */
  private CorrectFragment target;

  /**
   * Kept only so that unbind can detach the click listener it set on the reload button.
   */
  private View btReloadView;

  @UiThread
  public CorrectFragment_ViewBinding(final CorrectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such id. The label string only names the field
    // in that error message.
    view = Utils.findRequiredView(source, R.id.ptr_correct, "field 'ptrLayout'");
    target.ptrLayout = Utils.castView(view, R.id.ptr_correct, "field 'ptrLayout'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rv_correct, "field 'rv_correct'");
    target.rv_correct = Utils.castView(view, R.id.rv_correct, "field 'rv_correct'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_no_correct, "field 'll_correct'");
    target.ll_correct = Utils.castView(view, R.id.ll_no_correct, "field 'll_correct'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.loadingVg, "field 'loadingVg'");
    target.loadingVg = Utils.castView(view, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.loadFailedVg, "field 'loadFailedVg'");
    target.loadFailedVg = Utils.castView(view, R.id.loadFailedVg, "field 'loadFailedVg'", ViewGroup.class);
    // The reload button has no field of its own; it is looked up only so that a listener can be
    // attached to it.
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onRefresh'");
    btReloadView = view;
    // The debouncing listener drops rapid repeated taps, so one burst of taps starts one reload.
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
    CorrectFragment target = this.target;
    // A second call to unbind throws instead of passing silently, because target was set to null
    // on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrLayout = null;
    target.rv_correct = null;
    target.ll_correct = null;
    target.loadingVg = null;
    target.loadFailedVg = null;

    // Removing the listener stops a late click from calling onRefresh on a fragment whose views
    // are gone.
    btReloadView.setOnClickListener(null);
    btReloadView = null;
  }
}
