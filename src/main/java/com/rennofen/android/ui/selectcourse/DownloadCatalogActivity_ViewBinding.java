/*
 * Binds the download-catalog screen's views to fields of DownloadCatalogActivity, wires three
 * clickable views to its handlers, and undoes both on unbind. The one-argument constructor
 * searches the activity window's decor view, and the two-argument constructor does the lookups, so
 * the activity's layout must already be set. The three view fields exist only so unbind can detach
 * the click listeners it installed. Unbind can run once; a second call throws.
 */
package com.rennofen.android.ui.selectcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class DownloadCatalogActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which treats null as the sign that the bindings are already released.
     */
    private DownloadCatalogActivity target;

    /**
     * The reload button has no field on the activity, so every view that gets a listener is held
     * here for unbind to reach.
     */
    private View viewSelectAll;
    private View viewDownload;
    private View viewReload;

    @UiThread
    public DownloadCatalogActivity_ViewBinding(DownloadCatalogActivity target) {
        // Uses the whole window hierarchy as the search root, so every id looked up below must be
        // in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadCatalogActivity_ViewBinding(final DownloadCatalogActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the field name in the message if the id is missing or
        // the view has another type, so a layout that drops one of these ids fails when the screen
        // is created, not later.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
        target.tv_everyCount = Utils.findRequiredViewAsType(source, R.id.tv_every_count, "field 'tv_everyCount'", TextView.class);
        target.tv_totalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tv_totalCount'", TextView.class);
        // Looked up untyped first so the same view can be stored as a field and also given a
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tv_selectAll' and method 'onViewClicked'");
        target.tv_selectAll = Utils.castView(view, R.id.tv_select_all, "field 'tv_selectAll'", TextView.class);
        viewSelectAll = view;
        // The debouncing listener drops a second click that comes before the first is handled, so
        // a double tap calls onViewClicked once. Select-all and download share that handler, and
        // the view passed in is the only thing that tells them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'tv_download' and method 'onViewClicked'");
        target.tv_download = Utils.castView(view, R.id.tv_download, "field 'tv_download'", TextView.class);
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.expListView = Utils.findRequiredViewAsType(source, R.id.expand_list_catalog, "field 'expListView'", ExpandableListView.class);
        target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
        target.loadFailedVg = Utils.findRequiredViewAsType(source, R.id.loadFailedVg, "field 'loadFailedVg'", ViewGroup.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
        target.ima = Utils.findRequiredViewAsType(source, R.id.ima, "field 'ima'", ImageView.class);
        target.llMark1 = Utils.findRequiredViewAsType(source, R.id.ll_mark1, "field 'llMark1'", LinearLayout.class);
        // Only a listener is bound here; the reload button is not stored on the activity, and its
        // click calls onRefresh without the view.
        view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onRefresh'");
        viewReload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefresh();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadCatalogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tv_everyCount = null;
        target.tv_totalCount = null;
        target.tv_selectAll = null;
        target.tv_download = null;
        target.expListView = null;
        target.loadingVg = null;
        target.loadFailedVg = null;
        target.tvLoading = null;
        target.ima = null;
        target.llMark1 = null;

        // The anonymous listeners hold the activity, so they are removed to stop the views from
        // keeping it reachable after unbinding.
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewReload.setOnClickListener(null);
        viewReload = null;
    }
}
