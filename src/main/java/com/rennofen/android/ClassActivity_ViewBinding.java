/*
 * Binds ClassActivity's content frame and its four tab views from a view tree, and clears those
 * fields again on unbind.
 */
package com.rennofen.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ClassActivity_ViewBinding implements Unbinder {
  private ClassActivity target;

  @UiThread
  public ClassActivity_ViewBinding(ClassActivity target) {
    // Searches for the views in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassActivity_ViewBinding(ClassActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes the lookup throw, and the message names
    // the field.
    target.mContentFl = Utils.findRequiredViewAsType(source, R.id.mContentFl, "field 'mContentFl'", FrameLayout.class);
    // The list order is index, chat, welfare, rank, and the activity's tab indexes depend on this
    // order.
    target.mTabViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.classIndexTab, "field 'mTabViews'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.classChatTab, "field 'mTabViews'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.classWelfareTab, "field 'mTabViews'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.ClassRankTab, "field 'mTabViews'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentFl = null;
    target.mTabViews = null;
  }
}
