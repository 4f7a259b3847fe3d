/*
 * Connects FlowerExchangeActivity to its layout. Four fields on the activity are looked up and
 * assigned: two balance labels, the count input and the scroll view. Three clickable views are
 * wired to the activity's onViewClicked and kept in fields so that unbind can remove their
 * listeners later. unbind nulls those activity fields and every listener, and it throws if it is
 * called a second time.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class FlowerExchangeActivity_ViewBinding implements Unbinder {
  private FlowerExchangeActivity target;

  private View viewCommitExchange;

  private View viewFlBack;

  private View viewOutFl;

  @UiThread
  public FlowerExchangeActivity_ViewBinding(FlowerExchangeActivity target) {
    // The search starts at the window's decor view, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowerExchangeActivity_ViewBinding(final FlowerExchangeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup also checks the view's class and throws with the quoted field name if the id is
    // missing or the class does not match.
    target.tv_leftFlowers = Utils.findRequiredViewAsType(source, R.id.tv_left_flowers, "field 'tv_leftFlowers'", 
        TextView.class);
    target.tv_leftCoins = Utils.findRequiredViewAsType(source, R.id.tv_left_coins, "field 'tv_leftCoins'", 
        TextView.class);
    target.et_exchangeFlowers = Utils.findRequiredViewAsType(source, R.id.et_exchange_flowers, "field 'et_exchangeFlowers'", 
        EditText.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", 
        ScrollView.class);
    view = Utils.findRequiredView(source, R.id.bt_commit_exchange, "method 'onViewClicked'");
    viewCommitExchange = view;
    // Debouncing ignores further debounced clicks until the main thread re-enables them, so a fast
    // double tap on commit sends one exchange request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view and the outside area call the same handler as commit, which separates them by
    // id.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    viewFlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.outFl, "method 'onViewClicked'");
    viewOutFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowerExchangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated call stops at the check above.
    this.target = null;

    // Nulling these fields leaves the activity's bound views unset after unbind, so activity code
    // that still uses them would find null.
    target.tv_leftFlowers = null;
    target.tv_leftCoins = null;
    target.et_exchangeFlowers = null;
    target.mScrollView = null;

    // Removing each listener stops the view from keeping the activity reachable through its
    // anonymous listener.
    viewCommitExchange.setOnClickListener(null);
    viewCommitExchange = null;
    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
    viewOutFl.setOnClickListener(null);
    viewOutFl = null;
  }
}
