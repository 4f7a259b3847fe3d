/*
 * Connects ActivityFragment's fields and click handler to views inside its inflated layout. The
 * constructor finds contentIv, which is assigned to the field and also clickable, and delIv, which
 * is clickable only, and routes clicks from both to onViewClicked. unbind detaches the listeners
 * and clears the field and may run only once per binding.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class ActivityFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private ActivityFragment target;

  /**
   * Both views are kept so unbind can remove their listeners.
   */
  private View contentIvView;
  private View delIvView;

  @UiThread
  public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description string
    // in its error message.
    view = Utils.findRequiredView(source, R.id.contentIv, "field 'contentIv' and method 'onViewClicked'");
    target.contentIv = Utils.castView(view, R.id.contentIv, "field 'contentIv'", ImageView.class);
    contentIvView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, which
    // guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delIv, "method 'onViewClicked'");
    delIvView = view;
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
    ActivityFragment target = this.target;
    // A second unbind fails fast instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentIv = null;

    contentIvView.setOnClickListener(null);
    contentIvView = null;
    delIvView.setOnClickListener(null);
    delIvView = null;
  }
}
