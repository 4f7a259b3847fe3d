/*
 * Connects ExerciseDetailActivity's views to its fields. The constructor finds eight views by id
 * in the activity's view tree and assigns them to the activity. It hooks four of them (tvBack,
 * commitTv, btPreviousPractice, btNextPractice) to the activity's single onViewClicked handler.
 * Those four clickable views are also kept in this object's own fields, so unbind can later remove
 * their listeners. unbind may be called only once, and afterwards the activity's view fields are
 * null.
 */
package com.rennofen.android.ui.selectcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class ExerciseDetailActivity_ViewBinding implements Unbinder {
    private ExerciseDetailActivity target;
    /**
     * Each of these four fields holds one clickable view found in the constructor. Only views that
     * were given a listener are kept here, because unbind needs them to clear it.
     */
    private View view2131297469;
    private View view2131296492;
    private View view2131296369;
    private View view2131296368;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set;
     * otherwise the required lookups will not find their ids.
     */
    @UiThread
    public ExerciseDetailActivity_ViewBinding(ExerciseDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each id is searched for in source. A missing id makes the Utils lookup fail with an
     * exception whose message names the field, so a layout change that drops one of these ids
     * breaks binding at once.
     */
    @UiThread
    public ExerciseDetailActivity_ViewBinding(final ExerciseDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131297469 = view;
        // All four listeners call the same onViewClicked, so the activity must tell them apart by
        // the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tvTitleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commitTv, "field 'commitTv' and method 'onViewClicked'");
        target.commitTv = Utils.castView(view, R.id.commitTv, "field 'commitTv'", TextView.class);
        view2131296492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_previous_practice, "field 'btPreviousPractice' and method 'onViewClicked'");
        target.btPreviousPractice = Utils.castView(view, R.id.bt_previous_practice, "field 'btPreviousPractice'", Button.class);
        view2131296369 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPractice = Utils.findRequiredViewAsType(source, R.id.tv_practice, "field 'tvPractice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_next_practice, "field 'btNextPractice' and method 'onViewClicked'");
        target.btNextPractice = Utils.castView(view, R.id.bt_next_practice, "field 'btNextPractice'", Button.class);
        view2131296368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llDoExercise = Utils.findRequiredViewAsType(source, R.id.ll_do_exercise, "field 'llDoExercise'", LinearLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    }

    /**
     * Throws if called a second time, because target is cleared before anything else and the check
     * catches the repeat.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExerciseDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.tvTitleName = null;
        target.commitTv = null;
        target.btPreviousPractice = null;
        target.tvPractice = null;
        target.btNextPractice = null;
        target.llDoExercise = null;
        target.mVp = null;

        // The listeners are removed because each anonymous listener holds a reference to the
        // activity through target.
        view2131297469.setOnClickListener(null);
        view2131297469 = null;
        view2131296492.setOnClickListener(null);
        view2131296492 = null;
        view2131296369.setOnClickListener(null);
        view2131296369 = null;
        view2131296368.setOnClickListener(null);
        view2131296368 = null;
    }
}
