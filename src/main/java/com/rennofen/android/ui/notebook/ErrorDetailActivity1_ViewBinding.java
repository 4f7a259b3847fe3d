/*
 * Connects the view fields and button clicks of ErrorDetailActivity1 to the views in a layout, and
 * undoes this on unbind. The one-argument constructor searches the activity's window decor view.
 * The two-argument one looks up each id in the given view and assigns the matching field with a
 * type check. It also routes both navigation buttons to onViewClicked through a debouncing click
 * listener. unbind clears the target, every bound field and both click listeners, and works only
 * once.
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

public class ErrorDetailActivity1_ViewBinding implements Unbinder {
  private ErrorDetailActivity1 target;

  /**
   * The button views are kept so that unbind can detach their click listeners.
   */
  private View viewPreviousPractice;

  private View viewNextPractice;

  @UiThread
  public ErrorDetailActivity1_ViewBinding(ErrorDetailActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorDetailActivity1_ViewBinding(final ErrorDetailActivity1 target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    // One view serves as both the field and the click source, so it is fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.bt_previous_practice, "field 'btPreviousPractice' and method 'onViewClicked'");
    target.btPreviousPractice = Utils.castView(view, R.id.bt_previous_practice, "field 'btPreviousPractice'", Button.class);
    viewPreviousPractice = view;
    // The debouncing listener drops clicks that arrive right after the previous one, so a fast
    // double tap moves the pager only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPractice = Utils.findRequiredViewAsType(source, R.id.tv_practice, "field 'tvPractice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next_practice, "field 'btNextPractice' and method 'onViewClicked'");
    target.btNextPractice = Utils.castView(view, R.id.bt_next_practice, "field 'btNextPractice'", Button.class);
    viewNextPractice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCoinNotice = Utils.findRequiredViewAsType(source, R.id.tv_coin_notice, "field 'tvCoinNotice'", TextView.class);
    target.iv_coin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'iv_coin'", ImageView.class);
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin_reward, "field 'tv_coin'", TextView.class);
    target.tv_exp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tv_exp'", TextView.class);
    target.llShadow = Utils.findRequiredViewAsType(source, R.id.ll_shadow, "field 'llShadow'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorDetailActivity1 target = this.target;
    // A second call throws, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listeners are detached before the references are dropped, so the buttons stop calling
    // into the activity.
    viewPreviousPractice.setOnClickListener(null);
    viewPreviousPractice = null;
    viewNextPractice.setOnClickListener(null);
    viewNextPractice = null;
  }
}
