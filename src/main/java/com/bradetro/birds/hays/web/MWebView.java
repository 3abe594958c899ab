/*
 * A WebView that carries its own progress overlay, its two bridge objects and the scripts that
 * connect pages to them. The injected script defines zhangyoucai.doReturn and
 * NBClient.toOptXH1L5OZL6PHVCClient in the page, and each forwards its argument through prompt()
 * to MWebChromeClient. After a page finishes, MWebViewClient runs getJsonScript. If the page lacks
 * that function, the console error leads MWebChromeClient to run getUrlScript instead, at most
 * once per armed pendingUrl.
 */
package com.bradetro.birds.hays.web;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bradetro.birds.hays.R;

public class MWebView extends WebView {

    private Context context = null;

    private ProgressBar progressBar = null;

    private RelativeLayout progressContainer=null;
    public JsNativeBridge nativeBridge = null;

    public JsReturnBridge returnBridge = null;

    /**
     * MWebChromeClient matches these against console text with contains, so they must equal the
     * browser's message for a missing function.
     */
    public String clientUrlError ="Uncaught ReferenceError: getClientURL is not defined";
    public String clientJsonError ="Uncaught ReferenceError: getClientJsonData is not defined";
    public String getUrlScript = "javascript:var codeboor_ret="+"getClientURL();"+"zhangyoucai."+"doReturn(codeboor_ret);";
    public String getJsonScript = "javascript:var codeboor_ret="+"getClientJsonData();"+"zhangyoucai."+"doReturn(codeboor_ret);";

    /**
     * The typeof guard makes repeated injection harmless, which matters because it is loaded on
     * many callbacks.
     */
    public String injectScript = "javascript:(function addJavascriptObject() {" +
            "if (typeof(zhangyoucai)!='undefined' || typeof(NBClient)!='undefined') return ;" +
            "window.zhangyoucai = {doReturn:function(str) {return prompt('my_js_call__1'+str);}};" +
            "window.NBClient = {toOptXH1L5OZL6PHVCClient:function(opt) {var ret = prompt('my_js_call__2'+opt);return ret;}};" +
            "})();";
    //延迟脚本
    public String pendingUrl = null;
    private int state = 0;
    public MWebView(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent and added as a child of the WebView, so it is laid over the
        // page content.
        progressContainer= (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.pb,null);
        progressBar = progressContainer.findViewById(R.id.myProgressBar);
        setVisibleProgressBar(GONE);//默认不显示加载进度条
        addView(progressContainer);
        // Settings are applied before the clients are set, and the MWebViewClient constructor
        // already injects the bridge script once.
        new WebSettingsConfigurator(context,MWebView.this).configure(true);
        initBridges();
        setWebViewClient(new MWebViewClient(this,context));
        setWebChromeClient(new MWebChromeClient(this));
    }

    public void openUrl(String url){
        url = WebUtils.normalizeUrl(url);
        Log.e("hh","openUrl url"+url);
        // Arms the fallback script for the next missing-getClientJsonData console error.
        pendingUrl = getUrlScript;
        injectJsBridge();
        WebUtils.recordUrl(context, url);
        loadUrl(url);
        setupTouchFocus();
    }

    private void setupTouchFocus() {
        requestFocus();
        requestFocusFromTouch();
        // Keeps focus on the view at touch-down and touch-up; returning false still lets the
        // WebView handle the event.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At the very top, a touch-down nudges the scroll to 1 pixel before normal handling.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            if (getScrollY() <= 0)
                scrollTo(0, 1);
        }
        return super.onTouchEvent(event);
    }


    public void initBridges() {
        nativeBridge = new JsNativeBridge(MWebView.this);
        returnBridge = new JsReturnBridge(MWebView.this);
        // Removes interfaces that some platform versions register on their own.
        removeJavascriptInterface("accessibilityTraversal");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("searchBoxJavaBridge_");
    }

    public void setVisibleProgressBar(int state){
        progressContainer.setVisibility(state);
        progressBar.setVisibility(state);
    }

    public void injectJsBridge() {
        loadUrl(injectScript);
    }

    public void setProgress(int progress){
        // The value is multiplied by 100, so newProgress 45 sets 4500 on the bar.
        progressBar.setProgress(progress * 100);
    }

    /**
     * Stops and clears before detaching from the parent and destroying; the view must not be used
     * afterwards.
     */
    public void release() {
        stopLoading();
        clearHistory();
        clearCache(true);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        destroy();
        destroyDrawingCache();
    }
}
