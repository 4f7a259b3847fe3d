package com.rennofen.android.testutil;

import butterknife.internal.DebouncingOnClickListener;
import com.rennofen.android.ui.fragment.MainCourseFragment;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test (registered in META-INF/services), the process-wide state that a new app
 * process would start with and that Robolectric keeps from test to test:
 * - butterknife lets the next click in through a main-looper post, and Robolectric drops the posts
 *   a test leaves behind, so a test that ends on a click would leave the static guard shut;
 * - screens that earlier tests left open are still registered on the default EventBus and would
 *   answer this test's events;
 * - the course tab's "grade chosen" flag, which a login sets, while the grade itself was kept in
 *   the earlier test's data folder.
 */
public class FreshProcessState implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        set(DebouncingOnClickListener.class, "enabled", true);
        set(EventBus.class, "defaultInstance", null);
        MainCourseFragment.isSelectGrade = false;
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
