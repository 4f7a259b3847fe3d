/*
 * Binds CurrectDetailFragment's web view and remove button to its fields and sends remove-button
 * clicks to its no-argument onViewClicked(). unbind() clears both fields and detaches the
 * listener, and it throws if called a second time.
 */
package com.rennofen.android.ui.notebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.CacheWebView;

public class CurrectDetailFragment_ViewBinding implements Unbinder {
  private CurrectDetailFragment target;

  /**
   * Kept so that unbind() can remove the listener from the button after the fragment's field is
   * cleared.
   */
  private View btnRemoveErrorClickView;

  @UiThread
  public CurrectDetailFragment_ViewBinding(final CurrectDetailFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView_correct, "field 'webView'", CacheWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_remove_error, "field 'btnRemoveError' and method 'onViewClicked'");
    target.btnRemoveError = Utils.castView(view, R.id.btn_remove_error, "field 'btnRemoveError'", Button.class);
    btnRemoveErrorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is ignored because the handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrectDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btnRemoveError = null;

    // Detaching drops the listener, which captures the fragment, from the button.
    btnRemoveErrorClickView.setOnClickListener(null);
    btnRemoveErrorClickView = null;
  }
}
