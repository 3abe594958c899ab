/*
 * Lets the user change the stored password. The confirm button's listener reads the three fields
 * and checks the old password against the "password" entry of MApp.getUserInfo(). It then
 * validates the new password, writes it back through MApp.saveUser and closes the screen after a
 * short delay. Each failed check shows a toast and leaves the screen open, and the keyboard is
 * hidden whenever the activity pauses.
 */
package com.bradetro.birds.hays.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.ActivityHelper;
import com.bradetro.birds.hays.util.ToastUtil;

public class ResetPasswordActivity extends BaseActivity {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button confirmButton;
    /**
     * Holds this activity so the anonymous listener and the delayed runnable can pass it to
     * ToastUtil.
     */
    private Context activityContext;

    @Override
    public void initView() {
        this.activityContext = this;
        setTitleText("修改密码");
        oldPasswordEdit = findViewById(R.id.old_password);
        newPasswordEdit = findViewById(R.id.new_password);
        confirmPasswordEdit = findViewById(R.id.re_newPassword);
        confirmButton = findViewById(R.id.btn_sure);
        bindConfirmButton();
    }

    private void bindConfirmButton()
    {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are trimmed, so spaces around a password are neither compared
                // nor saved.
                String oldPwd = oldPasswordEdit.getText().toString().trim();
                String newPwd = newPasswordEdit.getText().toString().trim();
                String reNewPwd = confirmPasswordEdit.getText().toString().trim();

                // The old password is checked first; only a match moves on to the rules for the
                // new one.
                if(MApp.getUserInfo().getString("password").equals(oldPwd)){
                    // The empty check comes before the length check, so an empty field gets its
                    // own message.
                    if (TextUtils.isEmpty(newPwd)) {
                        ToastUtil.showToast(activityContext, "密码不能为空");
                        return;
                    }
                    // Length is counted after trimming and must be 6 to 10 inclusive: "abcde" (5)
                    // and "abcdefghijk" (11) are rejected, while "abcdef" passes.
                    if (newPwd.length() < 6 || newPwd.length() > 10) {
                        ToastUtil.showToast(activityContext, "密码为6-10位字符");
                        return;
                    }
                    if(newPwd.equals(reNewPwd)){
                        showLoading();
                        // The user-info entry is changed in place, and that same object is then
                        // passed to saveUser to persist it.
                        MApp.getUserInfo().put("password", newPwd);
                        MApp.saveUser(MApp.getUserInfo());
                        // finish and the success toast run 300 ms later, posted on the button
                        // after the loading indicator has been shown.
                        confirmButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                ToastUtil.showToast(activityContext, "密码修改成功");
                            }
                        }, 300);
                    }
                    else{
                        ToastUtil.showToast(ResetPasswordActivity.this, "两次输入不相同");
                        return;
                    }
                }
                else
                {
                    ToastUtil.showToast(ResetPasswordActivity.this, "原密码不正确");
                    return;
                }
            }
        });
    }


    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground, including the finish
        // after a successful change.
        ActivityHelper.hideKeyboard(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }
}
