package com.rennofen.android.testutil;

import butterknife.internal.DebouncingOnClickListener;
import java.lang.reflect.Field;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test: butterknife lets the next click in through a main-looper post, and Robolectric
 * drops the posts a test leaves behind, so a test that ends on a click would leave the static
 * guard shut for every later test. Reopen it (registered in META-INF/services).
 */
public class ClickGuardReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
