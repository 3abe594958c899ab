/*
 * Page-loading callbacks for MWebView. Each resource request is recorded and checked against the
 * adBlockUrl string array, and matches get an empty response. http and https links load in this
 * view while the cached webinfo is cleared; other schemes go to an ACTION_VIEW intent. Errors set
 * hasError, and a load error shows the error page. After an error-free http page finishes, the
 * client asks the page for its JSON data.
 */
package com.bradetro.birds.hays.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.util.DataCache;
import com.bradetro.birds.hays.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class MWebViewClient extends WebViewClient {
    /**
     * hasError is reset on each page start and blocks the JSON request in onPageFinished.
     * pageLoaded is set when a page finishes and picks the branch in shouldOverrideUrlLoading.
     */
    boolean hasError = false;
    boolean pageLoaded = false;
    private MWebView webView = null;
    Context context = null;

    public MWebViewClient(MWebView webView,Context context) {
        this.webView = webView;
        this.context = context;
        webView.injectJsBridge();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // This callback runs off the UI thread. Only on the KitKat levels is recording posted to
        // the view's thread.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    WebUtils.recordUrl(view.getContext(), url);
                }
            });
        } else {
            WebUtils.recordUrl(view.getContext(), url);
        }
        if (WebUtils.isAdBlocked(view.getContext(), url)) {
            // A response with null type, encoding and data leaves the blocked request empty.
            return new WebResourceResponse(null, null, null);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            webView.pendingUrl = webView.getUrlScript;
            LogUtil.log("web", "shouldOverrideUrlLoading " + url);
            // Clearing webinfo keeps the previous page's cached title data from being reused.
            DataCache.getInstance().put(MApp.getAppContext(), "webinfo", new JSONObject());
            if (!pageLoaded) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                pageLoaded = false;
                WebUtils.recordUrl(view.getContext(), url);
                if (WebUtils.isHttpUrl(url)) {
                    view.loadUrl(url != null ? WebUtils.normalizeUrl(url) : url);
                }
            }
        } else {
            // Non-http schemes open in another app, and failures such as no matching app are
            // ignored.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load on any certificate error, and hasError then suppresses the
        // JSON request.
        handler.cancel();
        hasError = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        hasError = true;
        // This callback reports main-frame load errors and posts SHOW_ALTERNATE, which MWeb uses
        // to swap to the error page.
        WebEvent event = new WebEvent(WebEvent.SHOW_ALTERNATE);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        webView.injectJsBridge();
        super.onLoadResource(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        webView.injectJsBridge();
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        hasError = false;
        if (!WebUtils.isHttpUrl(url)) return;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectJsBridge();
        pageLoaded = true;
        // Only a page that loaded without error over http or https is asked for getClientJsonData.
        if (!hasError && WebUtils.isHttpUrl(url)) {
            view.loadUrl(webView.getJsonScript);
        }
    }
}
