/*
 * Copies the views of ClassChatFragment's layout into its annotated fields, and clears them again.
 * The constructor looks up each id in the source view; the findRequired helpers throw if a view is
 * missing or of the wrong type. unbind nulls every field and then the binder's own target, so a
 * second unbind throws.
 */
package com.rennofen.android.ui.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class ClassChatFragment_ViewBinding implements Unbinder {
  private ClassChatFragment target;

  @UiThread
  public ClassChatFragment_ViewBinding(ClassChatFragment target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_class_chat, "field 'viewpager'", ViewPager.class);
    target.tabview = Utils.findRequiredViewAsType(source, R.id.tabview_class_chat, "field 'tabview'", TabLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.selectVg = Utils.findRequiredViewAsType(source, R.id.selectVg, "field 'selectVg'", ViewGroup.class);
    target.quitView = Utils.findRequiredView(source, R.id.quitView, "field 'quitView'");
    // The list order mrRb, xbRb, bfRb, gxRb sets the indices that ClassChatFragment passes to
    // MemberFragment.getData.
    target.mRbs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.mrRb, "field 'mRbs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.xbRb, "field 'mRbs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.bfRb, "field 'mRbs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.gxRb, "field 'mRbs'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassChatFragment target = this.target;
    // The target is cleared on the first call, so a repeated unbind fails here rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabview = null;
    target.titleView = null;
    target.selectVg = null;
    target.quitView = null;
    target.mRbs = null;
  }
}
