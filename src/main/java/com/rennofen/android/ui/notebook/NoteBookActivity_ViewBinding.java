/*
 * Binds NoteBookActivity's annotated fields to views found under a root view, and sends clicks on
 * the filter text and the back view to the activity's onViewClicked. The constructor with one
 * argument uses the window's decor view as that root. unbind nulls the six fields, detaches both
 * listeners and may run only once.
 */
package com.rennofen.android.ui.notebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class NoteBookActivity_ViewBinding implements Unbinder {
  private NoteBookActivity target;

  /**
   * The two views with listeners are kept here so unbind can detach them after the activity's
   * fields are nulled.
   */
  private View view2131296741;

  private View view2131297638;

  @UiThread
  public NoteBookActivity_ViewBinding(NoteBookActivity target) {
    // Searches the whole window, so every id bound below must be somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteBookActivity_ViewBinding(final NoteBookActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tabview, "field 'tabView'", TabLayout.class);
    target.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onViewClicked'");
    target.tv_select = Utils.castView(view, R.id.tv_select, "field 'tv_select'", TextView.class);
    view2131297638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is looked up by ivTitleBack and has to be a TextView for the cast to succeed.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'tv_back' and method 'onViewClicked'");
    target.tv_back = Utils.castView(view, R.id.ivTitleBack, "field 'tv_back'", TextView.class);
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_reward_total, "field 'tv_total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw at the guard above.
    this.target = null;

    target.viewPager = null;
    target.tabView = null;
    target.flImg = null;
    target.tv_select = null;
    target.tv_back = null;
    target.tv_total = null;

    // Listeners are detached through the retained views, because the matching fields on the
    // activity are already null.
    view2131297638.setOnClickListener(null);
    view2131297638 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
  }
}
