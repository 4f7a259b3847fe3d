/*
 * Connects MemberActivity to its layout. It looks up each annotated view by id and casts it into
 * the activity's field. It puts a debouncing click listener on the eight clickable rows, each
 * forwarding to MemberActivity.onClick, and loads the main_grade_all string array into gradeNames.
 * The views come from the window's decor view unless a source view is passed. unbind reverses this
 * by clearing the fields and listeners, and it can run only once.
 */
package com.rennofen.android.ui.mine;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennofen.android.R;

/**
 * Keeps the target and every clickable view so that unbind can detach their listeners later.
 */
public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  private View rlSexView;
  private View rlTbVersionView;
  private View rlAreaView;
  private View rlGradeMemberView;
  private View rlModifyHeadView;
  private View nameVgView;
  private View rlSchoolView;
  private View rlCallServerView;

  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target) {
    // Uses the decor view so that the id lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberActivity_ViewBinding(final MemberActivity target, View source) {
    this.target = target;

    View view;
    // rl_sex is both a field and a click target, so its view is looked up once and used for both;
    // a missing id fails with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onClick'");
    target.rlSex = Utils.castView(view, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, then passes the
    // clicked view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are looked up and cast in one call; the text names the field
    // in the failure message.
    target.tv_tbVersion = Utils.findRequiredViewAsType(source, R.id.tv_tv_version, "field 'tv_tbVersion'", TextView.class);
    target.schoolcoinTv = Utils.findRequiredViewAsType(source, R.id.schoolcoinTv, "field 'schoolcoinTv'", TextView.class);
    target.versionCoinTv = Utils.findRequiredViewAsType(source, R.id.versionCoinTv, "field 'versionCoinTv'", TextView.class);
    target.tv_severline = Utils.findRequiredViewAsType(source, R.id.tv_severline, "field 'tv_severline'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_gradename = Utils.findRequiredViewAsType(source, R.id.tv_gradename_member, "field 'tv_gradename'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_areaName = Utils.findRequiredViewAsType(source, R.id.tv_areaName, "field 'tv_areaName'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head_defualt, "field 'iv_head'", SimpleDraweeView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
    // Click-only rows are not stored on the activity; only this class keeps them, for unbind.
    view = Utils.findRequiredView(source, R.id.rl_tb_version, "method 'onClick'");
    rlTbVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_area, "method 'onClick'");
    rlAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grade_member, "method 'onClick'");
    rlGradeMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_head, "method 'onClick'");
    rlModifyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameVg, "method 'onClick'");
    nameVgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_school, "method 'onClick'");
    rlSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_call_server, "method 'onClick'");
    rlCallServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The string array is read through the source view's context resources.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.gradeNames = res.getStringArray(R.array.main_grade_all);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberActivity target = this.target;
    // A second unbind throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.rlSex = null;
    target.tv_tbVersion = null;
    target.schoolcoinTv = null;
    target.versionCoinTv = null;
    target.tv_severline = null;
    target.tv_sex = null;
    target.tv_gradename = null;
    target.tv_nickname = null;
    target.tv_areaName = null;
    target.iv_head = null;
    target.tv_school = null;

    // Listeners are removed so that the views no longer hold listeners that reference the
    // activity.
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlTbVersionView.setOnClickListener(null);
    rlTbVersionView = null;
    rlAreaView.setOnClickListener(null);
    rlAreaView = null;
    rlGradeMemberView.setOnClickListener(null);
    rlGradeMemberView = null;
    rlModifyHeadView.setOnClickListener(null);
    rlModifyHeadView = null;
    nameVgView.setOnClickListener(null);
    nameVgView = null;
    rlSchoolView.setOnClickListener(null);
    rlSchoolView = null;
    rlCallServerView.setOnClickListener(null);
    rlCallServerView = null;
  }
}
