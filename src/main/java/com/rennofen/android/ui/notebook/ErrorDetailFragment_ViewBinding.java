/*
 * Binds the views of an ErrorDetailFragment, found in a given source view, into the fragment's
 * fields, and sends clicks on four answer radio buttons and the answer-again button to the
 * fragment's onViewClicked. The constructor looks up each view by id through Utils, which fails if
 * a required view is missing or has the wrong type. The five clickable views are also kept in this
 * object so that unbind can detach their listeners. unbind clears the fragment's fields and
 * listeners and may run only once; a second call throws.
 */
package com.rennofen.android.ui.notebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.CacheWebView;

public class ErrorDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; null means the bindings were already cleared, which is
   * what unbind checks.
   */
  private ErrorDetailFragment target;

  /**
   * Views that got click listeners are held here because unbind nulls the fragment's fields before
   * it removes the listeners.
   */
  private View view2131296348;

  private View view2131296349;

  private View view2131296350;

  private View view2131296351;

  private View view2131296379;

  @UiThread
  public ErrorDetailFragment_ViewBinding(final ErrorDetailFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView_notebook, "field 'webView'", CacheWebView.class);
    target.choiceRg = Utils.findRequiredViewAsType(source, R.id.rg_kind_choice, "field 'choiceRg'", RadioGroup.class);
    // A single lookup serves both the field and the listener, so the description names both for
    // the error message if the view is absent.
    view = Utils.findRequiredView(source, R.id.bt_answer_A, "field 'btAnswerA' and method 'onViewClicked'");
    target.btAnswerA = Utils.castView(view, R.id.bt_answer_A, "field 'btAnswerA'", RadioButton.class);
    view2131296348 = view;
    // The clicked view itself is passed on, so the fragment's single onViewClicked receives all
    // five buttons and can tell them apart by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_answer_B, "field 'btAnswerB' and method 'onViewClicked'");
    target.btAnswerB = Utils.castView(view, R.id.bt_answer_B, "field 'btAnswerB'", RadioButton.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_answer_C, "field 'btAnswerC' and method 'onViewClicked'");
    target.btAnswerC = Utils.castView(view, R.id.bt_answer_C, "field 'btAnswerC'", RadioButton.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_answer_D, "field 'btAnswerD' and method 'onViewClicked'");
    target.btAnswerD = Utils.castView(view, R.id.bt_answer_D, "field 'btAnswerD'", RadioButton.class);
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAnswerArea = Utils.findRequiredViewAsType(source, R.id.rl_answer_area, "field 'rlAnswerArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_answer_again, "field 'btnAnswerAgain' and method 'onViewClicked'");
    target.btnAnswerAgain = Utils.castView(view, R.id.btn_answer_again, "field 'btnAnswerAgain'", Button.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Builds the list from the three views in the order a, b, c; if any one is missing, binding
    // fails before the list is assigned.
    target.views = Utils.listOf(
        Utils.findRequiredView(source, R.id.aView, "field 'views'"), 
        Utils.findRequiredView(source, R.id.bView, "field 'views'"), 
        Utils.findRequiredView(source, R.id.cView, "field 'views'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorDetailFragment target = this.target;
    // A second unbind, or one after clearing, ends here instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later call hits the guard above.
    this.target = null;

    target.webView = null;
    target.choiceRg = null;
    target.btAnswerA = null;
    target.btAnswerB = null;
    target.btAnswerC = null;
    target.btAnswerD = null;
    target.rlAnswerArea = null;
    target.btnAnswerAgain = null;
    target.views = null;

    // Listeners are removed through the retained references, since the fragment's button fields
    // are already null at this point.
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
