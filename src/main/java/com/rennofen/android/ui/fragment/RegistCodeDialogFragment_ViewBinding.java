/*
 * Binds RegistCodeDialogFragment's views with ButterKnife. codeIv and saveTv are stored on the
 * fragment, and codeIv, saveTv and cancleTv all send debounced clicks to onViewClicked(View),
 * which tells them apart by id. unbind() clears both fields and all three listeners, and it throws
 * if called a second time.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class RegistCodeDialogFragment_ViewBinding implements Unbinder {
  private RegistCodeDialogFragment target;

  private View codeIvView;

  private View saveTvView;

  /**
   * cancleTv has no field on the fragment, so this is the only reference unbind() can use to
   * detach its listener.
   */
  private View cancleTvView;

  @UiThread
  public RegistCodeDialogFragment_ViewBinding(final RegistCodeDialogFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent, with the field or method from the quoted text
    // named in the message.
    view = Utils.findRequiredView(source, R.id.codeIv, "field 'codeIv' and method 'onViewClicked'");
    target.codeIv = Utils.castView(view, R.id.codeIv, "field 'codeIv'", ImageView.class);
    codeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onViewClicked'");
    target.saveTv = Utils.castView(view, R.id.saveTv, "field 'saveTv'", TextView.class);
    saveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancleTv, "method 'onViewClicked'");
    cancleTvView = view;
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
    RegistCodeDialogFragment target = this.target;
    // target is nulled first, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeIv = null;
    target.saveTv = null;

    codeIvView.setOnClickListener(null);
    codeIvView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    cancleTvView.setOnClickListener(null);
    cancleTvView = null;
  }
}
