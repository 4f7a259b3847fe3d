/*
 * Connects UnionLoginActivity to its inflated layout. The rule text view is looked up and assigned
 * to the activity. Five clickable views, including two separate back views, are wired to the
 * single onViewClicked handler, which must switch on the view id. Each clickable view is also held
 * in its own field so that unbind can remove its listener. unbind nulls the activity field and
 * every listener, and it may run only once.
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

public class UnionLoginActivity_ViewBinding implements Unbinder {
  private UnionLoginActivity target;

  private View viewWxVg;

  private View viewPhoneVg;

  private View viewToRegistTv;

  private View viewBackTv;

  private View viewMBackTv;

  @UiThread
  public UnionLoginActivity_ViewBinding(UnionLoginActivity target) {
    // The lookup starts at the window's decor view, so the whole activity layout is searched. The
    // content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnionLoginActivity_ViewBinding(final UnionLoginActivity target, View source) {
    this.target = target;

    View view;
    // This lookup fails if the id is missing or the view is not a TextView, and the quoted field
    // name appears in the error.
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.ruleTv, "field 'ruleTv'", 
        TextView.class);
    view = Utils.findRequiredView(source, R.id.wxVg, "method 'onViewClicked'");
    viewWxVg = view;
    // The debouncing listener ignores further debounced clicks until the main thread re-enables
    // them, so a quick double tap calls the handler once.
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
    // Both back views feed the same handler, so they can only behave differently if onViewClicked
    // checks their ids.
    view = Utils.findRequiredView(source, R.id.backTv, "method 'onViewClicked'");
    viewBackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBackTv, "method 'onViewClicked'");
    viewMBackTv = view;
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
    UnionLoginActivity target = this.target;
    // Calling unbind twice throws here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleTv = null;

    // Listeners are removed before the fields are nulled, since the stored views are the only
    // handles left to reach them.
    viewWxVg.setOnClickListener(null);
    viewWxVg = null;
    viewPhoneVg.setOnClickListener(null);
    viewPhoneVg = null;
    viewToRegistTv.setOnClickListener(null);
    viewToRegistTv = null;
    viewBackTv.setOnClickListener(null);
    viewBackTv = null;
    viewMBackTv.setOnClickListener(null);
    viewMBackTv = null;
  }
}
