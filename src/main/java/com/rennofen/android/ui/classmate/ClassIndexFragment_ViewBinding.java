/*
 * Binds ClassIndexFragment's views: the constructor finds the WebView and three TextViews in the
 * inflated layout, assigns them to the fragment's fields, and routes clicks on the settings and
 * home views to onViewClicked. unbind clears those fields and listeners, and it may be called only
 * once.
 */
package com.rennofen.android.ui.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.tencent.smtt.sdk.WebView;

public class ClassIndexFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private ClassIndexFragment target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View view2131297651;

  private View view2131296746;

  @UiThread
  public ClassIndexFragment_ViewBinding(final ClassIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_class, "field 'tv_setting' and method 'onViewClicked'");
    target.tv_setting = Utils.castView(view, R.id.tv_setting_class, "field 'tv_setting'", TextView.class);
    view2131297651 = view;
    // The debouncing listener ignores further clicks until a posted reset runs, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'tv_home' and method 'onViewClicked'");
    target.tv_home = Utils.castView(view, R.id.iv_back_home, "field 'tv_home'", TextView.class);
    view2131296746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_className = Utils.findRequiredViewAsType(source, R.id.tv_class_name_index, "field 'tv_className'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tv_setting = null;
    target.tv_home = null;
    target.tv_className = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    view2131297651.setOnClickListener(null);
    view2131297651 = null;
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
  }
}
