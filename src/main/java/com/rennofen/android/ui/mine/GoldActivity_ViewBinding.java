/*
 * Binds GoldActivity's title, loading and failure views and connects the reload button to
 * onViewClicked through a debouncing listener. unbind clears every reference and throws if called
 * a second time.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class GoldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private GoldActivity target;

  /**
   * Kept so that unbind can detach its click listener.
   */
  private View btReloadView;

  @UiThread
  public GoldActivity_ViewBinding(GoldActivity target) {
    // Looks views up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldActivity_ViewBinding(final GoldActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TitleView.class);
    target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    target.loadfailed = Utils.findRequiredViewAsType(source, R.id.loadfailed, "field 'loadfailed'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onViewClicked'");
    btReloadView = view;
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
    GoldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.loadingVg = null;
    target.loadfailed = null;

    btReloadView.setOnClickListener(null);
    btReloadView = null;
  }
}
