/*
 * Binds UnloginSelectGradeDialog's two lists and its commit button by id, and routes clicks on the
 * commit button and the close icon to onViewClicked. unbind clears those fields and listeners and
 * throws if called a second time.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class UnloginSelectGradeDialog_ViewBinding implements Unbinder {
  private UnloginSelectGradeDialog target;

  private View commitView;
  private View dimissView;

  @UiThread
  public UnloginSelectGradeDialog_ViewBinding(final UnloginSelectGradeDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing from the layout or has another type.
    target.gradeRv = Utils.findRequiredViewAsType(source, R.id.gradeRv, "field 'gradeRv'", RecyclerView.class);
    target.bookRv = Utils.findRequiredViewAsType(source, R.id.bookRv, "field 'bookRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.commitTv, "field 'commitTv' and method 'onViewClicked'");
    target.commitTv = Utils.castView(view, R.id.commitTv, "field 'commitTv'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // dimissIv has no field on the dialog; it is kept here only so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.dimissIv, "method 'onViewClicked'");
    dimissView = view;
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
    UnloginSelectGradeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradeRv = null;
    target.bookRv = null;
    target.commitTv = null;

    // Detaching the listeners drops each view's reference back to the dialog.
    commitView.setOnClickListener(null);
    commitView = null;
    dimissView.setOnClickListener(null);
    dimissView = null;
  }
}
