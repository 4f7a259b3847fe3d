/*
 * Links TelephoneActivity's view fields to its layout and sends clicks on commitTv to its
 * onViewClicked. The two-argument constructor finds each required view by id and casts it to the
 * field's type. unbind later clears those fields and removes the click listener, and it may run
 * only once per binding.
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
import com.rennofen.android.widget.ClearEditText;
import com.rennofen.android.widget.TitleView;

public class TelephoneActivity_ViewBinding implements Unbinder {
  private TelephoneActivity target;

  private View commitTvView;

  @UiThread
  public TelephoneActivity_ViewBinding(TelephoneActivity target) {
    // Uses the window's decor view as the root for finding the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelephoneActivity_ViewBinding(final TelephoneActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.commitTv, "field 'commitTv' and method 'onViewClicked'");
    target.commitTv = Utils.castView(view, R.id.commitTv, "field 'commitTv'", TextView.class);
    // Keeps the clicked view so unbind can remove its listener after the activity's field is
    // cleared.
    commitTvView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start two
    // phone checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TelephoneActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.phoneEt = null;
    target.commitTv = null;

    commitTvView.setOnClickListener(null);
    commitTvView = null;
  }
}
