/*
 * Binds the activity's view fields to views found by id, and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as the root. Each lookup through
 * findRequiredViewAsType casts to the field's type and fails with the quoted field description
 * when a view is missing or of the wrong type. unbind nulls every field the constructor set and
 * can only succeed once per binding.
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

public class ClassmateManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null and uses that null as its already-unbound marker.
   */
  private ClassmateManagerActivity target;

  @UiThread
  public ClassmateManagerActivity_ViewBinding(ClassmateManagerActivity target) {
    // The decor view only contains these ids after the activity's content view has been set, so
    // this constructor must run after that point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassmateManagerActivity_ViewBinding(ClassmateManagerActivity target, View source) {
    this.target = target;

    target.tvLevelVip = Utils.findRequiredViewAsType(source, R.id.tv_level_vip, "field 'tvLevelVip'", TextView.class);
    target.bfTv = Utils.findRequiredViewAsType(source, R.id.bfTv, "field 'bfTv'", TextView.class);
    target.jyTv = Utils.findRequiredViewAsType(source, R.id.jyTv, "field 'jyTv'", TextView.class);
    target.tvMark11 = Utils.findRequiredViewAsType(source, R.id.tv_mark11, "field 'tvMark11'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.tvMark1 = Utils.findRequiredViewAsType(source, R.id.tv_mark1, "field 'tvMark1'", TextView.class);
    target.tvMark3 = Utils.findRequiredViewAsType(source, R.id.tv_mark3, "field 'tvMark3'", TextView.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, R.id.classNameTv, "field 'classNameTv'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", SimpleDraweeView.class);
    target.xbTv = Utils.findRequiredViewAsType(source, R.id.xbTv, "field 'xbTv'", TextView.class);
    target.joinTimeTv = Utils.findRequiredViewAsType(source, R.id.joinTimeTv, "field 'joinTimeTv'", TextView.class);
    target.lastTimeTv = Utils.findRequiredViewAsType(source, R.id.lastTimeTv, "field 'lastTimeTv'", TextView.class);
    target.quitClassBtn = Utils.findRequiredViewAsType(source, R.id.quitClassBtn, "field 'quitClassBtn'", TextView.class);
    target.toNewMerBtn = Utils.findRequiredViewAsType(source, R.id.toNewMerBtn, "field 'toNewMerBtn'", TextView.class);
    target.bottomVg = Utils.findRequiredViewAsType(source, R.id.bottomVg, "field 'bottomVg'", ViewGroup.class);
    target.bzIv = Utils.findRequiredViewAsType(source, R.id.bzIv, "field 'bzIv'", ImageView.class);
    target.xbIv = Utils.findRequiredViewAsType(source, R.id.xbIv, "field 'xbIv'", ImageView.class);
    target.thIv = Utils.findRequiredViewAsType(source, R.id.thIv, "field 'thIv'", ImageView.class);
    target.woIv = Utils.findRequiredViewAsType(source, R.id.woIv, "field 'woIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and cleared before the fields are nulled, so a second unbind throws
    // IllegalStateException instead of clearing again.
    ClassmateManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the nineteen fields the constructor assigned, so the activity keeps no
    // references to its views.
    target.tvLevelVip = null;
    target.bfTv = null;
    target.jyTv = null;
    target.tvMark11 = null;
    target.titleView = null;
    target.tvMark1 = null;
    target.tvMark3 = null;
    target.classNameTv = null;
    target.iv_head = null;
    target.xbTv = null;
    target.joinTimeTv = null;
    target.lastTimeTv = null;
    target.quitClassBtn = null;
    target.toNewMerBtn = null;
    target.bottomVg = null;
    target.bzIv = null;
    target.xbIv = null;
    target.thIv = null;
    target.woIv = null;
  }
}
