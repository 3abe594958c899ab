package com.bradetro.birds.hays.json;

import com.bradetro.birds.hays.net.JsonFetcher;

/**
 * The app's remote switch: {"isWap": 0|1, "wapUrl": ...}. Blocks, so callers run it off the main
 * thread.
 */
public class JsonRequest {
    static final String SWITCH_URL = "https://app.example/pz/switch.json";

    public static void request(JsonCallback callback) {
        callback.onResult(JsonFetcher.fetchJson(SWITCH_URL));
    }
}
