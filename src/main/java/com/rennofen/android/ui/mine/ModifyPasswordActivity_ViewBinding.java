/*
 * Binds the three password inputs of ModifyPasswordActivity to their layout views and sends clicks
 * on the submit button to the activity's onViewClicked. The constructor looks up each id under the
 * source view; ButterKnife's Utils throws if a required view is missing or has the wrong type.
 * unbind may run once: it nulls the input fields and detaches the button's listener.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.ClearEditText;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View viewBtModifyPassword;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.et_oldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'et_oldPassword'", ClearEditText.class);
    target.et_newPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_newPassword'", ClearEditText.class);
    target.et_confirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirmPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_modify_password, "method 'onViewClicked'");
    // The button has no field on the activity, so it is kept here for unbind to remove its
    // listener.
    viewBtModifyPassword = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the activity.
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
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails the null check above.
    this.target = null;

    target.et_oldPassword = null;
    target.et_newPassword = null;
    target.et_confirmPassword = null;

    viewBtModifyPassword.setOnClickListener(null);
    viewBtModifyPassword = null;
  }
}
