package com.bradetro.birds.hays.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps JSON values (fastjson JSONObject / JSONArray) as JSON text in SharedPreferences, so they
 * outlive the process. Within a process every get hands back the same object, so a caller may
 * change it in place and put it again.
 */
public class DataCache {
    private static final String DEFAULT_FILE = "data_cache";
    private static DataCache instance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public Object get(Context context, String key, Object def) {
        return get(context, DEFAULT_FILE, key, def);
    }

    public synchronized Object get(Context context, String file, String key, Object def) {
        String name = file + "/" + key;
        if (!values.containsKey(name)) {
            String text = prefs(context, file).getString(key, null);
            if (text == null) {
                return def;
            }
            values.put(name, JSON.parse(text));
        }
        return values.get(name);
    }

    public void put(Context context, String key, Object value) {
        put(context, DEFAULT_FILE, key, value);
    }

    public synchronized void put(Context context, String file, String key, Object value) {
        values.put(file + "/" + key, value);
        prefs(context, file).edit().putString(key, JSON.toJSONString(value)).commit();
    }

    private SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
