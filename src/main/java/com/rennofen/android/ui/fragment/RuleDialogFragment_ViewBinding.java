/*
 * Connects a RuleDialogFragment to its inflated view. The constructor looks up ruleTv and the two
 * buttons, stores the text view on the fragment, and routes both buttons' clicks to the one
 * onViewClicked, which tells them apart by view id. unbind reverses all of this and may run only
 * once.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class RuleDialogFragment_ViewBinding implements Unbinder {
  private RuleDialogFragment target;

  private View viewOkTv;

  private View viewNoTv;

  @UiThread
  public RuleDialogFragment_ViewBinding(final RuleDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a layout
    // mismatch fails at bind time.
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.okTv, "method 'onViewClicked'");
    viewOkTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.noTv, "method 'onViewClicked'");
    viewNoTv = view;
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
    RuleDialogFragment target = this.target;
    // target is cleared just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleTv = null;

    viewOkTv.setOnClickListener(null);
    viewOkTv = null;
    viewNoTv.setOnClickListener(null);
    viewNoTv = null;
  }
}
