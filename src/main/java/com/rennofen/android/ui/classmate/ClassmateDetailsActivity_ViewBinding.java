/*
 * Looks up each view field of ClassmateDetailsActivity by its resource id in a source view and
 * assigns it, then clears them all on unbind. The one-argument constructor uses the window's decor
 * view as the source, so the activity's layout must be set before binding.
 */
package com.rennofen.android.ui.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

/**
 * Holds the activity only between construction and unbind; a null target marks bindings that are
 * already cleared.
 */
public class ClassmateDetailsActivity_ViewBinding implements Unbinder {
  private ClassmateDetailsActivity target;

  @UiThread
  public ClassmateDetailsActivity_ViewBinding(ClassmateDetailsActivity target) {
    // The decor view contains the whole content layout, so any id set by setContentView can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassmateDetailsActivity_ViewBinding(ClassmateDetailsActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type; the quoted field name identifies which field
    // failed.
    target.tvLevelVip = Utils.findRequiredViewAsType(source, R.id.tv_level_vip, "field 'tvLevelVip'", TextView.class);
    target.bfTv = Utils.findRequiredViewAsType(source, R.id.bfTv, "field 'bfTv'", TextView.class);
    target.jyTv = Utils.findRequiredViewAsType(source, R.id.jyTv, "field 'jyTv'", TextView.class);
    target.tvMark11 = Utils.findRequiredViewAsType(source, R.id.tv_mark11, "field 'tvMark11'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, R.id.classNameTv, "field 'classNameTv'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", SimpleDraweeView.class);
    target.bzIv = Utils.findRequiredViewAsType(source, R.id.bzIv, "field 'bzIv'", ImageView.class);
    target.xbIv = Utils.findRequiredViewAsType(source, R.id.xbIv, "field 'xbIv'", ImageView.class);
    target.thIv = Utils.findRequiredViewAsType(source, R.id.thIv, "field 'thIv'", ImageView.class);
    target.woIv = Utils.findRequiredViewAsType(source, R.id.woIv, "field 'woIv'", ImageView.class);
    target.xbTv = Utils.findRequiredViewAsType(source, R.id.xbTv, "field 'xbTv'", TextView.class);
    target.tv_mark1 = Utils.findRequiredViewAsType(source, R.id.tv_mark1, "field 'tv_mark1'", TextView.class);
    target.tv_mark3 = Utils.findRequiredViewAsType(source, R.id.tv_mark3, "field 'tv_mark3'", TextView.class);
    target.joinTimeTv = Utils.findRequiredViewAsType(source, R.id.joinTimeTv, "field 'joinTimeTv'", TextView.class);
    target.lastTimeTv = Utils.findRequiredViewAsType(source, R.id.lastTimeTv, "field 'lastTimeTv'", TextView.class);
    target.quitClassBtn = Utils.findRequiredViewAsType(source, R.id.quitClassBtn, "field 'quitClassBtn'", TextView.class);
    target.toNewMerBtn = Utils.findRequiredViewAsType(source, R.id.toNewMerBtn, "field 'toNewMerBtn'", TextView.class);
    target.bottomVg = Utils.findRequiredViewAsType(source, R.id.bottomVg, "field 'bottomVg'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassmateDetailsActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so unbind cannot run twice on this object.
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is unbound.
    target.tvLevelVip = null;
    target.bfTv = null;
    target.jyTv = null;
    target.tvMark11 = null;
    target.titleView = null;
    target.classNameTv = null;
    target.iv_head = null;
    target.bzIv = null;
    target.xbIv = null;
    target.thIv = null;
    target.woIv = null;
    target.xbTv = null;
    target.tv_mark1 = null;
    target.tv_mark3 = null;
    target.joinTimeTv = null;
    target.lastTimeTv = null;
    target.quitClassBtn = null;
    target.toNewMerBtn = null;
    target.bottomVg = null;
  }
}
