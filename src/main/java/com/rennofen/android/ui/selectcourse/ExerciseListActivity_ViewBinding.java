/*
 * Connects the activity's five view fields to views looked up by id in a source view.
 * findRequiredViewAsType throws if an id is missing or the view has a different type, so the
 * layout must contain all five. unbind clears the same fields and can run only once per binding.
 */
package com.rennofen.android.ui.selectcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.refreshview.PtrHeaderFrameLayout;

public class ExerciseListActivity_ViewBinding implements Unbinder {
  private ExerciseListActivity target;

  /**
   * The one-argument form searches the activity's whole window, using its decor view as the
   * source.
   */
  @UiThread
  public ExerciseListActivity_ViewBinding(ExerciseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseListActivity_ViewBinding(ExerciseListActivity target, View source) {
    this.target = target;

    target.ptr_exerciseList = Utils.findRequiredViewAsType(source, R.id.ptr_exercise_list, "field 'ptr_exerciseList'", PtrHeaderFrameLayout.class);
    target.rv_exerciseList = Utils.findRequiredViewAsType(source, R.id.rv_exercise_list, "field 'rv_exerciseList'", RecyclerView.class);
    target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    target.loadFailedVg = Utils.findRequiredViewAsType(source, R.id.loadFailedVg, "field 'loadFailedVg'", ViewGroup.class);
    target.bt_reload = Utils.findRequiredViewAsType(source, R.id.bt_reload, "field 'bt_reload'", TextView.class);
  }

  /**
   * The target is cleared before the fields are nulled, so a second unbind call throws instead of
   * touching the activity again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExerciseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr_exerciseList = null;
    target.rv_exerciseList = null;
    target.loadingVg = null;
    target.loadFailedVg = null;
    target.bt_reload = null;
  }
}
