/*
 * Wires MainCourseFragment2 to its inflated layout. The constructor looks up each required view by
 * id, casts it into the fragment's fields, and attaches a click listener that forwards to
 * onViewClicked for the five clickable views. It also loads the four resource arrays from the
 * source view's context. unbind() reverses this by nulling the fragment's view fields and
 * detaching the listeners it kept references to, and it may run only once per binding.
 */
package com.rennofen.android.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.rennofen.android.R;

public class MainCourseFragment2_ViewBinding implements Unbinder {
  private MainCourseFragment2 target;

  /**
   * References to the views that received click listeners, kept so unbind can detach those
   * listeners after the fragment's own fields are nulled.
   */
  private View headView;
  private View nameView;
  private View actionView;
  private View selectGradeView;
  private View tolivingView;

  @UiThread
  public MainCourseFragment2_ViewBinding(MainCourseFragment2 target, View source) {
    this.target = target;

    View view;
    target.toolIv = Utils.findRequiredViewAsType(source, R.id.toolIv, "field 'toolIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", ImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onViewClicked'");
    target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gradeNameTv = Utils.findRequiredViewAsType(source, R.id.gradeNameTv, "field 'gradeNameTv'", TextView.class);
    target.bookNameTv = Utils.findRequiredViewAsType(source, R.id.bookNameTv, "field 'bookNameTv'", TextView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.actionTv, "field 'actionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionIv, "field 'actionIv' and method 'onViewClicked'");
    target.actionIv = Utils.castView(view, R.id.actionIv, "field 'actionIv'", ImageView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.mViewFlipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.mTablayout, "field 'mTablayout'", SlidingTabLayout.class);
    target.topVg = Utils.findRequiredViewAsType(source, R.id.topVg, "field 'topVg'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.selectGradeVg, "field 'selectGradeVg' and method 'onViewClicked'");
    target.selectGradeVg = Utils.castView(view, R.id.selectGradeVg, "field 'selectGradeVg'", ViewGroup.class);
    selectGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewpage = Utils.findRequiredViewAsType(source, R.id.mViewpage, "field 'mViewpage'", ViewPager.class);
    target.livingVg = Utils.findRequiredViewAsType(source, R.id.livingVg, "field 'livingVg'", ViewGroup.class);
    target.nolivingIv = Utils.findRequiredViewAsType(source, R.id.nolivingIv, "field 'nolivingIv'", ImageView.class);
    target.livingIma = Utils.findRequiredViewAsType(source, R.id.livingIma, "field 'livingIma'", ImageView.class);
    // tolivingTv has no fragment field, so it is only looked up to attach the click listener and
    // is remembered here.
    view = Utils.findRequiredView(source, R.id.tolivingTv, "method 'onViewClicked'");
    tolivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The grade and course-type arrays come from the resources of the view's context. They are
    // filled here, before init runs, and are not cleared in unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.gradeNames = res.getStringArray(R.array.main_grade_new);
    target.gradeIds = res.getIntArray(R.array.main_grade_int_new);
    target.courseTypeNames = res.getStringArray(R.array.main_course_type);
    target.courseTypeIds = res.getIntArray(R.array.main_course_typeid);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is nulled before the fields are cleared, so a second call reaches the exception
    // instead of touching a released fragment.
    MainCourseFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolIv = null;
    target.headIv = null;
    target.nameTv = null;
    target.gradeNameTv = null;
    target.bookNameTv = null;
    target.actionTv = null;
    target.actionIv = null;
    target.mViewFlipper = null;
    target.mTablayout = null;
    target.topVg = null;
    target.selectGradeVg = null;
    target.mAppBarLayout = null;
    target.mViewpage = null;
    target.livingVg = null;
    target.nolivingIv = null;
    target.livingIma = null;

    headView.setOnClickListener(null);
    headView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    selectGradeView.setOnClickListener(null);
    selectGradeView = null;
    tolivingView.setOnClickListener(null);
    tolivingView = null;
  }
}
