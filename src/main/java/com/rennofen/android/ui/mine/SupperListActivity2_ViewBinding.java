/*
 * Connects SupperListActivity2's view fields to the views in its layout and clears them again.
 * Construction finds each bound id under a root view and casts it to its field's type. unbind
 * nulls the fields and may run only once per binding.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class SupperListActivity2_ViewBinding implements Unbinder {
  private SupperListActivity2 target;

  @UiThread
  public SupperListActivity2_ViewBinding(SupperListActivity2 target) {
    // Searches from the activity's window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupperListActivity2_ViewBinding(SupperListActivity2 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.mLevelTv = Utils.findRequiredViewAsType(source, R.id.mLevelTv, "field 'mLevelTv'", TextView.class);
    target.xbTv = Utils.findRequiredViewAsType(source, R.id.xbTv, "field 'xbTv'", TextView.class);
    target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupperListActivity2 target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.nameTv = null;
    target.phoneTv = null;
    target.mLevelTv = null;
    target.xbTv = null;
    target.loadingVg = null;
    target.titleView = null;
    target.mRecyclerView = null;
  }
}
