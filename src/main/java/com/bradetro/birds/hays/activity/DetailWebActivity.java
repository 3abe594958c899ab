/*
 * Shows a web page in MWeb, taking the title and url from a Bundle stored under the "bundle" extra
 * of the starting intent. ActivityWebCallback is attached before the url is set, and mWeb must
 * already be bound by the time initView runs.
 */
package com.bradetro.birds.hays.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.web.ActivityWebCallback;
import com.bradetro.birds.hays.web.MWeb;

public class DetailWebActivity extends BaseActivity {

    @BindView(R.id.mWeb)
    public MWeb mWeb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_web;
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The caller must put a Bundle under "bundle" holding "title" and "url"; without it
        // getBundleExtra returns null and the next line throws.
        Bundle webBundle = intent.getBundleExtra("bundle");
        setTitle(webBundle.getString("title"));
        mWeb.setIMWebJump(new ActivityWebCallback(this));
        mWeb.setUrl(webBundle.getString("url"));

    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
