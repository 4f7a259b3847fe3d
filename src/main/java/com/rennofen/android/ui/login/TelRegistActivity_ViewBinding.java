/*
 * Connects TelRegistActivity's annotated fields and click method to views in its layout. The
 * constructor looks up each required view, stores it in the activity, and routes clicks on five
 * views to onViewClicked. Those five views are also kept here so that unbind can detach their
 * listeners. unbind then clears every field and can run only once.
 */
package com.rennofen.android.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class TelRegistActivity_ViewBinding implements Unbinder {
  private TelRegistActivity target;

  private View viewGetCodeTv;

  private View viewGradeVg;

  private View viewRegistTv;

  private View viewWxVg;

  private View viewSelectGradeTv;

  @UiThread
  public TelRegistActivity_ViewBinding(TelRegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelRegistActivity_ViewBinding(final TelRegistActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, so a layout
    // mismatch fails at bind time rather than on first use.
    target.uNameEt = Utils.findRequiredViewAsType(source, R.id.uNameEt, "field 'uNameEt'", EditText.class);
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.gradeTv, "field 'gradeTv'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
    target.uPwdEt = Utils.findRequiredViewAsType(source, R.id.uPwdEt, "field 'uPwdEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
    target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
    viewGetCodeTv = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so rapid
    // taps do not start duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registTv, "field 'registTv' and method 'onViewClicked'");
    target.registTv = Utils.castView(view, R.id.registTv, "field 'registTv'", TextView.class);
    viewRegistTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxVg, "field 'wxVg' and method 'onViewClicked'");
    target.wxVg = Utils.castView(view, R.id.wxVg, "field 'wxVg'", RelativeLayout.class);
    viewWxVg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleView.class);
    target.mCb = Utils.findRequiredViewAsType(source, R.id.mCb, "field 'mCb'", CheckBox.class);
    // gradeVg and selectGradeTv have no field in the activity; they are looked up only to attach
    // the click listener.
    view = Utils.findRequiredView(source, R.id.gradeVg, "method 'onViewClicked'");
    viewGradeVg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectGradeTv, "method 'onViewClicked'");
    viewSelectGradeTv = view;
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
    TelRegistActivity target = this.target;
    // A second call throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uNameEt = null;
    target.gradeTv = null;
    target.phoneEt = null;
    target.uPwdEt = null;
    target.codeEt = null;
    target.getCodeTv = null;
    target.registTv = null;
    target.wxVg = null;
    target.ruleTv = null;
    target.titlebar = null;
    target.mCb = null;

    // Listeners are removed because each one holds the activity; clearing them lets the views stop
    // referencing it after unbinding.
    viewGetCodeTv.setOnClickListener(null);
    viewGetCodeTv = null;
    viewRegistTv.setOnClickListener(null);
    viewRegistTv = null;
    viewWxVg.setOnClickListener(null);
    viewWxVg = null;
    viewGradeVg.setOnClickListener(null);
    viewGradeVg = null;
    viewSelectGradeTv.setOnClickListener(null);
    viewSelectGradeTv = null;
  }
}
