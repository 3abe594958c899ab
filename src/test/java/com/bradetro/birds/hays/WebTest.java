/*
 * Covers the remote switch JSON read at start and the behaviour of `MWeb` pages. The switch tests
 * set the switch file with `App.serve` and restore isWap 0 in finally, so later tests start with
 * it off. The web tests reach a `DetailWebActivity` through `openWebPage`. They then call the
 * `WebViewClient` and `WebChromeClient` callbacks directly, since Robolectric's `WebView` runs no
 * page script. Page requests are prompt messages made of a bridge tag followed by JSON, which
 * `prompt()` feeds to `onJsPrompt`.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.activity.DetailWebActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.WebActivity;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.fragment.HomeDiscoverFrg;
import com.bradetro.birds.hays.fragment.HomeItemFrg;
import com.bradetro.birds.hays.util.DataCache;
import com.bradetro.birds.hays.web.MWeb;
import com.bradetro.birds.hays.web.MWebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;

/** The remote switch, and web pages in MWeb. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Path given to `App.serve`; its isWap and wapUrl fields drive whether `MainActivity` opens
     * the page.
     */
    private static final String SWITCH = "app.example/pz/switch.json";
    private static final String WAP = "https://app.example/pz/wap.html";

    @Test
    public void switchOnOpensTheWapPageAtStartAndAgainWhenItCloses() throws Exception {
        App.waitForServer();
        App.serve(SWITCH, "{\"isWap\": 1, \"wapUrl\": \"" + WAP + "\"}");
        try {
            MainActivity main = App.start();
            ShadowActivity.IntentForResult first = awaitStartedForResult(main);
            assertEquals(WebActivity.class.getName(), first.intent.getComponent().getClassName());
            assertEquals(WAP, first.intent.getStringExtra("url"));

            // Returning `RESULT_CANCELED` from the web page must make `MainActivity` open the same
            // URL again.
            shadowOf(main).receiveResult(first.intent, Activity.RESULT_CANCELED, null);
            assertEquals(WAP, awaitStartedForResult(main).intent.getStringExtra("url"));
        } finally {
            // Restored whether or not the assertions pass, so other tests see the switch off.
            App.serve(SWITCH, "{\"isWap\": 0, \"wapUrl\": \"" + WAP + "\"}");
        }
    }

    /**
     * Drains started-for-result intents until one has request code 1000, discarding the others.
     * The one-element array lets the lambda hand the match back out.
     */
    private static ShadowActivity.IntentForResult awaitStartedForResult(MainActivity main) throws InterruptedException {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        App.await("the wap page", () -> {
            while ((started[0] = shadowOf(main).getNextStartedActivityForResult()) != null) {
                if (started[0].requestCode == 1000) {
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    @Test
    public void switchOffLeavesTheAppAsItIs() throws Exception {
        App.waitForServer();
        MainActivity main = App.start();
        // The real sleep gives the switch response time to arrive before idling, so a late start
        // would still be caught by the null check.
        Thread.sleep(1000);
        App.idle(500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Clicks the first row once the first discover list holds 3 rows, and follows to
     * `DetailWebActivity`.
     */
    private static DetailWebActivity openWebPage() throws Exception {
        App.waitForServer();
        MainActivity main = App.start();
        HomeDiscoverFrg discover = App.discover(main);
        App.awaitList((HomeItemFrg) discover.pagerAdapter.getItem(0), 3)
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        return App.follow(main, DetailWebActivity.class);
    }

    @Test
    public void loadErrorShowsTheErrorPageAssetAndTheNextPageIsReadAgain() throws Exception {
        MWeb web = openWebPage().mWeb;
        MWebView alternate = web.alternateWebView;
        // -2 is `WebViewClient.ERROR_HOST_LOOKUP`. After the error, the alternate view shows the
        // bundled error asset while the main view is hidden.
        web.webView.getWebViewClient().onReceivedError(web.webView, -2, "host lookup", "https://news.example/web/1.html");
        App.idle(100);
        assertEquals(View.VISIBLE, alternate.getVisibility());
        assertEquals(View.GONE, web.webView.getVisibility());
        String errorPage = shadowOf(alternate).getLastLoadedUrl();
        assertEquals("file:///android_asset/web/errorHall/errorHall.html", errorPage);
        // `AssetManager.open` throws if the asset is absent, so this checks the error page the
        // alternate view loads ships with the app.
        try (InputStream asset = web.getContext().getAssets().open("web/errorHall/errorHall.html")) {
            assertNotNull(asset);
        }

        // A fresh start and finish on the main view must end with `getJsonScript` as the last
        // loaded URL, so the script is loaded again for the new page.
        web.webView.getWebViewClient().onPageStarted(web.webView, "https://news.example/web/2.html", null);
        web.webView.getWebViewClient().onPageFinished(web.webView, "https://news.example/web/2.html");
        assertEquals(web.webView.getJsonScript, shadowOf(web.webView).getLastLoadedUrl());
    }

    private static void prompt(MWebView view, String message) {
        // The receiver ignores completion; effects are read from `DataCache` and started intents
        // instead.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        view.getWebChromeClient().onJsPrompt(view, view.getUrl(), message, "", result);
        App.idle(100);
    }

    @Test
    public void pageCallsReachTheBridgesThroughPromptAndOnlyTheTopPageActs() throws Exception {
        DetailWebActivity page = openWebPage();
        MWebView view = page.mWeb.webView;

        // Bridge 1 stores the message under webinfo in `DataCache`, with navTitle reappearing as
        // `navTitleData.title`.
        prompt(view, "my_js_call__1{\"url\": \"https://news.example/web/1.html\", \"title\": \"快讯\", \"navTitle\": \"冷链新规\"}");
        JSONObject webinfo = (JSONObject) DataCache.getInstance().get(MApp.getAppContext(), "webinfo", null);
        assertEquals("冷链新规", webinfo.getJSONObject("navTitleData").getString("title"));
        // A message without url still replaces the stored webinfo.
        prompt(view, "my_js_call__1{\"des\": \"无链接\"}");
        assertEquals("无链接", ((JSONObject) DataCache.getInstance().get(MApp.getAppContext(), "webinfo", null)).getString("des"));

        // Bridge 2 with optType 8 starts login, and optType 1 starts a `WebActivity` with the
        // given url and title.
        prompt(view, "my_js_call__2{\"optType\": 8}");
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        prompt(view, "my_js_call__2{\"optType\": 1, \"url\": \"https://news.example/web/3.html\", \"title\": \"港口\"}");
        WebActivity next = App.follow(page, WebActivity.class);
        assertEquals("港口", next.tvTitleText.getText().toString());
        MWeb nextWeb = next.findViewById(R.id.mWeb);
        assertEquals("https://news.example/web/3.html", shadowOf(nextWeb.webView).getLastLoadedUrl());

        // The page below stays attached but leaves the front: only the top page acts on a request.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        // After pause and stop, the new `WebActivity` is the only page in front.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(page);
        prompt(nextWeb.webView, "my_js_call__2{\"optType\": 8}");
        // Counts over every started intent since the last look. Exactly one login and one web page
        // means only the top page acted, not the paused one as well.
        assertEquals(1, started(LoginActivity.class));
        prompt(nextWeb.webView, "my_js_call__2{\"optType\": 1, \"url\": \"https://news.example/web/2.html\", \"title\": \"仓储\"}");
        assertEquals(1, started(WebActivity.class));
    }

    /** How many screens of that class were started since the last look, taking them all. */
    private static int started(Class<?> type) {
        int count = 0;
        // Loops until `getNextStartedActivity` returns null, so the queue is left empty and a
        // later call counts only new starts.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            count += type.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void insecureContentIsRefusedAndAddressesInAdBlockUrlAreBlocked() throws Exception {
        WebView view = openWebPage().mWeb.webView;
        // Pages must never mix insecure content into secure ones.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // A blocked address gets a response with null data. Other addresses get null, which lets
        // the `WebView` load them normally.
        WebResourceResponse blocked = view.getWebViewClient().shouldInterceptRequest(view, "https://ads.example/banner.js");
        assertNotNull(blocked);
        assertNull(blocked.getData());
        assertNull(view.getWebViewClient().shouldInterceptRequest(view, "https://news.example/web/1.html"));
    }
}
