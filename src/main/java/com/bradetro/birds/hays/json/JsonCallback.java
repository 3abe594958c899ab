/*
 * Receives, through onResult, the JSONObject a JSON request produces.
 */
package com.bradetro.birds.hays.json;

import com.alibaba.fastjson.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject result);
}
