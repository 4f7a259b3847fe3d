package com.rennofen.android.standin;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener (pom: surefire's "listener" property): starts the stand-in servers before the
 * first test, outside any Robolectric sandbox, so their keys exist before app code builds an
 * HTTPS client; stops them after the last test.
 */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandIn.ensureStarted();
    }

    @Override
    public void testRunFinished(Result result) {
        StandIn.stop();
    }
}
