/*
 * Connects OldLoginActivity's fields to views by id and binds clicks on loginTv and forgetPwdTv.
 * loginTv is bound to both onViewClicked methods, so its single debounced listener calls the
 * no-argument one first and then the one taking the view. unbind detaches both listeners, clears
 * the fields and works only once.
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
import com.rennofen.android.widget.TitleView;

public class OldLoginActivity_ViewBinding implements Unbinder {
  private OldLoginActivity target;

  private View loginTvView;
  private View forgetPwdTvView;

  @UiThread
  public OldLoginActivity_ViewBinding(OldLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldLoginActivity_ViewBinding(final OldLoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names every binding on this view and is used only in the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv', method 'onViewClicked', and method 'onViewClicked'");
    target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both overloads run on each click, the no-argument one first.
        target.onViewClicked();
        target.onViewClicked(v);
      }
    });
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", EditText.class);
    target.mCb = Utils.findRequiredViewAsType(source, R.id.mCb, "field 'mCb'", CheckBox.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleView.class);
    // forgetPwdTv has no field on the activity, only a click binding.
    view = Utils.findRequiredView(source, R.id.forgetPwdTv, "method 'onViewClicked'");
    forgetPwdTvView = view;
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
    OldLoginActivity target = this.target;
    // The target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTv = null;
    target.pwdEt = null;
    target.mCb = null;
    target.titlebar = null;

    loginTvView.setOnClickListener(null);
    loginTvView = null;
    forgetPwdTvView.setOnClickListener(null);
    forgetPwdTvView = null;
  }
}
