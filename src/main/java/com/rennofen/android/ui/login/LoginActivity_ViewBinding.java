/*
 * Binds LoginActivity's view fields from a root view and routes clicks on the login,
 * forgot-password, register and WeChat views to onViewClicked. Each clickable view is kept in a
 * field so unbind can detach its listener, and unbind clears every field and may run only once.
 */
package com.rennofen.android.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.ClearEditText;
import com.rennofen.android.widget.TitleView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private LoginActivity target;

  /**
   * Holds the login view so its listener can be removed in unbind; the three fields below do the
   * same for the other clickable views.
   */
  private View view2131297005;

  private View view2131296623;

  private View view2131297245;

  private View view2131297759;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or of the wrong type, naming the field in
    // the message.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", ClearEditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", EditText.class);
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    // loginTv is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onViewClicked'");
    target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
    view2131297005 = view;
    // DebouncingOnClickListener drops repeat clicks posted in quick succession before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleVg = Utils.findRequiredViewAsType(source, R.id.titleVg, "field 'titleVg'", TitleView.class);
    target.mCb = Utils.findRequiredViewAsType(source, R.id.mCb, "field 'mCb'", CheckBox.class);
    // These three views are click targets only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.forgetPwdTv, "method 'onViewClicked'");
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.registTv, "method 'onViewClicked'");
    view2131297245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxVg, "method 'onViewClicked'");
    view2131297759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.pwdEt = null;
    target.ruleTv = null;
    target.loginTv = null;
    target.titleVg = null;
    target.mCb = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131297005.setOnClickListener(null);
    view2131297005 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131297245.setOnClickListener(null);
    view2131297245 = null;
    view2131297759.setOnClickListener(null);
    view2131297759 = null;
  }
}
