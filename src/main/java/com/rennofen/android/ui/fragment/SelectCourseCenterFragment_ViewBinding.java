/*
 * Binds SelectCourseCenterFragment's web view from the fragment's root view and nulls it on
 * unbind.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.tencent.smtt.sdk.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class SelectCourseCenterFragment_ViewBinding implements Unbinder {
  private SelectCourseCenterFragment target;

  @UiThread
  public SelectCourseCenterFragment_ViewBinding(SelectCourseCenterFragment target, View source) {
    this.target = target;

    // The field name webView differs from the id webViewSelectCenter; the error message quotes the
    // field's name. The type is com.tencent.smtt.sdk's WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webViewSelectCenter, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCourseCenterFragment target = this.target;
    // unbind can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
