/*
 * Binds ClassRankFragment's annotated fields to views in its layout and routes clicks on the back
 * and settings views to onViewClicked. The two view fields keep those clickable views so unbind
 * can detach their listeners.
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

public class ClassRankFragment_ViewBinding implements Unbinder {
  private ClassRankFragment target;

  private View view2131296742;

  private View view2131297652;

  @UiThread
  public ClassRankFragment_ViewBinding(final ClassRankFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or has the wrong type, naming the field in the
    // message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ivTitleBack_rank, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.ivTitleBack_rank, "field 'iv_back'", TextView.class);
    view2131296742 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName_rank, "field 'tv_titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_rank, "field 'tv_setting' and method 'onViewClicked'");
    target.tv_setting = Utils.castView(view, R.id.tv_setting_rank, "field 'tv_setting'", TextView.class);
    view2131297652 = view;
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
    ClassRankFragment target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.iv_back = null;
    target.tv_titleName = null;
    target.tv_setting = null;

    // Listeners are removed so the views no longer hold references to the fragment.
    view2131296742.setOnClickListener(null);
    view2131296742 = null;
    view2131297652.setOnClickListener(null);
    view2131297652 = null;
  }
}
