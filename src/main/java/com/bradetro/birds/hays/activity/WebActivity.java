/*
 * Hosts an MWeb view that loads the "url" intent extra. An optional "title" extra becomes the
 * screen title, and an ActivityWebCallback tied to this activity is passed to the view.
 */
package com.bradetro.birds.hays.activity;

import android.text.TextUtils;

import butterknife.BindView;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.web.ActivityWebCallback;
import com.bradetro.birds.hays.web.MWeb;

public class WebActivity extends BaseActivity{
    @BindView(R.id.mWeb)
    MWeb mWeb;

    @Override
    public void initView() {
        String title=getIntent().getStringExtra("title");
        // An empty or missing title leaves the default title untouched.
        if(!TextUtils.isEmpty(title))setTitle(title);
        mWeb.setIMWebJump(new ActivityWebCallback(this));
        mWeb.setUrl(getIntent().getStringExtra("url"));
    }
    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
}
