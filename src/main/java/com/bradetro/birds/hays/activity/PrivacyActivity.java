/*
 * Shows the privacy policy and user agreement text from a string resource and closes when the back
 * icon is tapped. Before display, two fixed phrases in the text are replaced, one with another
 * literal and one with the app's name.
 */
package com.bradetro.birds.hays.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.birds.hays.R;

public class PrivacyActivity extends AppCompatActivity implements View.OnClickListener{

	ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_privacy);
		TextView tv_text = findViewById(R.id.tv_text);
		TextView tv_title = findViewById(R.id.tv_title);
		// replaceAll treats its first argument as a regular expression, but neither phrase
		// contains special characters, so each is replaced literally wherever it occurs.
		tv_text.setText(getString(R.string.pri_yszc_and_yhxy).replaceAll("江西辰峘网络科技有限公司", "示例企业").replaceAll("恋爱宝典-丰富多彩", getString(R.string.app_name)));

		backButton = findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_back){
			finish();
		}
	}
}
