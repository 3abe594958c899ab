/*
 * Shows the personal-mail screen with a fixed title and attaches a long-click listener to the mail
 * container.
 */
package com.bradetro.birds.hays.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;

public class MailActivity extends BaseActivity implements View.OnClickListener{

	LinearLayout mailLayout;

	@Override
	public void initView() {
		setTitle("个人信件");
		mailLayout = findViewById(R.id.ll_mail);
		mailLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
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
		return R.layout.activity_mail;
	}
}
