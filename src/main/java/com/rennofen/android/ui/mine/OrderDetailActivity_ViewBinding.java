/*
 * Binds OrderDetailActivity's order detail views to the layout and sends clicks on four of them to
 * the activity's shared onViewClicked. The constructor resolves each id under the source view with
 * type checks. It keeps the four clickable views in its own fields so unbind can detach their
 * listeners, and it also loads a rule string resource into the activity. unbind may run once: it
 * nulls every view field on the activity and removes the four listeners, but it leaves ruleStr in
 * place.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View viewXbzkTv;

  private View viewGoPayTv;

  private View viewToGoldVg;

  private View viewRuleIv;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The decor view is the search root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Temporary reused for each clickable view, so one reference gets both the typed field and the
    // listener.
    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.courseNameTv = Utils.findRequiredViewAsType(source, R.id.courseNameTv, "field 'courseNameTv'", TextView.class);
    target.ksTv = Utils.findRequiredViewAsType(source, R.id.ksTv, "field 'ksTv'", TextView.class);
    target.teacherTv = Utils.findRequiredViewAsType(source, R.id.teacherTv, "field 'teacherTv'", TextView.class);
    target.lastTimeTv = Utils.findRequiredViewAsType(source, R.id.lastTimeTv, "field 'lastTimeTv'", TextView.class);
    target.costTv = Utils.findRequiredViewAsType(source, R.id.costTv, "field 'costTv'", TextView.class);
    target.xbLevelTv = Utils.findRequiredViewAsType(source, R.id.xbLevelTv, "field 'xbLevelTv'", TextView.class);
    // Found as a plain View first, then checked and cast by castView, so the same object receives
    // the listener. The description string names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.xbzkTv, "field 'xbzkTv' and method 'onViewClicked'");
    target.xbzkTv = Utils.castView(view, R.id.xbzkTv, "field 'xbzkTv'", TextView.class);
    viewXbzkTv = view;
    // All four listeners call the same onViewClicked, which has to tell them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.leftCoinTv = Utils.findRequiredViewAsType(source, R.id.leftCoinTv, "field 'leftCoinTv'", TextView.class);
    target.payCostTv = Utils.findRequiredViewAsType(source, R.id.payCostTv, "field 'payCostTv'", TextView.class);
    // iv_push is bound as a CheckBox, so the layout must declare a CheckBox or a subclass under
    // that id.
    target.ivPush = Utils.findRequiredViewAsType(source, R.id.iv_push, "field 'ivPush'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.goPayTv, "field 'goPayTv' and method 'onViewClicked'");
    target.goPayTv = Utils.castView(view, R.id.goPayTv, "field 'goPayTv'", TextView.class);
    viewGoPayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.offVg = Utils.findRequiredViewAsType(source, R.id.offVg, "field 'offVg'", ViewGroup.class);
    target.dikouVg = Utils.findRequiredViewAsType(source, R.id.dikouVg, "field 'dikouVg'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.toGoldVg, "field 'toGoldVg' and method 'onViewClicked'");
    target.toGoldVg = Utils.castView(view, R.id.toGoldVg, "field 'toGoldVg'", ViewGroup.class);
    viewToGoldVg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no type check, so any view type under devider works.
    target.devider = Utils.findRequiredView(source, R.id.devider, "field 'devider'");
    // coustCoinsTv is bound as an EditText despite its Tv suffix, so the layout must use an
    // EditText under that id.
    target.coustCoinsTv = Utils.findRequiredViewAsType(source, R.id.coustCoinsTv, "field 'coustCoinsTv'", EditText.class);
    target.dkTv = Utils.findRequiredViewAsType(source, R.id.dkTv, "field 'dkTv'", TextView.class);
    target.goldTv = Utils.findRequiredViewAsType(source, R.id.goldTv, "field 'goldTv'", TextView.class);
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ruleIv, "field 'ruleIv' and method 'onViewClicked'");
    target.ruleIv = Utils.castView(view, R.id.ruleIv, "field 'ruleIv'", ImageView.class);
    viewRuleIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Resolved through the source view's context. It is a String, not a view, so unbind does not
    // clear it.
    target.ruleStr = source.getContext().getResources().getString(R.string.sxj_order_rule);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.courseNameTv = null;
    target.ksTv = null;
    target.teacherTv = null;
    target.lastTimeTv = null;
    target.costTv = null;
    target.xbLevelTv = null;
    target.xbzkTv = null;
    target.leftCoinTv = null;
    target.payCostTv = null;
    target.ivPush = null;
    target.goPayTv = null;
    target.offVg = null;
    target.dikouVg = null;
    target.toGoldVg = null;
    target.devider = null;
    target.coustCoinsTv = null;
    target.dkTv = null;
    target.goldTv = null;
    target.ruleTv = null;
    target.ruleIv = null;

    // The listeners are removed through the saved views, because the matching activity fields were
    // already nulled above.
    viewXbzkTv.setOnClickListener(null);
    viewXbzkTv = null;
    viewGoPayTv.setOnClickListener(null);
    viewGoPayTv = null;
    viewToGoldVg.setOnClickListener(null);
    viewToGoldVg = null;
    viewRuleIv.setOnClickListener(null);
    viewRuleIv = null;
  }
}
