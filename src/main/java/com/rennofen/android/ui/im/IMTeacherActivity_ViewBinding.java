/*
 * Binds an IMTeacherActivity's web view field and back-button click. The one-argument constructor
 * uses the activity window's decor view as the root, the two-argument one looks up both views, and
 * unbind clears the field and the listener.
 */
package com.rennofen.android.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.tencent.smtt.sdk.WebView;

public class IMTeacherActivity_ViewBinding implements Unbinder {
  private IMTeacherActivity target;

  private View backIvView;

  @UiThread
  public IMTeacherActivity_ViewBinding(IMTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMTeacherActivity_ViewBinding(final IMTeacherActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // backIv is looked up only for its click; no field holds it, so this class keeps it to clear
    // the listener later.
    view = Utils.findRequiredView(source, R.id.backIv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IMTeacherActivity target = this.target;
    // Bindings can be cleared once only; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
