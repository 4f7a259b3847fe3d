/*
 * Connects the seven views of the exercise-result layout to the matching fields of
 * ExerciseCommitActivity and clears them on unbind. No listeners are installed, so unbinding only
 * nulls fields. Setting the target field to null marks the binding as used up.
 */
package com.rennofen.android.ui.selectcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.CacheWebView;
import com.rennofen.android.widget.TitleView;

public class ExerciseCommitActivity_ViewBinding implements Unbinder {
    private ExerciseCommitActivity target;

    @UiThread
    public ExerciseCommitActivity_ViewBinding(ExerciseCommitActivity target) {
        // Searches the whole window, so the activity's layout must already be set and must contain
        // every id looked up below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExerciseCommitActivity_ViewBinding(ExerciseCommitActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws here, with the field name in the
        // message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
        target.tvTotalViewSolution = Utils.findRequiredViewAsType(source, R.id.tv_total_view_solution, "field 'tvTotalViewSolution'", TextView.class);
        target.tvRightViewSolution = Utils.findRequiredViewAsType(source, R.id.tv_right_view_solution, "field 'tvRightViewSolution'", TextView.class);
        target.tvWrongViewSolution = Utils.findRequiredViewAsType(source, R.id.tv_wrong_view_solution, "field 'tvWrongViewSolution'", TextView.class);
        target.tvNoanswerViewSolution = Utils.findRequiredViewAsType(source, R.id.tv_noanswer_view_solution, "field 'tvNoanswerViewSolution'", TextView.class);
        target.tvRewardViewSolution = Utils.findRequiredViewAsType(source, R.id.tv_reward_view_solution, "field 'tvRewardViewSolution'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CacheWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerciseCommitActivity target = this.target;
        // A second unbind call throws instead of nulling fields of an activity that has already
        // been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tvTotalViewSolution = null;
        target.tvRightViewSolution = null;
        target.tvWrongViewSolution = null;
        target.tvNoanswerViewSolution = null;
        target.tvRewardViewSolution = null;
        target.webView = null;
    }
}
