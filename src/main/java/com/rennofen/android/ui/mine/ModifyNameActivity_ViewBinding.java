/*
 * Binds ModifyNameActivity's name field, commit button and error label under a root view. It
 * routes commit clicks to onViewClicked. unbind clears the fields and detaches the click listener.
 * The one-argument constructor uses the window's decor view as the root.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class ModifyNameActivity_ViewBinding implements Unbinder {
    private ModifyNameActivity target;

    private View commitView;

    @UiThread
    public ModifyNameActivity_ViewBinding(ModifyNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNameActivity_ViewBinding(ModifyNameActivity target, View source) {
        this.target = target;

        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'mNameEt'", EditText.class);
        // The commit view is kept in its own field so that unbind can remove the listener attached
        // below.
        commitView = Utils.findRequiredView(source, R.id.commitTv, "field 'mCommitTv' and method 'onViewClicked'");
        target.mCommitTv = Utils.castView(commitView, R.id.commitTv, "field 'mCommitTv'", TextView.class);
        // ButterKnife's debouncing listener drops a click that arrives while the previous one is
        // still being handled, which reduces duplicate cost queries from rapid taps.
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyNameActivity target = this.target;
        // A second unbind throws, because target is cleared before the views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mNameEt = null;
        target.mCommitTv = null;
        target.errorTv = null;

        // Removing the listener stops the view from keeping a reference back to the activity
        // through the anonymous listener.
        commitView.setOnClickListener(null);
        commitView = null;

    }
}
