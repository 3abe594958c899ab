/*
 * A text entry page that shows a remaining-character count and, when the send button is pressed,
 * closes after a one-second loading pause with a confirmation toast. A "title" extra switches the
 * page to asking for contact details under that title; without one, it keeps its default title.
 * Typing updates the count through FeedbackCountWatcher, and this class never reads the entered
 * text itself.
 */
package com.bradetro.birds.hays.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.ActivityHelper;
import com.bradetro.birds.hays.util.ToastUtil;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    int maxLength = 4;
    private EditText feedbackEdit;
    private TextView countView;
    private Button sureButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        feedbackEdit = findViewById(R.id.ed_feedback);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitleText("意见反馈");
        } else {
            feedbackEdit.setHint("请输入您的联系方式");
            setTitleText(title);
        }
        countView = findViewById(R.id.tv_count);
        sureButton = findViewById(R.id.btn_sure);
        initExtras();
        bindListeners();
    }

    private void bindListeners(){
        sureButton.setOnClickListener(this);
        feedbackEdit.addTextChangedListener(new FeedbackCountWatcher());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any input reaches this branch, even an empty field. The toast and finish() run one
        // second later on the count view's handler.
        if(v.getId() == R.id.btn_sure) {
            showLoading();
            countView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ToastUtil.showToast(getActivityContext(),"已发送，请等待客服人员与您联系");
                    finish();
                }
            },1000);
        }

    }

    private class FeedbackCountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count is 300 minus the current length. For example, 120 typed characters show
            // "180", and past 300 the count goes negative, so 305 characters show "-5".
            int len = s.length();
            int maxLen = 300;
            int left = maxLen - len;
            countView.setText(left+"");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying open once the page is covered or
        // left.
        ActivityHelper.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initExtras() {
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }
}
