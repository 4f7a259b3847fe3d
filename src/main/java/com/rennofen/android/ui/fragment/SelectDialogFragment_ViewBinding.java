/*
 * Wires the four clickable views of a SelectDialogFragment to its onViewClicked, which tells them
 * apart by view id. Each view is kept in a field so unbind can detach its listener, and unbind
 * refuses a second call. DebouncingOnClickListener drops a click that arrives while an earlier
 * debounced click is still pending.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class SelectDialogFragment_ViewBinding implements Unbinder {
  private SelectDialogFragment target;

  private View viewAlbumTv;

  private View viewPhotoTv;

  private View viewDimissTv;

  private View viewRoot;

  @UiThread
  public SelectDialogFragment_ViewBinding(final SelectDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so all four ids must exist.
    view = Utils.findRequiredView(source, R.id.mAlbumTv, "method 'onViewClicked'");
    viewAlbumTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoTv, "method 'onViewClicked'");
    viewPhotoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dimissTv, "method 'onViewClicked'");
    viewDimissTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onViewClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners keeps the views from calling back into a fragment whose binding has
    // been released.
    viewAlbumTv.setOnClickListener(null);
    viewAlbumTv = null;
    viewPhotoTv.setOnClickListener(null);
    viewPhotoTv = null;
    viewDimissTv.setOnClickListener(null);
    viewDimissTv = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
