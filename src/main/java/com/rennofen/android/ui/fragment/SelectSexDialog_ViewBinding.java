/*
 * Connects a SelectSexDialog to its layout. It fills mWheelView and sends clicks on the cancel,
 * commit, top, page and root views to the dialog's onViewClicked. It also loads sexNames from the
 * string array in the resources of source's context. The listener views are held in fields so
 * unbind can remove their listeners. unbind clears mWheelView but leaves sexNames, which holds no
 * view, and calling unbind twice throws.
 */
package com.rennofen.android.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.wheel.widget.WheelView;

public class SelectSexDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that to reject a second call.
   */
  private SelectSexDialog target;

  private View view2131296442;

  private View view2131296492;

  private View view2131297444;

  private View view2131297141;

  private View view2131297294;

  @UiThread
  public SelectSexDialog_ViewBinding(final SelectSexDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this view or it has another type, so a wrong layout shows up at
    // bind time.
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.mWheelView, "field 'mWheelView'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.cancleTv, "method 'onViewClicked'");
    view2131296442 = view;
    // Each listener ignores a repeat click that arrives before the previous click is handled. It
    // then calls onViewClicked with the clicked view, so the dialog can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitTv, "method 'onViewClicked'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topVg, "method 'onViewClicked'");
    view2131297444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pageFl, "method 'onViewClicked'");
    view2131297141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onViewClicked'");
    view2131297294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Resources come from the source view's context, so the array is resolved with the
    // configuration in effect when the layout was bound.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.sexNames = res.getStringArray(R.array.main_sex_new);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSexDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view reference is cleared; the string array stays on the dialog.
    target.mWheelView = null;

    // Removing the listeners drops their hold on the dialog, which each one keeps through the
    // captured target.
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131297444.setOnClickListener(null);
    view2131297444 = null;
    view2131297141.setOnClickListener(null);
    view2131297141 = null;
    view2131297294.setOnClickListener(null);
    view2131297294 = null;
  }
}
