/*
 * Connects MemberSupperFragment's three view fields to views found by id under the given root and
 * routes taps on commitTv to onViewClicked; unbind clears them again. A missing view or a wrong
 * type raises an exception naming the field.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class MemberSupperFragment_ViewBinding implements Unbinder {
  private MemberSupperFragment target;

  private View viewCommitTv;

  @UiThread
  public MemberSupperFragment_ViewBinding(final MemberSupperFragment target, View source) {
    this.target = target;

    View view;
    // commitTv is looked up once and then cast, since the same view serves as both a field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.commitTv, "field 'commitTv' and method 'onViewClicked'");
    target.commitTv = Utils.castView(view, R.id.commitTv, "field 'commitTv'", TextView.class);
    viewCommitTv = view;
    // Debouncing drops a tap that follows too closely on another, so a burst of taps starts one
    // order request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mItemsIv = Utils.findRequiredViewAsType(source, R.id.mItemsIv, "field 'mItemsIv'", ImageView.class);
    target.indicatorRg = Utils.findRequiredViewAsType(source, R.id.indicatorRg, "field 'indicatorRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSupperFragment target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commitTv = null;
    target.mItemsIv = null;
    target.indicatorRg = null;

    viewCommitTv.setOnClickListener(null);
    viewCommitTv = null;
  }
}
