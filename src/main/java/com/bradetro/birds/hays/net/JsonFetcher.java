/*
 * Downloads a URL and parses the response body as a fastjson JSONObject. fetchJson returns the
 * parsed object only on HTTP 200. For any other status, a malformed URL or an I/O error, it prints
 * the stack trace and returns a new empty JSONObject, so callers get the same result for a failure
 * and for an empty reply. The call blocks while connecting and reading.
 */
package com.bradetro.birds.hays.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

public class JsonFetcher {
    /**
     * Reads one char at a time until read returns -1; the BufferedReader wrapping in fetchJson
     * makes these single reads cheap.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    public static JSONObject fetchJson(String url) {
        InputStream is = null;
        try {
            URL baseUrl=new URL(url);
            URLConnection connection = baseUrl.openConnection();
            // The cast assumes an http or https URL; any other scheme throws ClassCastException,
            // which the catches below do not handle.
            if (((HttpURLConnection)connection).getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // The body is always decoded as UTF-8, whatever charset the response headers
                // declare.
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
                String jsonText = readAll(rd);
                JSONObject json = JSON.parseObject(jsonText);
                return json;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path that opened it, including the successful return
            // above, because finally runs before the method returns.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new JSONObject();
    }

}
