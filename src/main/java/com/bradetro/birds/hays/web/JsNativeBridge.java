/*
 * Receives operation requests that page JavaScript sends as JSON, relayed from the prompt handler
 * in MWebChromeClient. Each optType becomes a WebEvent posted on the EventBus, or a call to record
 * the current URL. Parsing and dispatch run inside webView.post, so they happen on the view's UI
 * thread.
 */
package com.bradetro.birds.hays.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class JsNativeBridge {

    private MWebView webView = null;

    public JsNativeBridge(MWebView webView) {
        this.webView = webView;

    }

    @JavascriptInterface
    public void toOptXH1L5OZL6PHVCClient(final String json) {
        Log.e("hh", "WebViewCallBack" + json);
        webView.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = (JSONObject) JSON.parse(json);
                // optType falls back to 0 when the JSON is null or the key is missing, "undefined"
                // or empty, and 0 matches no case. Example: {"optType":"1","title":"T","url":"u"}
                // gives 1 and posts JumpLoginToWeb carrying T and u. A non-numeric value such as
                // "abc" makes parseInt throw inside the posted runnable.
                int funcType = (jo != null && jo.get("optType") != null && !jo.get("optType").equals("undefined") && !jo.get("optType").equals("")) ? Integer.parseInt(jo.get("optType").toString()) : 0;
                switch (funcType) {
                    // Both 8 and 19 request login, which MWeb forwards to
                    // WebCallback.onLoginRequested.
                    case 8:
                    case 19:
                        EventBus.getDefault().post(new WebEvent(WebEvent.JUMP_LOGIN));
                        break;

                    case 1:
                        WebEvent jumpEvent = new WebEvent(WebEvent.JumpLoginToWeb);
                        jumpEvent.setTitle(jo.getString("title"));
                        jumpEvent.setData(jo.getString("url"));
                        EventBus.getDefault().post(jumpEvent);

                        break;

                    case 9://直接退出
                        EventBus.getDefault().post(new WebEvent(WebEvent.CLOSE_H5));
                        break;

                    case 10:
                        EventBus.getDefault().post(new WebEvent(WebEvent.HIDE_ALTERNATE));
                        break;

                    // 34 passes the page's current URL to WebUtils.recordUrl.
                    case 34:
                        WebUtils.recordUrl(webView.getContext(), webView.getUrl());
                        break;
                }
            }
        });
    }
}
