/*
 * Binds the views of CurrectDetailActivity1's layout to its fields and sends presses of the
 * previous and next buttons to onViewClicked(View). Construction and unbind() are paired: unbind()
 * may run once and clears every field the constructor set.
 */
package com.rennofen.android.ui.notebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

/**
 * Binds eleven fields; the previous and next buttons call onViewClicked.
 */
public class CurrectDetailActivity1_ViewBinding implements Unbinder {
  private CurrectDetailActivity1 target;

  @UiThread
  public CurrectDetailActivity1_ViewBinding(CurrectDetailActivity1 target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrectDetailActivity1_ViewBinding(final CurrectDetailActivity1 target, View source) {
    this.target = target;

    // Each lookup throws an exception quoting its description if the id is missing or the view has
    // a different type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.btPreviousPractice = Utils.findRequiredViewAsType(source, R.id.bt_previous_practice, "field 'btPreviousPractice'", Button.class);
    target.tvPractice = Utils.findRequiredViewAsType(source, R.id.tv_practice, "field 'tvPractice'", TextView.class);
    target.btNextPractice = Utils.findRequiredViewAsType(source, R.id.bt_next_practice, "field 'btNextPractice'", Button.class);
    target.tvCoinNotice = Utils.findRequiredViewAsType(source, R.id.tv_coin_notice, "field 'tvCoinNotice'", TextView.class);
    target.iv_coin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'iv_coin'", ImageView.class);
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin_reward, "field 'tv_coin'", TextView.class);
    target.tv_exp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tv_exp'", TextView.class);
    target.llShadow = Utils.findRequiredViewAsType(source, R.id.ll_shadow, "field 'llShadow'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    // One listener instance serves both buttons, and onViewClicked tells them apart by view id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    };
    target.btPreviousPractice.setOnClickListener(click);
    // The buttons are reached through the fields just bound, so those two lookups must come first.
    target.btNextPractice.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrectDetailActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() throw instead of running twice.
    this.target = null;

    // Only fields are cleared here; the buttons keep their click listener because no click views
    // are stored.
    target.titleView = null;
    target.btPreviousPractice = null;
    target.tvPractice = null;
    target.btNextPractice = null;
    target.tvCoinNotice = null;
    target.iv_coin = null;
    target.tv_coin = null;
    target.tv_exp = null;
    target.llShadow = null;
    target.mEmptyView = null;
    target.mVp = null;
  }
}
