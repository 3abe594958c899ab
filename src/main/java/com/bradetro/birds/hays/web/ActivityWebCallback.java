package com.bradetro.birds.hays.web;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.WebActivity;

/**
 * What the screens hosting MWeb hand in: a page asking for login opens LoginActivity, a page
 * opening another opens it in WebActivity. Every open page hears every page's request, so only
 * the host in front (resumed) acts on it.
 */
public class ActivityWebCallback implements WebCallback {
    private final FragmentActivity activity;

    public ActivityWebCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    private boolean inFront() {
        return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public void onLoginRequested() {
        if (!inFront()) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void onJumpToWeb(String url, String title) {
        if (!inFront()) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
