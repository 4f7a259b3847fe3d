package com.rennofen.android.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Typing and tapping on the login screens as a user does, and what they show next. */
final class Screens {
    private Screens() {}

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        Tap.on(activity.findViewById(id));
    }

    static void tap(View view) {
        Tap.on(view);
    }

    static void awaitToast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for an SMS code with getCodeTv and returns the code the stand-in "sent" to phone. */
    static String requestCode(Activity activity, String phone) {
        tap(activity, com.rennofen.android.R.id.getCodeTv);
        awaitToast("发送成功");
        return Server.get("smsCodes/" + phone + "/code").getAsString();
    }

    /** The activity the given one started last, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity has started another one, and returns its intent. */
    static Intent awaitNext(Activity activity) {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = next(activity)) != null);
        return next[0];
    }

    static Intent nextOfApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }
}
