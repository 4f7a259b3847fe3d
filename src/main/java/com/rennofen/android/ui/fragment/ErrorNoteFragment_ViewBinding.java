/*
 * Connects ErrorNoteFragment to its inflated layout through Butter Knife. The constructor looks up
 * the five views by id, stores them in the fragment's fields, and sends clicks on the reload
 * button to onRefresh. unbind clears those fields and the click listener, and it may run only
 * once.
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

public class ErrorNoteFragment_ViewBinding implements Unbinder {
  private ErrorNoteFragment target;

  /**
   * The reload button is kept so that unbind can remove its click listener.
   */
  private View reloadView;

  @UiThread
  public ErrorNoteFragment_ViewBinding(ErrorNoteFragment target, View source) {
    this.target = target;

    // Each text names the field for the error that is raised when the view is missing or has
    // another type.
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.prl_frame, "field 'ptrLayout'", PtrClassicFrameLayout.class);
    target.rv_wrong = Utils.findRequiredViewAsType(source, R.id.rv_wrong, "field 'rv_wrong'", ListView.class);
    target.ll_noError = Utils.findRequiredViewAsType(source, R.id.ll_no_error, "field 'll_noError'", LinearLayout.class);
    target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    target.loadFailedVg = Utils.findRequiredViewAsType(source, R.id.loadFailedVg, "field 'loadFailedVg'", ViewGroup.class);
    View view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onRefresh'");
    reloadView = view;
    // Butter Knife's debouncing listener ignores a click that comes while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorNoteFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrLayout = null;
    target.rv_wrong = null;
    target.ll_noError = null;
    target.loadingVg = null;
    target.loadFailedVg = null;

    // The listener is removed so the button no longer refers back to the fragment.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
