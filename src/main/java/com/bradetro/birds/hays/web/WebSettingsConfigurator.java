/*
 * Applies the WebView settings used by MWebView. These are software layers before Lollipop, remote
 * debugging when LogUtil.debug is on, JavaScript, DOM storage, wide viewport, file access, default
 * caching and no mixed content.
 */
package com.bradetro.birds.hays.web;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bradetro.birds.hays.util.LogUtil;

public class WebSettingsConfigurator {

    private Context context = null;

    private WebView webView = null;

    public WebSettingsConfigurator(Context context,WebView webView){
        this.context = context;
        this.webView = webView;
    }

    public void configure(boolean imageAllow){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

        // Contents debugging is a static, process-wide switch, available from KitKat.
        if(LogUtil.debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Runs after the core settings and before the rest, so it cannot override the image, file,
        // cache or mixed-content choices made below.
        WebUtils.applySettings(context,settings);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }
}
