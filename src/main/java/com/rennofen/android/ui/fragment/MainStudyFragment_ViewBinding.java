/*
 * Binds MainStudyFragment's radio group from the fragment's root view and nulls it on unbind.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class MainStudyFragment_ViewBinding implements Unbinder {
  private MainStudyFragment target;

  /**
   * The caller passes the fragment's root view; the lookup throws if mRadioGroup is missing there.
   */
  @UiThread
  public MainStudyFragment_ViewBinding(MainStudyFragment target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainStudyFragment target = this.target;
    // unbind can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
  }
}
