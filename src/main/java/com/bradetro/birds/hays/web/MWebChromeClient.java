/*
 * Chrome callbacks for MWebView that drive its progress bar and replace JavaScript alert and
 * confirm with native dialogs. They also use prompt as the transport for the injected bridge
 * objects: text starting with my_js_call__ plus 2 or 1 goes to nativeBridge or returnBridge.
 * Console messages are watched for the ReferenceErrors that MWebView's scripts raise when a page
 * lacks getClientJsonData. The last real document title is kept and reposted as an UP_TITLE event.
 */
package com.bradetro.birds.hays.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;

public class MWebChromeClient extends WebChromeClient {
    private MWebView webView = null;
    /**
     * The last title that differed from the page URL. It starts empty and keeps its old value when
     * a new page reports only its URL.
     */
    private String pageTitle = "";

    public MWebChromeClient(MWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Shown on every progress change and hidden at 100, so a reload shows the bar again.
        webView.setVisibleProgressBar(View.VISIBLE);
        webView.setProgress(newProgress);
        if (newProgress == 100) {
            webView.setVisibleProgressBar(View.GONE);
        }

    }


    @Override
    public boolean onJsAlert(final WebView view, String url, final String message, final JsResult result) {
        // Returning true tells WebView the dialog is handled, so the JsResult must be completed.
        // The non-cancelable dialog forces this through its only button.
        view.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
        return true;
    }

    @Override
    public boolean onJsConfirm(final WebView view, String url, final String message,final JsResult result) {
        // Not cancelable, so the page's confirm() waits until OK confirms or Cancel cancels.
        view.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示");
                builder.setMessage(message);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }
        });
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Log.e("wyn","message");
        // The prefix and a one-character channel id are stripped; for example,
        // my_js_call__2{"optType":9} leaves {"optType":9}. Channel 1 cancels, so prompt returns
        // null in the page. Channel 2, and any other text after the prefix, is answered with a
        // fixed string. Prompts without the prefix fall through to the default handling.
        if (message.startsWith("my_js_call__")){

                Log.e("jules","jules js Call " + url + " message " + message);
                if (message.startsWith("my_js_call__" + "2")) {
                    String args = message.substring("my_js_call__".length() + 1);
                    webView.nativeBridge.toOptXH1L5OZL6PHVCClient(args);
                } else if (message.startsWith("my_js_call__" + "1")) {
                    String args = message.substring("my_js_call__".length() + 1);
                    webView.returnBridge.doReturn(args);
                    result.cancel();
                    return true;
                }
                result.confirm("retutn_js_call__");
                return true;
            }

        return super.onJsPrompt(view, url, message, defaultValue, result);

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.e("hh", consoleMessage.message() + " xxxxxxxxxxx ");
        // pendingUrl is set by openUrl and by http navigation. If it is set and the page lacks
        // getClientJsonData, getUrlScript runs once and pendingUrl is cleared so later errors do
        // not repeat it. All other messages repost the cached pageTitle.
        if(webView.pendingUrl != null && consoleMessage.message().contains(webView.clientJsonError)){
            if (webView != null) {
                webView.loadUrl(webView.getUrlScript);
            }
            webView.pendingUrl = null;
        }else if(webView.pendingUrl == null && consoleMessage.message().contains(webView.clientUrlError)){
            WebEvent event = new WebEvent(WebEvent.UP_TITLE);
            event.setTitle(pageTitle);
            EventBus.getDefault().post(event);
        }else{
            WebEvent event = new WebEvent(WebEvent.UP_TITLE);
            event.setTitle(pageTitle);
            EventBus.getDefault().post(event);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Log.e("wyn"," documentTitle "+title);
        // Reinjects the bridge each time a title arrives; the injected script returns early if the
        // objects already exist.
        webView.injectJsBridge();
        if (title != null) {
            String webUrl = view.getUrl();
            if (webUrl != null){
                String webUrlWithoutScheme = webUrl.replaceAll("http://","");
                if(!title.equals(webUrl) && !title.equals(webUrlWithoutScheme)){
                    pageTitle = title;
                }
            }
        }

    }
}
