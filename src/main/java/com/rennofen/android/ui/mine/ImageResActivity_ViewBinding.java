/*
 * Binds ImageResActivity's title bar field, either from the window's decor view or from a given
 * root view, and clears it on unbind.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class ImageResActivity_ViewBinding implements Unbinder {
  private ImageResActivity target;

  @UiThread
  public ImageResActivity_ViewBinding(ImageResActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole content set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageResActivity_ViewBinding(ImageResActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageResActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
