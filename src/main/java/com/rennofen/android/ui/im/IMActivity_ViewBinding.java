/*
 * Binds IMActivity's title bar and web view, searched from the window's decor view unless a root
 * is given, and nulls both on unbind.
 */
package com.rennofen.android.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.WebView;

public class IMActivity_ViewBinding implements Unbinder {
  private IMActivity target;

  @UiThread
  public IMActivity_ViewBinding(IMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMActivity_ViewBinding(IMActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    // This is com.tencent.smtt.sdk's WebView, not android.webkit's, so the layout must use that
    // class or the type check throws.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMActivity target = this.target;
    // unbind can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.webView = null;
  }
}
