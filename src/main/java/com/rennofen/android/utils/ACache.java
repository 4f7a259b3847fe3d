/*
 * Stores each key as a file of the same name under the ACache folder: strings as UTF-8 bytes,
 * other values through Java serialization. A null value deletes the file. Reads check that the
 * file exists, then turn any I/O or class error into null, so callers cannot tell a missing entry
 * from a broken one. get builds a new instance on each call, and instances share only the folder.
 */
package com.rennofen.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A small file store in the app's files folder (clearing the cache keeps it): one file per key,
 * holding a string or a serialized object. A missing or unreadable entry reads as null.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result of mkdirs is ignored; if the folder cannot be made, later writes fail inside
        // put and are only logged.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getFilesDir(), "ACache"));
    }

    private File file(String key) {
        // The key is the file name unchanged, so it must be a valid file name.
        return new File(dir, key);
    }

    public void put(String key, String value) {
        if (value == null) {
            file(key).delete();
            return;
        }
        // Overwrites any earlier value of either kind stored under this key.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            MyLogUtils.e("ACache.put " + key + ": " + e.getMessage());
        }
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            file(key).delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            MyLogUtils.e("ACache.put " + key + ": " + e.getMessage());
        }
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // FileUtil.readText does the decoding, while put writes UTF-8.
            return FileUtil.readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // An entry written by put(String, String) is not an object stream, so the header check
        // throws and this read returns null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
