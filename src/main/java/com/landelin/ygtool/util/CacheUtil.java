package com.landelin.ygtool.util;

import android.content.Context;
import android.util.Log;

import com.landelin.ygtool.ApplicationEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's key/value cache. Every value is held in memory; a Serializable value is also written
 * with ObjectOutputStream to one file per key in files/cache of the app, so it survives restarts.
 * Putting null removes the key from memory and disk. All getters read the same store, so get,
 * getObject, getCache and readObject give the same value for a key, whichever put stored it. The
 * files are found through the Context passed in, or else ApplicationEx.getInstance(); with
 * neither, values live in memory only.
 */
public class CacheUtil {

    private static final Map<String, Object> memory = new HashMap<String, Object>();

    public static void put(String key, Object value) {
        put(null, key, value);
    }

    public static synchronized void put(Context context, String key, Object value) {
        File file = file(context, key);
        if (value == null) {
            memory.remove(key);
            if (file != null) {
                file.delete();
            }
            return;
        }
        memory.put(key, value);
        if (file == null) {
            return;
        }
        if (!(value instanceof Serializable)) {
            // Kept for this process only; an older stored value must not come back later.
            file.delete();
            return;
        }
        File temp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(temp));
            out.writeObject(value);
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                file.delete();
                temp.renameTo(file);
            }
        } catch (Exception e) {
            Log.e("CacheUtil", "cannot save " + key, e);
            file.delete();
        } finally {
            close(out);
            temp.delete();
        }
    }

    public static void saveObject(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        put(key, value);
    }

    public static Object get(String key) {
        return read(null, key);
    }

    public static Object getObject(String key) {
        return read(null, key);
    }

    public static Object getCache(String key) {
        return read(null, key);
    }

    public static Object readObject(Context context, String key) {
        return read(context, key);
    }

    /**
     * The stored value as text, or null when the key is missing.
     */
    public static String getString(String key) {
        Object value = read(null, key);
        return value == null ? null : value.toString();
    }

    /**
     * A Boolean as it is, the text "true" as true, and anything else, or a missing key, as false.
     */
    public static boolean getBoolean(String key) {
        Object value = read(null, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString());
    }

    private static synchronized Object read(Context context, String key) {
        if (memory.containsKey(key)) {
            return memory.get(key);
        }
        File file = file(context, key);
        if (file == null || !file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            memory.put(key, value);
            return value;
        } catch (Exception e) {
            // An unreadable file, e.g. of a class that has since changed, counts as missing.
            Log.e("CacheUtil", "cannot read " + key, e);
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    private static File file(Context context, String key) {
        if (context == null) {
            context = ApplicationEx.getInstance();
        }
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
