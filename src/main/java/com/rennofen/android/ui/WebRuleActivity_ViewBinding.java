/*
 * Butter Knife binding that fills WebRuleActivity's titleView and webView fields from the layout
 * and sets them back to null on unbind.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.CustomWebView;
import com.rennofen.android.widget.TitleView;

public class WebRuleActivity_ViewBinding implements Unbinder {
  private WebRuleActivity target;

  @UiThread
  public WebRuleActivity_ViewBinding(WebRuleActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebRuleActivity_ViewBinding(WebRuleActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    // The webView field is bound as a CustomWebView; a view of another type under this id makes
    // binding fail.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebRuleActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.webView = null;
  }
}
