/*
 * Binds a MainCourseFragment's views and resource arrays through Butter Knife and later releases
 * them. The constructor looks up each view by id inside the source view, assigns it to a fragment
 * field, and sends clicks on five views to the fragment's single onViewClicked handler. It also
 * reads five arrays from the resources. unbind() must be called once, after the constructor, to
 * clear the fields and detach the listeners.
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

public class MainCourseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses a null value here to detect a second
   * call.
   */
  private MainCourseFragment target;

  /**
   * These raw references exist only so unbind() can remove the click listeners; the fragment's own
   * fields are nulled first.
   */
  private View headIvView;
  private View nameTvView;
  private View actionIvView;
  private View selectGradeVgView;
  private View tolivingTvView;

  @UiThread
  public MainCourseFragment_ViewBinding(final MainCourseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView. The
    // quoted text names the field in that error.
    target.toolIv = Utils.findRequiredViewAsType(source, R.id.toolIv, "field 'toolIv'", ImageView.class);
    // The lookup and the cast are split because the uncast View is also needed to attach the
    // listener and is kept in headIvView.
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", ImageView.class);
    headIvView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending.
    // This keeps onViewClicked from running twice on a double tap. The handler receives the
    // clicked view and can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onViewClicked'");
    target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    nameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gradeNameTv = Utils.findRequiredViewAsType(source, R.id.gradeNameTv, "field 'gradeNameTv'", TextView.class);
    target.bookNameTv = Utils.findRequiredViewAsType(source, R.id.bookNameTv, "field 'bookNameTv'", TextView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.actionTv, "field 'actionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionIv, "field 'actionIv' and method 'onViewClicked'");
    target.actionIv = Utils.castView(view, R.id.actionIv, "field 'actionIv'", ImageView.class);
    actionIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.mViewFlipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.mTablayout, "field 'mTablayout'", SlidingTabLayout.class);
    target.topVg = Utils.findRequiredViewAsType(source, R.id.topVg, "field 'topVg'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.selectGradeVg, "field 'selectGradeVg' and method 'onViewClicked'");
    target.selectGradeVg = Utils.castView(view, R.id.selectGradeVg, "field 'selectGradeVg'", ViewGroup.class);
    selectGradeVgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewpage = Utils.findRequiredViewAsType(source, R.id.mViewpage, "field 'mViewpage'", ViewPager.class);
    target.livingVg = Utils.findRequiredViewAsType(source, R.id.livingVg, "field 'livingVg'", ViewGroup.class);
    target.nolivingIv = Utils.findRequiredViewAsType(source, R.id.nolivingIv, "field 'nolivingIv'", ImageView.class);
    target.livingIma = Utils.findRequiredViewAsType(source, R.id.livingIma, "field 'livingIma'", ImageView.class);
    // tolivingTv is bound for clicks only, with no fragment field. tolivingTvView is therefore the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.tolivingTv, "method 'onViewClicked'");
    tolivingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // The arrays are read through the source view's context, so they follow that context's current
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.gradeNames = res.getStringArray(R.array.main_grade_new);
    target.gradeIds = res.getIntArray(R.array.main_grade_int_new);
    target.courseTypeNames = res.getStringArray(R.array.main_course_type_new);
    target.courseTypeIds = res.getIntArray(R.array.main_course_typeid_new);
    // Unlike the views, these arrays are not cleared by unbind(), so the fragment keeps them after
    // unbinding.
    target.courseKindIds = res.getIntArray(R.array.main_course_Kind_ids);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCourseFragment target = this.target;
    // A second unbind() throws here instead of failing on the listener fields, which have already
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the view hierarchy. The fragment
    // itself may outlive those views.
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

    // Each anonymous listener captures target. Removing the listeners ends the views' references
    // to the fragment.
    headIvView.setOnClickListener(null);
    headIvView = null;
    nameTvView.setOnClickListener(null);
    nameTvView = null;
    actionIvView.setOnClickListener(null);
    actionIvView = null;
    selectGradeVgView.setOnClickListener(null);
    selectGradeVgView = null;
    tolivingTvView.setOnClickListener(null);
    tolivingTvView = null;
  }
}
