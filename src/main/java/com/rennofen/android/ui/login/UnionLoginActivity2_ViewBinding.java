/*
 * Connects UnionLoginActivity2 to its inflated layout. The constructor finds the rule text view
 * and stores it on the activity. It also finds three clickable views and sends each click to the
 * activity's onViewClicked. Those views are kept in fields so that unbind can detach their
 * listeners and drop every reference to the activity.
 */
package com.rennofen.android.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class UnionLoginActivity2_ViewBinding implements Unbinder {
  private UnionLoginActivity2 target;

  private View viewWxVg;

  private View viewPhoneVg;

  private View viewToRegistTv;

  @UiThread
  public UnionLoginActivity2_ViewBinding(UnionLoginActivity2 target) {
    // The search starts at the window's decor view, so any view in the activity's layout can be
    // found. The layout must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnionLoginActivity2_ViewBinding(final UnionLoginActivity2 target, View source) {
    this.target = target;

    View view;
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.ruleTv, "field 'ruleTv'", 
        TextView.class);
    // findRequiredView throws if the id is not found, and the quoted description names the binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.wxVg, "method 'onViewClicked'");
    viewWxVg = view;
    // All three listeners call the same handler, so onViewClicked must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneVg, "method 'onViewClicked'");
    viewPhoneVg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toRegistTv, "method 'onViewClicked'");
    viewToRegistTv = view;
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
    UnionLoginActivity2 target = this.target;
    // A second unbind call fails here instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleTv = null;

    // Clearing the listener stops the view from keeping the activity reachable through the
    // anonymous listener.
    viewWxVg.setOnClickListener(null);
    viewWxVg = null;
    viewPhoneVg.setOnClickListener(null);
    viewPhoneVg = null;
    viewToRegistTv.setOnClickListener(null);
    viewToRegistTv = null;
  }
}
