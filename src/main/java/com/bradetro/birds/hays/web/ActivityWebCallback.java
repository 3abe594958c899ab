package com.bradetro.birds.hays.web;

import android.content.Context;
import android.content.Intent;

import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.WebActivity;

/**
 * What the screens hosting MWeb hand in: a page asking for login opens LoginActivity, a page
 * opening another opens it in WebActivity.
 */
public class ActivityWebCallback implements WebCallback {
    private final Context context;

    public ActivityWebCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onLoginRequested() {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onJumpToWeb(String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
