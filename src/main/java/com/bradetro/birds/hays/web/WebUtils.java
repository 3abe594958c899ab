/*
 * Static helpers for the web package: an http prefix test, an ad-block check against the
 * adBlockUrl string array, and URL hooks. As shown, the hooks return their input, do nothing, or
 * return false.
 */
package com.bradetro.birds.hays.web;

import android.content.Context;
import android.webkit.WebSettings;

import com.bradetro.birds.hays.R;

public class WebUtils {
    public static void recordUrl(Context context,String url){
        isBlockedUrl(url);
    }
    public static boolean isHttpUrl(String url){
        return (url!=null && url.startsWith("http"));
    }
    public static String normalizeUrl(String url) {
        return url;
    }
    public static boolean isAdBlocked(Context context, String url) {
        // Uses a substring match, so an entry ads/ blocks every URL containing ads/. url must not
        // be null.
        String[] adBlockUrl = context.getResources().getStringArray(R.array.adBlockUrl);
        for (String str : adBlockUrl) {
            if (url.contains(str)) {
                return true;
            }
        }

        return false;
    }
    public static void applySettings(Context context,WebSettings settings){

    }
    public static boolean isBlockedUrl(String absoluteUrl) {
        return false;
    }

}
