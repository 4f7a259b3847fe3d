/*
 * Assigns MineActivity's six @BindView fields by looking up their ids under a root view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as that root. ButterKnife's findRequiredViewAsType throws if an id is absent or has the wrong
 * type, so the layout must contain all six views.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class MineActivity_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can null the activity's fields; it is set to null after the first
     * unbind.
     */
    private MineActivity target;

    @UiThread
    public MineActivity_ViewBinding(MineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineActivity_ViewBinding(MineActivity target, View source) {
        this.target = target;
        target.ib_goMember = Utils.findRequiredViewAsType(source, R.id.ib_gomember, "field 'ib_goMember'", ViewGroup.class);
        target.tv_versionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_versionName'", TextView.class);
        target.supperTv = Utils.findRequiredViewAsType(source, R.id.supperTv, "field 'supperTv'", TextView.class);
        target.goldIv1 = Utils.findRequiredViewAsType(source, R.id.goldIv1, "field 'goldIv1'", ImageView.class);
        target.goldIv2 = Utils.findRequiredViewAsType(source, R.id.goldIv2, "field 'goldIv2'", ImageView.class);
        target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineActivity target = this.target;
        // A second unbind throws, because target is cleared before the fields are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ib_goMember = null;
        target.tv_versionName = null;
        target.supperTv = null;
        target.goldIv1 = null;
        target.goldIv2 = null;
        target.loadingVg = null;
    }
}
