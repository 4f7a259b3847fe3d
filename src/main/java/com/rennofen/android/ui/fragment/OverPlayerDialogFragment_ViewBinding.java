/*
 * Binds OverPlayerDialogFragment's views with ButterKnife. loginVg and infoTv are looked up as
 * fields, and buyCourseTv, buyMemeberTv, dimissTv and rootView get click listeners that all call
 * onViewClicked(View). The infos array is loaded from course_over_info through the source view's
 * resources. unbind() clears the fields and listeners and throws if run twice.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class OverPlayerDialogFragment_ViewBinding implements Unbinder {
  private OverPlayerDialogFragment target;

  /**
   * These four views are kept only so unbind() can detach their listeners; the fragment has no
   * fields for them.
   */
  private View buyCourseTvView;

  private View buyMemeberTvView;

  private View dimissTvView;

  private View rootViewView;

  @UiThread
  public OverPlayerDialogFragment_ViewBinding(final OverPlayerDialogFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws here with the quoted field name in the message, so the layout must hold
    // every id bound below.
    target.loginVg = Utils.findRequiredViewAsType(source, R.id.loginVg, "field 'loginVg'", ViewGroup.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.infoTv, "field 'infoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buyCourseTv, "method 'onViewClicked'");
    buyCourseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buyMemeberTv, "method 'onViewClicked'");
    buyMemeberTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dimissTv, "method 'onViewClicked'");
    dimissTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onViewClicked'");
    rootViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The array comes from resources, not from the view tree, so it needs no id in the layout.
    target.infos = source.getContext().getResources().getStringArray(R.array.course_over_info);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverPlayerDialogFragment target = this.target;
    // Clearing target before the fields means a second call fails here at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginVg = null;
    target.infoTv = null;

    buyCourseTvView.setOnClickListener(null);
    buyCourseTvView = null;
    buyMemeberTvView.setOnClickListener(null);
    buyMemeberTvView = null;
    dimissTvView.setOnClickListener(null);
    dimissTvView = null;
    rootViewView.setOnClickListener(null);
    rootViewView = null;
  }
}
