package com.rennofen.android.testutil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.rennofen.android.utils.UserUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screen a test opens, for tests that start logged out (a @Rule): before each test the store
 * goes back to stubs/server/data.json and no member is logged in; after it, answers still on their
 * way arrive for settleMs (0: none) and the screen is closed.
 */
public final class Screen extends ExternalResource {
    private final long settleMs;
    private ActivityController<? extends Activity> controller;

    public Screen(long settleMs) {
        this.settleMs = settleMs;
    }

    @Override
    protected void before() {
        Server.reset();
        UserUtils.Logout();
    }

    @Override
    protected void after() {
        if (settleMs > 0) Wait.settle(settleMs);
        close();
    }

    /** Starts the activity (intent may be null), to be closed after the test. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        controller = started;
        return started.get();
    }

    /** A plain activity with the fragment as its content, as the main screen holds its tabs. */
    public AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Closes the screen opened last, if any. */
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }
}
