/*
 * ButterKnife binding for the red-envelope web screen. The constructor looks up six required views
 * by id and assigns them to the activity's fields, and unbind sets all six fields back to null.
 */
package com.rennofen.android.ui.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.WebView;

public class RedWebActivity_ViewBinding implements Unbinder {
  private RedWebActivity target;

  @UiThread
  public RedWebActivity_ViewBinding(RedWebActivity target) {
    // The activity constructor binds against the window's decor view, so ids anywhere in the
    // content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedWebActivity_ViewBinding(RedWebActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.myRedVg = Utils.findRequiredViewAsType(source, R.id.myRedVg, "field 'myRedVg'", ViewGroup.class);
    // quitView is typed as plain View, so no class check is needed and findRequiredView is used.
    target.quitView = Utils.findRequiredView(source, R.id.quitView, "field 'quitView'");
    target.recieveCountTv = Utils.findRequiredViewAsType(source, R.id.recieveCountTv, "field 'recieveCountTv'", TextView.class);
    target.sendCountTv = Utils.findRequiredViewAsType(source, R.id.sendCountTv, "field 'sendCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedWebActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mWebView = null;
    target.myRedVg = null;
    target.quitView = null;
    target.recieveCountTv = null;
    target.sendCountTv = null;
  }
}
