/*
 * Fills MainActivity's bound fields: each required view is looked up by id under the source view,
 * which is the window's decor view by default, and checked against its type, and the tab title
 * array is read from resources. unbind clears the view fields and the target, so a second call
 * fails.
 */
package com.rennofen.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mContentFl = Utils.findRequiredViewAsType(source, R.id.mContentFl, "field 'mContentFl'", FrameLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.classVg = Utils.findRequiredViewAsType(source, R.id.classVg, "field 'classVg'", LinearLayout.class);
    // The list keeps id order: study, course, then the wo tab, and that order decides each tab
    // view's index in MainActivity.
    target.mTabViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.mainStudyTab, "field 'mTabViews'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.mainCourseTab, "field 'mTabViews'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.mainWoTab, "field 'mTabViews'", ViewGroup.class));

    target.mTabTitles = source.getContext().getResources().getStringArray(R.array.main_tab_lables1);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against double unbinding; the title array is left in place since it holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentFl = null;
    target.ll_bottom = null;
    target.classVg = null;
    target.mTabViews = null;
  }
}
