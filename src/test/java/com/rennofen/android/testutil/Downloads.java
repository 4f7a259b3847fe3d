package com.rennofen.android.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.rennofen.android.R;
import com.rennofen.android.ui.selectcourse.DownloadCatalogActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the download tests share: the device (its id, its network), the catalogue's videos made
 * small so that downloads take little time, paying for a course's videos in the catalogue as the
 * course page opens it, and the views of nested lists.
 */
public final class Downloads {
    public static final String PHONE = "a1b2c3d4e5f60001";
    public static final int WIFI = 1, MOBILE_4G = 4, OFFLINE = 0;

    private Downloads() {}

    /** This device's id, on Wi-Fi, with every catalogue video 40 kB. */
    public static void device() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, PHONE);
        network(WIFI);
        JsonArray courses = Server.get("courses").getAsJsonArray();
        for (JsonElement c : courses) {
            for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("chapters")) {
                for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("sections")) {
                    for (JsonElement v : s.getAsJsonObject().getAsJsonArray("videos")) {
                        v.getAsJsonObject().addProperty("videoSize", 40_000);
                    }
                }
            }
        }
        Server.put("courses", courses.toString());
    }

    public static void network(int kind) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(kind == OFFLINE ? null : kind == WIFI
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the course's download catalogue, chooses every video and pays: the detail screen's intent. */
    public static Intent pay(String courseKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadCatalogActivity.class).putExtra("courseKey", courseKey);
        ActivityController<DownloadCatalogActivity> catalogue = Robolectric.buildActivity(DownloadCatalogActivity.class, intent).setup();
        TextView price = catalogue.get().findViewById(R.id.tv_every_count);
        Wait.until(() -> price.getText().length() > 0);
        Tap.on(catalogue.get().findViewById(R.id.tv_select_all));
        Tap.on(catalogue.get().findViewById(R.id.tv_download));
        Wait.until(() -> shadowOf(catalogue.get()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(catalogue.get()).getNextStartedActivity();
        catalogue.pause().stop().destroy();
        return detail;
    }

    /** The views with this id under root, in drawing order (nested lists included). */
    public static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The bytes the server sends for a video. */
    public static byte[] served(String sectionVideoKey) {
        try (InputStream in = new URL("https://uploadvideo.mathtutor.example/video/" + sectionVideoKey + ".mp4").openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
