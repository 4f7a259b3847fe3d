/*
 * Connects MainCourseFragment3's annotated fields and click handler to its inflated layout, then
 * undoes that connection. The constructor looks up each view by id, assigns it to the fragment's
 * field, and loads the four resource arrays. Five views get listeners that all forward to
 * onViewClicked, which tells them apart by id. unbind must be called at most once; it clears the
 * fields and removes those listeners.
 */
package com.rennofen.android.ui.fragment;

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

public class MainCourseFragment3_ViewBinding implements Unbinder {
  private MainCourseFragment3 target;

  /**
   * These fields keep the five clickable views so that unbind can detach their listeners after the
   * fragment's own fields are cleared.
   */
  private View view2131296648;

  private View view2131297101;

  private View view2131296283;

  private View view2131297438;

  private View view2131297337;

  /**
   * Each lookup is required: a missing view fails immediately, and the error message names the
   * field or method that needed it.
   */
  @UiThread
  public MainCourseFragment3_ViewBinding(final MainCourseFragment3 target, View source) {
    this.target = target;

    View view;
    target.toolIv = Utils.findRequiredViewAsType(source, R.id.toolIv, "field 'toolIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", ImageView.class);
    view2131296648 = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding, so onViewClicked does
    // not see double clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onViewClicked'");
    target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    view2131297101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gradeNameTv = Utils.findRequiredViewAsType(source, R.id.gradeNameTv, "field 'gradeNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionIv, "field 'actionIv' and method 'onViewClicked'");
    target.actionIv = Utils.castView(view, R.id.actionIv, "field 'actionIv'", ImageView.class);
    view2131296283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.mViewFlipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.mTablayout, "field 'mTablayout'", SlidingTabLayout.class);
    target.topVg = Utils.findRequiredViewAsType(source, R.id.topVg, "field 'topVg'", ViewGroup.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewpage = Utils.findRequiredViewAsType(source, R.id.mViewpage, "field 'mViewpage'", ViewPager.class);
    target.livingVg = Utils.findRequiredViewAsType(source, R.id.livingVg, "field 'livingVg'", ViewGroup.class);
    target.nolivingIv = Utils.findRequiredViewAsType(source, R.id.nolivingIv, "field 'nolivingIv'", ImageView.class);
    target.livingIma = Utils.findRequiredViewAsType(source, R.id.livingIma, "field 'livingIma'", ImageView.class);
    // tolivingTv and selectGradeVg are bound only for clicks, so the fragment has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.tolivingTv, "method 'onViewClicked'");
    view2131297438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectGradeVg, "method 'onViewClicked'");
    view2131297337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // The arrays come from the layout's context resources, so they are filled by the time the
    // fragment's init uses them.
    Resources res = source.getContext().getResources();
    target.gradeNames = res.getStringArray(R.array.main_grade_new);
    target.gradeIds = res.getIntArray(R.array.main_grade_int_new);
    target.courseTypeNames = res.getStringArray(R.array.main_course_type_new);
    target.courseTypeIds = res.getIntArray(R.array.main_course_typeid_new);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCourseFragment3 target = this.target;
    // A second call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolIv = null;
    target.headIv = null;
    target.nameTv = null;
    target.gradeNameTv = null;
    target.actionIv = null;
    target.mViewFlipper = null;
    target.mTablayout = null;
    target.topVg = null;
    target.mAppBarLayout = null;
    target.mViewpage = null;
    target.livingVg = null;
    target.nolivingIv = null;
    target.livingIma = null;

    // Listeners are removed so the detached views no longer hold the fragment through their click
    // callbacks.
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131297101.setOnClickListener(null);
    view2131297101 = null;
    view2131296283.setOnClickListener(null);
    view2131296283 = null;
    view2131297438.setOnClickListener(null);
    view2131297438 = null;
    view2131297337.setOnClickListener(null);
    view2131297337 = null;
  }
}
