/*
 * Connects StudyFragment2's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view id in source, checks its type and stores it in the fragment's
 * field; seven ids also get a debouncing click listener that forwards to onViewClicked, and those
 * views are kept in fields here so unbind can detach them. unbind clears the fragment's fields and
 * the listeners, and may run only once.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class StudyFragment2_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private StudyFragment2 target;

  /**
   * Views that carry a click listener; each is held only so unbind can remove that listener again.
   */
  private View view2131296640;

  private View view2131297345;

  private View view2131297232;

  private View view2131297113;

  private View view2131296307;

  private View view2131296519;

  private View view2131296549;

  /**
   * Lookups go through ButterKnife's required-view helpers, which throw when an id is missing or
   * the view has the wrong type; the quoted strings name the field or method for that error
   * message.
   */
  @UiThread
  public StudyFragment2_ViewBinding(final StudyFragment2 target, View source) {
    this.target = target;

    View view;
    target.editIv = Utils.findRequiredViewAsType(source, R.id.editIv, "field 'editIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.laseCourseVg = Utils.findRequiredViewAsType(source, R.id.laseCourseVg, "field 'laseCourseVg'", ViewGroup.class);
    target.nolaseCourseVg = Utils.findRequiredViewAsType(source, R.id.nolaseCourseVg, "field 'nolaseCourseVg'", ViewGroup.class);
    // Ids that are both a field and a click target are found once, cast for the field, then given
    // the listener.
    view = Utils.findRequiredView(source, R.id.delVg, "field 'delVg' and method 'onViewClicked'");
    target.delVg = Utils.castView(view, R.id.delVg, "field 'delVg'", ViewGroup.class);
    view2131296519 = view;
    // Each listener passes the clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shakeVg, "field 'shakeVg' and method 'onViewClicked'");
    target.shakeVg = Utils.castView(view, R.id.shakeVg, "field 'shakeVg'", ViewGroup.class);
    view2131297345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addnewVg, "field 'addnewVg' and method 'onViewClicked'");
    target.addnewVg = Utils.castView(view, R.id.addnewVg, "field 'addnewVg'", ViewGroup.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editVg, "field 'editVg' and method 'onViewClicked'");
    target.editVg = Utils.castView(view, R.id.editVg, "field 'editVg'", ViewGroup.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.editTv = Utils.findRequiredViewAsType(source, R.id.editTv, "field 'editTv'", TextView.class);
    target.addTv = Utils.findRequiredViewAsType(source, R.id.addTv, "field 'addTv'", TextView.class);
    target.teacherTv = Utils.findRequiredViewAsType(source, R.id.teacherTv, "field 'teacherTv'", TextView.class);
    // gradeVg, noteVg and questionVg are click targets only and have no field in the fragment.
    view = Utils.findRequiredView(source, R.id.gradeVg, "method 'onViewClicked'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noteVg, "method 'onViewClicked'");
    view2131297113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.questionVg, "method 'onViewClicked'");
    view2131297232 = view;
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
    StudyFragment2 target = this.target;
    // Clearing target first makes a repeated call throw instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editIv = null;
    target.titleTv = null;
    target.mAppBarLayout = null;
    target.laseCourseVg = null;
    target.nolaseCourseVg = null;
    target.delVg = null;
    target.shakeVg = null;
    target.addnewVg = null;
    target.editVg = null;
    target.nameTv = null;
    target.editTv = null;
    target.addTv = null;
    target.teacherTv = null;

    // Removing each listener drops its reference to the fragment, after which the view field
    // itself is released.
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131297345.setOnClickListener(null);
    view2131297345 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131297113.setOnClickListener(null);
    view2131297113 = null;
    view2131297232.setOnClickListener(null);
    view2131297232 = null;
  }
}
