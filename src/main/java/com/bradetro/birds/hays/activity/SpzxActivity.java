/*
 * Collects free-text consultation input, shows a live count of characters left out of 300, and
 * confirms submission through a dialog. The screen title comes from the "title" intent extra. On
 * confirm it shows a loading indicator, waits 500 ms, shows a toast, hides the indicator and
 * closes itself. Within this class the typed text is read only by the counter.
 */
package com.bradetro.birds.hays.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.ActivityHelper;

/**
 * 私教咨询
 */
public class SpzxActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedbackEdit;//反馈
    private TextView countView;
    private Button sureButton;

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        feedbackEdit = findViewById(R.id.ed_feedback);
        countView = findViewById(R.id.tv_count);
        sureButton = findViewById(R.id.btn_sure);//提交
        initViews();
        bindListeners();
    }

    /**
     * Called from initView after the views are looked up, because both listeners use fields
     * assigned there.
     */
    private void bindListeners() {
        sureButton.setOnClickListener(this);
        feedbackEdit.addTextChangedListener(new TextCounterWatcher());
    }

    @Override
    public void onClick(View view) {
        // The base class handler runs first for every click, and only the submit button id is then
        // handled here.
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.btn_sure) {
            new AlertDialog.Builder(this)
                    .setMessage("是否已经填写联系方式？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            // Posting on the button queues the runnable on the UI thread, so the
                            // toast, hideLoading and finish all run on the main thread 500 ms
                            // later.
                            sureButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("发送成功 ，等待客服人员与您联系");
                                    hideLoading();
                                    finish();
                                }
                            }, 500);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only closes the dialog; the typed text stays in the field.
                    dialog.dismiss();
                }
            }).create().show();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused, including when finish closes it.
        ActivityHelper.hideKeyboard(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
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
        return R.layout.activity_spzx;
    }


    /**
     * 计算输入文字个数
     */
    private class TextCounterWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The remaining count is 300 minus the current length, e.g. 12 characters shows 288.
            // Nothing here clamps the value, so 305 characters would show -5.
            int count = 300 - s.length();
            countView.setText("" + count);
        }
    }


}
