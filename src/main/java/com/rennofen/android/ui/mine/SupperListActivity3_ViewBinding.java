/*
 * Connects the list activity's view fields to the views in its layout and routes clicks on the
 * reload button to onRefresh. The constructor fills every field by id and attaches the click
 * listener. unbind clears the fields and detaches the listener, and it can run only once per
 * binding. Any missing id or wrong view type makes the constructor throw, so the layout must
 * contain all ten field views and the reload button.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.adapter.ngrallery.GalleryViewPager;

public class SupperListActivity3_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null to mark the bindings as cleared.
     */
    private SupperListActivity3 target;

    /**
     * Kept so that unbind can detach the click listener that was attached in the constructor.
     */
    private View btReloadView;

    @UiThread
    public SupperListActivity3_ViewBinding(SupperListActivity3 target)
    {
        // Uses the window's decor view as the search root, so the activity must already have set
        // its content view before this runs.
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public SupperListActivity3_ViewBinding(
            final SupperListActivity3 target, View source)
    {
        this.target=target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted field name appears in the error message.
        target.mHeadIv=Utils.findRequiredViewAsType(source,R.id.headIv,"field 'mHeadIv'",ImageView.class);
        target.mNameTv=Utils.findRequiredViewAsType(source,R.id.nameTv,"field 'mNameTv'",TextView.class);
        target.mActionIv=Utils.findRequiredViewAsType(source,R.id.actionIv,"field 'mActionIv'",ImageView.class);
        target.mUserVg=Utils.findRequiredViewAsType(source,R.id.userVg,"field 'mUserVg'",LinearLayout.class);
        target.mAlertTv=Utils.findRequiredViewAsType(source,R.id.alertTv,"field 'mAlertTv'",TextView.class);
        target.imaVp=Utils.findRequiredViewAsType(source,R.id.imaVp,"field 'imaVp'",GalleryViewPager.class);
        target.alertVg=Utils.findRequiredViewAsType(source,R.id.alertVg,"field 'alertVg'",ViewGroup.class);
        target.mPageFl=Utils.findRequiredViewAsType(source,R.id.mPageFl,"field 'mPageFl'",ViewGroup.class);
        target.loadFailedVg=Utils.findRequiredViewAsType(source,R.id.loadFailedVg,"field 'loadFailedVg'",ViewGroup.class);
        target.loadingVg=Utils.findRequiredViewAsType(source,R.id.loadingVg,"field 'loadingVg'",ViewGroup.class);

        View view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onRefresh'");
        btReloadView = view;
        // The debouncing listener suppresses rapid repeat clicks, so one burst of taps triggers a
        // single onRefresh.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickView) {
                target.onRefresh();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind()
    {
        SupperListActivity3 target=this.target;
        // A second call to unbind fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means a failure later in this method still leaves the
        // binding marked as cleared.
        this.target=null;

        target.mHeadIv=null;
        target.mNameTv=null;
        target.mActionIv=null;
        target.mUserVg=null;
        target.mAlertTv=null;
        target.imaVp=null;
        target.alertVg=null;
        target.mPageFl=null;
        target.loadFailedVg=null;
        target.loadingVg=null;

        // Removing the listener drops the anonymous class's reference to the activity, so the
        // button no longer keeps the cleared target reachable.
        btReloadView.setOnClickListener(null);
        btReloadView=null;

    }
}
