package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stand-in's data: a mutable JSON tree, seeded from stubs/server/data.json. A path names a
 * part of it, "/"-separated: object keys, array indexes ("members/m10001/leftCoins",
 * "editions/0"); "" is the whole tree. Callers hold the store's lock (endpoints and socket
 * commands run under it).
 */
public final class Store {
    private final File seed;
    private JsonObject root;

    Store(File seed) {
        this.seed = seed;
        reset();
    }

    public synchronized void reset() {
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The part at path, or null when there is none. */
    public synchronized JsonElement get(String path) {
        JsonElement at = root;
        for (String key : split(path)) {
            at = child(at, key);
            if (at == null) return null;
        }
        return at;
    }

    /** The object at path, made (with its parents) when missing. */
    public synchronized JsonObject object(String path) {
        return made(path, new JsonObject()).getAsJsonObject();
    }

    /** The array at path, made (with its parents) when missing. */
    public synchronized JsonArray array(String path) {
        return made(path, new JsonArray()).getAsJsonArray();
    }

    private JsonElement made(String path, JsonElement empty) {
        JsonElement at = get(path);
        if (at == null) put(path, at = empty);
        return at;
    }

    /** Sets the part at path (an array index equal to the size appends), making missing parent objects. */
    public synchronized void put(String path, JsonElement value) {
        if (value == null) value = JsonNull.INSTANCE;
        String[] keys = split(path);
        if (keys.length == 0) {
            root = value.getAsJsonObject();
            return;
        }
        JsonElement at = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = child(at, keys[i]);
            if (next == null) {
                next = new JsonObject();
                at.getAsJsonObject().add(keys[i], next);
            }
            at = next;
        }
        String last = keys[keys.length - 1];
        if (at.isJsonArray()) {
            JsonArray array = at.getAsJsonArray();
            int index = Integer.parseInt(last);
            if (index == array.size()) array.add(value);
            else array.set(index, value);
        } else {
            at.getAsJsonObject().add(last, value);
        }
    }

    public synchronized void delete(String path) {
        String[] keys = split(path);
        if (keys.length == 0) return;
        path = String.join("/", keys);
        JsonElement parent = get(path.substring(0, Math.max(0, path.lastIndexOf('/'))));
        String last = keys[keys.length - 1];
        if (parent != null && parent.isJsonArray()) parent.getAsJsonArray().remove(Integer.parseInt(last));
        else if (parent != null && parent.isJsonObject()) parent.getAsJsonObject().remove(last);
    }

    private static String[] split(String path) {
        String p = path == null ? "" : path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    private static JsonElement child(JsonElement at, String key) {
        if (at.isJsonObject()) return at.getAsJsonObject().get(key);
        if (at.isJsonArray() && key.matches("\\d+") && Integer.parseInt(key) < at.getAsJsonArray().size()) {
            return at.getAsJsonArray().get(Integer.parseInt(key));
        }
        return null;
    }
}
