package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for the chanven Ultra-Pull-To-Refresh fork's PtrDefaultHandler (library not served): the
 * pull-to-refresh callback; the content may be pulled when it is scrolled to its top.
 */
public abstract class PtrDefaultHandler {
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
