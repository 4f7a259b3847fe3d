/*
 * Binds ExperienceIntroduceWebActivity's web view, loading overlay and title bar by id under a
 * root view, and clears them again in unbind.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.WebView;

public class ExperienceIntroduceWebActivity_ViewBinding implements Unbinder {
  private ExperienceIntroduceWebActivity target;

  @UiThread
  public ExperienceIntroduceWebActivity_ViewBinding(ExperienceIntroduceWebActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExperienceIntroduceWebActivity_ViewBinding(ExperienceIntroduceWebActivity target,
      View source) {
    this.target = target;

    target.webView_full = Utils.findRequiredViewAsType(source, R.id.webView_full, "field 'webView_full'", WebView.class);
    // The loadingVg view fills the field named emptyView.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'emptyView'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceIntroduceWebActivity target = this.target;
    // Only one unbind is allowed; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView_full = null;
    target.emptyView = null;
    target.titleView = null;
  }
}
