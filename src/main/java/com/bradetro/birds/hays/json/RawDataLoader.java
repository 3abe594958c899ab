package com.bradetro.birds.hays.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.bradetro.birds.hays.application.MApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the JSON files bundled under res/raw, keeping each object's keys in the file's order.
 * Each call parses the file afresh, so callers may change what they get.
 */
public class RawDataLoader {
    private static final RawDataLoader instance = new RawDataLoader();

    public static RawDataLoader getInstance() {
        return instance;
    }

    public JSONObject loadJson(int rawId) {
        try (InputStream in = MApp.getAppContext().getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("raw resource " + rawId, e);
        }
    }
}
