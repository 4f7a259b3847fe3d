package com.okhttplib.callback;

import com.okhttplib.HttpInfo;
import java.io.IOException;

/**
 * Stand-in for the okhttplib wrapper's result callback (library not served): both methods are
 * called on the main thread once the request is over.
 */
public interface Callback {
    void onSuccess(HttpInfo info) throws IOException;

    void onFailure(HttpInfo info) throws IOException;
}
