/*
 * A container view that stacks two MWebViews: the main page, and an error page preloaded from a
 * local asset and kept hidden. It listens on the EventBus while attached and reacts to WebEvents
 * from the clients and bridges. It shows or hides the error page, and forwards login and jump
 * requests to the WebCallback set by the host. Detaching releases and nulls both web views, so
 * methods that use them must not be called after that.
 */
package com.bradetro.birds.hays.web;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MWeb extends FrameLayout {


    public MWebView webView;

    //出现错误的时候就显示这个白页
    public MWebView alternateWebView;
    /*web默认缩放大小*/
    private int defaultTextZoom = 80;

    //错误页
    private  String errorPageUrl = "file:///android_asset/web/errorHall/errorHall.html";


    /**
     * Null until setIMWebJump is called; login and jump events are dropped while it is null.
     */
    WebCallback webCallback;


    public MWeb(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        webView = new MWebView(context);
        // Both views are built in code, so the AttributeSet only reaches the FrameLayout. The
        // error view starts GONE and loads its page now, so it is ready when SHOW_ALTERNATE
        // arrives.
        alternateWebView = new MWebView(context);
        alternateWebView.setVisibility(GONE);
        alternateWebView.loadUrl(errorPageUrl);
        // Added in this order, so the error view is drawn above the main view.
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(alternateWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Applies only to the main view, not to the error page.
     */
    public void setTextZoom(int textZoom){
        webView.getSettings().setTextZoom(textZoom);
    }

    public void setIMWebJump(WebCallback callback) {
        this.webCallback = callback;
    }

    /**
     * Null or empty URLs are ignored. Otherwise openUrl also injects the bridge script and arms
     * the deferred URL script.
     */
    public void setUrl(String url) {
        if (url != null && !url.equals("")) {
            webView.openUrl(url);
        }
    }

    /**
     * Returns 0 once the views have been released.
     */
    public int getWebViewScrollY() {
        return webView != null ? webView.getScrollY() : 0;
    }

    /**
     * Delivered on the main thread. The EventBus default instance is global, so an event raised by
     * any page reaches every attached MWeb.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WebEvent event) {
        String eventKey = event.getEvent();
        if (eventKey.equals(WebEvent.SHOW_ALTERNATE)) {//显示错误页
            alternateWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The error page is reloaded each time it is shown, and the main view is
                    // hidden with its progress bar turned off.
                    alternateWebView.setVisibility(View.VISIBLE);
                    //关闭加载页面
                    alternateWebView.setVisibleProgressBar(View.GONE);
                    alternateWebView.reload();

                    webView.setVisibility(View.GONE);
                    //关闭加载页面
                    webView.setVisibleProgressBar(View.GONE);

                }
            });

        } else if (eventKey.equals(WebEvent.HIDE_ALTERNATE)) {
            // Triggered by the page's optType 10. The main view is shown again with its progress
            // bar and reloaded, then the error view is hidden.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);//显示web
                    //打开加载页面
                    webView.setVisibleProgressBar(View.VISIBLE);
                    webView.reload();

                    alternateWebView.setVisibility(GONE);//隐藏错误页
                    //关闭加载页面
                    alternateWebView.setVisibleProgressBar(View.GONE);
                }
            });
        } else if (eventKey.equals(WebEvent.UP_TITLE)) {
        } else if (eventKey.equals(WebEvent.JUMP_LOGIN)) {
            if (webCallback != null) {
                webCallback.onLoginRequested();
            }
        } else if (eventKey.equals(WebEvent.CLOSE_H5)) {
        } else if (eventKey.equals(WebEvent.JumpLoginToWeb)) {
            if (webCallback != null) {
                webCallback.onJumpToWeb(event.getData(), event.getTitle());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering first keeps events from reaching the views that are destroyed next.
        EventBus.getDefault().unregister(this);
        webView.release();
        alternateWebView.release();
        alternateWebView = null;
        webView = null;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, so events posted before attachment are not
        // received.
        EventBus.getDefault().register(this);
    }
}
