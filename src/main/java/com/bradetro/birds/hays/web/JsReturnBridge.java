/*
 * Takes the value that page functions hand to the injected zhangyoucai.doReturn and stores it
 * under the "webinfo" key of DataCache. It then reads the stored navTitleData back and posts an
 * UP_TITLE WebEvent carrying that title. Parsing happens on the calling thread; storing and
 * posting run later on the UI thread via webView.post.
 */
package com.bradetro.birds.hays.web;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.util.DataCache;

import org.greenrobot.eventbus.EventBus;

public class JsReturnBridge {

    private MWebView webView = null;

    public JsReturnBridge(MWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void doReturn(final Object obj) {
        // obj must not be null, and its text must parse as a JSON object. A number or array fails
        // the cast here, before anything is posted.
        final JSONObject json = (JSONObject) JSON.parse(obj.toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                handleReturnData(json);
            }
        });
    }

    public void handleReturnData(JSONObject json) {
        if (json != null) {
            // A payload with "url" is reshaped before storing. For example, {url:u,title:t,des:d}
            // becomes shareData {url:u,title:t,des:d}, navTitleData {title:""} and webBackData
            // {type:3,url:""}. Any other payload is stored as it is.
            if (json.get("url") != null) {
                JSONObject data = new JSONObject();
                JSONObject shareData = new JSONObject();
                shareData.put("url", json.get("url"));
                shareData.put("title", json.get("title"));
                shareData.put("des", json.get("des"));
                JSONObject navTitleData = new JSONObject();
                if (json.get("navTitle") != null) {
                    navTitleData.put("title", json.get("navTitle"));
                } else {
                    navTitleData.put("title", "");
                }
                JSONObject webBackData = new JSONObject();
                webBackData.put("type", 3);
                webBackData.put("url", "");
                data.put("shareData", shareData);
                data.put("navTitleData", navTitleData);
                data.put("webBackData", webBackData);
                DataCache.getInstance().put(MApp.getAppContext(), "webinfo", data);
            }else{
                DataCache.getInstance().put(MApp.getAppContext(), "webinfo",json);
            }

        }
        // Runs even when json is null, which reposts whatever title is already cached.
        refreshNavTitle();
    }

    public void refreshNavTitle() {
        String title;
        // Falls back to an empty object when nothing is cached. navTitleData is then null, so the
        // posted title is "".
        JSONObject data = (JSONObject) DataCache.getInstance().get(MApp.getAppContext(),"webinfo", new JSONObject());
        JSONObject navTitleData = data.getJSONObject("navTitleData");
        title = navTitleData == null ? "" : navTitleData.get("title").toString();
        WebEvent event = new WebEvent(WebEvent.UP_TITLE);
        event.setTitle(title);
        EventBus.getDefault().post(event);
    }
}
