/*
 * Wires the views of the person screen into a MainPersonFragment and later releases them. The
 * constructor looks up each view by id in the source view, casts it to the field's type and stores
 * it on the fragment. For eleven of the views it also installs a DebouncingOnClickListener that
 * passes every click to the fragment's single onViewClicked method, and it keeps each of those
 * views in a private field. unbind() must be called once, after construction. It nulls the
 * fragment's fields and detaches the listeners from the kept views, so neither side holds the
 * other any longer.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class MainPersonFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null here marks the binding as released,
   * which is why a second unbind() throws instead of running again.
   */
  private MainPersonFragment target;

  /**
   * Each of these fields keeps one clickable view so that unbind() can remove its listener. Some
   * of these views, such as flowerVg, have no field on the fragment, so this is the only reference
   * left to them.
   */
  private View view2131296648;

  private View view2131296663;

  private View view2131296487;

  private View view2131297344;

  private View view2131296340;

  private View view2131297097;

  private View view2131297389;

  private View view2131297747;

  private View view2131297708;

  private View view2131296619;

  private View view2131296916;

  @UiThread
  public MainPersonFragment_ViewBinding(final MainPersonFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. The lookup and the cast are split so that the same View can
    // be stored in its private field and given a listener.
    View view;
    target.loginIv = Utils.findRequiredViewAsType(source, R.id.loginIv, "field 'loginIv'", TextView.class);
    target.noLoginVg = Utils.findRequiredViewAsType(source, R.id.noLoginVg, "field 'noLoginVg'", ViewGroup.class);
    // headIv is both a bound field and a click target, so it is found once, cast into the fragment
    // field, and then kept for unbind().
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", ImageView.class);
    view2131296648 = view;
    // The debouncing listener ignores clicks that arrive too soon after one it has accepted. Every
    // listener here calls the same onViewClicked, so the fragment must tell the views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imIv, "field 'imIv' and method 'onViewClicked'");
    target.imIv = Utils.castView(view, R.id.imIv, "field 'imIv'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in a single call and get no listener.
    target.loginVg = Utils.findRequiredViewAsType(source, R.id.loginVg, "field 'loginVg'", ViewGroup.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.xuebaTv = Utils.findRequiredViewAsType(source, R.id.xuebaTv, "field 'xuebaTv'", TextView.class);
    target.vipTv = Utils.findRequiredViewAsType(source, R.id.vipTv, "field 'vipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coinTv, "field 'coinTv' and method 'onViewClicked'");
    target.coinTv = Utils.castView(view, R.id.coinTv, "field 'coinTv'", TextView.class);
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.biaoIv = Utils.findRequiredViewAsType(source, R.id.biaoIv, "field 'biaoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setIv, "field 'setIv' and method 'onViewClicked'");
    target.setIv = Utils.castView(view, R.id.setIv, "field 'setIv'", ImageView.class);
    view2131297344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.supperArrowIv = Utils.findRequiredViewAsType(source, R.id.supperArrowIv, "field 'supperArrowIv'", ImageView.class);
    target.supperInfoTv = Utils.findRequiredViewAsType(source, R.id.supperInfoTv, "field 'supperInfoTv'", TextView.class);
    target.supperTv = Utils.findRequiredViewAsType(source, R.id.supperTv, "field 'supperTv'", TextView.class);
    target.weChatTv = Utils.findRequiredViewAsType(source, R.id.weChatTv, "field 'weChatTv'", TextView.class);
    // supperVg, userInfoVg and wechatVg follow the same two-step pattern as headIv: cast into a
    // fragment field, then kept for unbind().
    view = Utils.findRequiredView(source, R.id.supperVg, "field 'supperVg' and method 'onViewClicked'");
    target.supperVg = Utils.castView(view, R.id.supperVg, "field 'supperVg'", ViewGroup.class);
    view2131297389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userInfoVg, "field 'userInfoVg' and method 'onViewClicked'");
    target.userInfoVg = Utils.castView(view, R.id.userInfoVg, "field 'userInfoVg'", ViewGroup.class);
    view2131297708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zanVg = Utils.findRequiredViewAsType(source, R.id.zanVg, "field 'zanVg'", ViewGroup.class);
    target.attentVg = Utils.findRequiredViewAsType(source, R.id.attentVg, "field 'attentVg'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.wechatVg, "field 'wechatVg' and method 'onViewClicked'");
    target.wechatVg = Utils.castView(view, R.id.wechatVg, "field 'wechatVg'", ViewGroup.class);
    view2131297747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // supperView is bound as a plain View, so no cast to a subtype is needed.
    target.supperView = Utils.findRequiredView(source, R.id.supperView, "field 'supperView'");
    // From here on the views are click targets only. The fragment has no field for them, so the
    // private fields are the only handle unbind() has on them.
    view = Utils.findRequiredView(source, R.id.flowerVg, "method 'onViewClicked'");
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myOrderVg, "method 'onViewClicked'");
    view2131297097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindTelVg, "method 'onViewClicked'");
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linkVg, "method 'onViewClicked'");
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so that this.target can be cleared before the fragment's fields are.
    MainPersonFragment target = this.target;
    // A repeated unbind() fails here rather than dereferencing the view fields, which are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without keeping those
    // views reachable.
    target.loginIv = null;
    target.noLoginVg = null;
    target.headIv = null;
    target.imIv = null;
    target.loginVg = null;
    target.nameTv = null;
    target.xuebaTv = null;
    target.vipTv = null;
    target.coinTv = null;
    target.biaoIv = null;
    target.setIv = null;
    target.supperArrowIv = null;
    target.supperInfoTv = null;
    target.supperTv = null;
    target.weChatTv = null;
    target.supperVg = null;
    target.userInfoVg = null;
    target.zanVg = null;
    target.attentVg = null;
    target.wechatVg = null;
    target.supperView = null;

    // Removing the listener drops the view's reference to the fragment, which the anonymous
    // listener holds through target. The field is then nulled as well.
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131297344.setOnClickListener(null);
    view2131297344 = null;
    view2131297389.setOnClickListener(null);
    view2131297389 = null;
    view2131297708.setOnClickListener(null);
    view2131297708 = null;
    view2131297747.setOnClickListener(null);
    view2131297747 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131297097.setOnClickListener(null);
    view2131297097 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
  }
}
