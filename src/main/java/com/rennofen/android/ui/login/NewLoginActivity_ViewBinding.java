/*
 * Connects NewLoginActivity's annotated fields to views looked up by id and routes clicks on
 * registTv, getCodeTv and selectGradeTv to onViewClicked. Each click goes through a
 * DebouncingOnClickListener. The clickable views are kept in fields so that unbind can detach
 * their listeners; unbind clears every bound field and works only once per binding.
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

public class NewLoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  private View registTvView;
  private View getCodeTvView;
  private View selectGradeTvView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs.
   */
  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or of the wrong type; the quoted text
    // names the field in that error.
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", EditText.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleView.class);
    target.mCb = Utils.findRequiredViewAsType(source, R.id.mCb, "field 'mCb'", CheckBox.class);
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.gradeTv, "field 'gradeTv'", TextView.class);
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.registTv, "field 'registTv' and method 'onViewClicked'");
    target.registTv = Utils.castView(view, R.id.registTv, "field 'registTv'", TextView.class);
    registTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
    target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
    getCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // selectGradeTv has no field on the activity, only a click binding, so just the view is kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.selectGradeTv, "method 'onViewClicked'");
    selectGradeTvView = view;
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
    NewLoginActivity target = this.target;
    // The target is nulled first, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEt = null;
    target.pwdEt = null;
    target.titlebar = null;
    target.mCb = null;
    target.gradeTv = null;
    target.ruleTv = null;
    target.registTv = null;
    target.getCodeTv = null;

    // Removing the listeners drops their references to the activity held by the views.
    registTvView.setOnClickListener(null);
    registTvView = null;
    getCodeTvView.setOnClickListener(null);
    getCodeTvView = null;
    selectGradeTvView.setOnClickListener(null);
    selectGradeTvView = null;
  }
}
