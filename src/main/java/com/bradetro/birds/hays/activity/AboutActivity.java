/*
 * Shows a static about screen from the frg_about layout titled "关于", with no presenter and no data
 * loading.
 */
package com.bradetro.birds.hays.activity;

import android.view.View;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;

public class AboutActivity extends BaseActivity {

    private String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.frg_about;
    }

    @Override
    public Presenter getPresenter() {
        // A null presenter means this screen has no presenter to attach.
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle("关于");
    }
}
