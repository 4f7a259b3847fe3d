package com.rennofen.android.testutil;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.net.ssl.HttpsURLConnection;

/**
 * The stand-in server's control interface (https://localhost/__standin/...), for tests: the
 * server runs outside the Robolectric sandbox, so its state is reached over HTTPS only.
 * Paths name a part of the store, e.g. "members/m10001/leftCoins" or "editions/0".
 */
public final class Server {
    private Server() {}

    /** Puts the store back to stubs/server/data.json. */
    public static void reset() {
        call("POST", "reset", "{}");
    }

    /** The part of the store at path, or null when there is none. */
    public static JsonElement get(String path) {
        return call("GET", "store/" + path, null);
    }

    /** Sets the part of the store at path (JSON text: "4.49" is a number, "\"4.49\"" a string). */
    public static void put(String path, String json) {
        call("PUT", "store/" + path, json);
    }

    public static void delete(String path) {
        call("DELETE", "store/" + path, null);
    }

    /** A control action that an Api registered (Router.control), with a JSON body. */
    public static JsonElement control(String action, String json) {
        return call("POST", action, json);
    }

    private static JsonElement call(String method, String path, String json) {
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost/__standin/" + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() == 404) return null;
            if (c.getResponseCode() != 200) throw new AssertionError(method + " " + path + ": HTTP " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError("stand-in server: " + method + " " + path, e);
        }
    }
}
