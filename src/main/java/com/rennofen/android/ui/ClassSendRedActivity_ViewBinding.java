/*
 * Connects ClassSendRedActivity's annotated fields to views in its layout and routes clicks on the
 * send button and the two totals labels to onViewClicked. The constructor looks up each view by id
 * under a root view and casts it to the field type. unbind clears those fields and the three click
 * listeners, and may run only once per binding.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class ClassSendRedActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null so that a second unbind call is detected.
   */
  private ClassSendRedActivity target;

  /**
   * Kept so unbind can clear its click listener, because the matching field on the activity is
   * nulled before the listeners are removed.
   */
  private View sendTvView;

  private View recieveCountTvView;

  private View sendCountTvView;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole window.
   */
  @UiThread
  public ClassSendRedActivity_ViewBinding(ClassSendRedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassSendRedActivity_ViewBinding(final ClassSendRedActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.accountTv, "field 'accountTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv, "field 'numberTv'", TextView.class);
    target.redEt = Utils.findRequiredViewAsType(source, R.id.redEt, "field 'redEt'", EditText.class);
    target.coinEt = Utils.findRequiredViewAsType(source, R.id.coinEt, "field 'coinEt'", EditText.class);
    // The send button is both a field and a click source: it is found once, cast to TextView, and
    // given a debouncing listener that passes the clicked view to onViewClicked.
    view = Utils.findRequiredView(source, R.id.sendTv, "field 'sendTv' and method 'onViewClicked'");
    target.sendTv = Utils.castView(view, R.id.sendTv, "field 'sendTv'", TextView.class);
    sendTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    // quitView is stored as a plain View, so no cast is needed.
    target.quitView = Utils.findRequiredView(source, R.id.quitView, "field 'quitView'");
    view = Utils.findRequiredView(source, R.id.recieveCountTv, "field 'recieveCountTv' and method 'onViewClicked'");
    target.recieveCountTv = Utils.castView(view, R.id.recieveCountTv, "field 'recieveCountTv'", TextView.class);
    recieveCountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendCountTv, "field 'sendCountTv' and method 'onViewClicked'");
    target.sendCountTv = Utils.castView(view, R.id.sendCountTv, "field 'sendCountTv'", TextView.class);
    sendCountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.reChargeTv = Utils.findRequiredViewAsType(source, R.id.reChargeTv, "field 'reChargeTv'", TextView.class);
    target.myRedVg = Utils.findRequiredViewAsType(source, R.id.myRedVg, "field 'myRedVg'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassSendRedActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.accountTv = null;
    target.numberTv = null;
    target.redEt = null;
    target.coinEt = null;
    target.sendTv = null;
    target.contentTv = null;
    target.contentEt = null;
    target.quitView = null;
    target.recieveCountTv = null;
    target.sendCountTv = null;
    target.reChargeTv = null;
    target.myRedVg = null;

    // Listeners are removed through the retained view references, since the activity fields were
    // cleared above.
    sendTvView.setOnClickListener(null);
    sendTvView = null;
    recieveCountTvView.setOnClickListener(null);
    recieveCountTvView = null;
    sendCountTvView.setOnClickListener(null);
    sendCountTvView = null;
  }
}
