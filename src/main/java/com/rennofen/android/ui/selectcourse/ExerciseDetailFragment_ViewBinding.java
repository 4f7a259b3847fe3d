/*
 * Connects the question fragment's layout to its fields. The constructor finds the web view, the
 * six answer buttons, both radio groups, the answer area and three more views in the given root
 * view. It routes clicks on all six buttons to the fragment's onViewClicked. The clickable buttons
 * are also kept here, so unbind can detach their listeners and drop the fragment's view
 * references; unbind may run only once.
 */
package com.rennofen.android.ui.selectcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.CacheWebView;

public class ExerciseDetailFragment_ViewBinding implements Unbinder {
    private ExerciseDetailFragment target;
    /**
     * One field per clickable answer button, in the order A, B, C, D, right, wrong. The
     * non-clickable views are not kept, because unbind has no listener to clear on them.
     */
    private View view2131296348;
    private View view2131296349;
    private View view2131296350;
    private View view2131296351;
    private View view2131296352;
    private View view2131296353;

    /**
     * Only a root view is accepted, so the caller supplies the fragment's inflated layout. Each
     * required lookup fails with an exception naming the field if its id is absent.
     */
    @UiThread
    public ExerciseDetailFragment_ViewBinding(final ExerciseDetailFragment target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView_notebook, "field 'webView'", CacheWebView.class);
        view = Utils.findRequiredView(source, R.id.bt_answer_A, "field 'btAnswerA' and method 'onViewClicked'");
        target.btAnswerA = Utils.castView(view, R.id.bt_answer_A, "field 'btAnswerA'", RadioButton.class);
        view2131296348 = view;
        // All the debounced listeners forward to one handler, which switches on the view id to
        // build the answer string.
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
        target.rgKindChoice = Utils.findRequiredViewAsType(source, R.id.rg_kind_choice, "field 'rgKindChoice'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.bt_answer_right, "field 'btAnswerRight' and method 'onViewClicked'");
        target.btAnswerRight = Utils.castView(view, R.id.bt_answer_right, "field 'btAnswerRight'", RadioButton.class);
        view2131296352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_answer_wrong, "field 'btAnswerWrong' and method 'onViewClicked'");
        target.btAnswerWrong = Utils.castView(view, R.id.bt_answer_wrong, "field 'btAnswerWrong'", RadioButton.class);
        view2131296353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rgKindOhter = Utils.findRequiredViewAsType(source, R.id.rg_kind_ohter, "field 'rgKindOhter'", RadioGroup.class);
        target.rlAnswerArea = Utils.findRequiredViewAsType(source, R.id.rl_answer_area, "field 'rlAnswerArea'", LinearLayout.class);
        // The three views are gathered into a list in this fixed order, which is why views.get(0)
        // refers to aview in the fragment.
        target.views = Utils.listOf(
            Utils.findRequiredView(source, R.id.aview, "field 'views'"),
            Utils.findRequiredView(source, R.id.bview, "field 'views'"),
            Utils.findRequiredView(source, R.id.cview, "field 'views'"));
    }

    /**
     * Clears the fragment's fields and listeners. A second call throws, because target is nulled
     * before the clearing starts.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExerciseDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches these fields, such as showAnswerBtns, would meet
        // null references, so unbind belongs after the fragment stops using its views.
        target.webView = null;
        target.btAnswerA = null;
        target.btAnswerB = null;
        target.btAnswerC = null;
        target.btAnswerD = null;
        target.rgKindChoice = null;
        target.btAnswerRight = null;
        target.btAnswerWrong = null;
        target.rgKindOhter = null;
        target.rlAnswerArea = null;
        target.views = null;

        // Removing the listeners drops each anonymous listener's captured reference to the
        // fragment.
        view2131296348.setOnClickListener(null);
        view2131296348 = null;
        view2131296349.setOnClickListener(null);
        view2131296349 = null;
        view2131296350.setOnClickListener(null);
        view2131296350 = null;
        view2131296351.setOnClickListener(null);
        view2131296351 = null;
        view2131296352.setOnClickListener(null);
        view2131296352 = null;
        view2131296353.setOnClickListener(null);
        view2131296353 = null;
    }
}
