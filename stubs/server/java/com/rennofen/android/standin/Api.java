package com.rennofen.android.standin;

/** One area's endpoints (and control actions): registers its paths on the router. */
public interface Api {
    void register(Router router);
}
