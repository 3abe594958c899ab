/*
 * Handles the login screen's buttons: register switches to RegisterActivity, forgot-password opens
 * FeedbackActivity with its own title, and login validates the form and then checks it against the
 * locally cached user store. Validation stops at the first failure and shows a single toast. On a
 * match the stored user record is cached as the current user, MainActivity.selectHome is called
 * and the login screen closes.
 */
package com.bradetro.birds.hays.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.MainActivity;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.activity.FeedbackActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.RegisterActivity;
import com.bradetro.birds.hays.util.DataCache;
import com.bradetro.birds.hays.util.ToastUtil;

public class LoginClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //注册
            case R.id.login_register:
                activity.startActivityThenFinish(activity, RegisterActivity.class);
                activity.finish();
                break;
            //登陆
            case R.id.btn_login:
                // The name is the key into the userdb store, which RegisterClickListener fills
                // using the phone value as the key.
                String name = activity.getUserName();
                String pwd = activity.getPassword();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(activity, "用户名不能为空");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast(activity, "密码不能为空");
                    activity.passwordEdit.showError();
                } else if (pwd.length() < 6 || pwd.length() > 10) {
                    activity.passwordEdit.showError();
                    ToastUtil.showToast(activity, "密码为6-10位字符");
                } else if (!activity.isAgreed()) {
                    ToastUtil.showToast(activity, "请阅读并勾选《隐私政策和用户协议》");
                } else {
                    // Read with the same keys RegisterClickListener writes with, so accounts
                    // registered there are found here.
                    JSONObject userDb = (JSONObject) DataCache.getInstance().get(activity, "userdb", "user", new JSONObject());
                    JSONObject user = userDb.getJSONObject(name);
                    if (user != null) {
                        String rightPwd = user.getString("password");
                        if (rightPwd.equals(pwd)) {
                            // On a match the whole stored record is saved under userinfo as the
                            // logged-in user.
                            DataCache.getInstance().put(activity, "userinfo", user);
                            MainActivity.selectHome();
                            ToastUtil.showToast(activity, "登陆成功");
                            activity.finish();
                        } else {
                            ToastUtil.showToast(activity, "密码错误，请重新输入");
                        }
                    } else {
                        ToastUtil.showToast(activity, "该账号未注册");
                    }
                }
                break;
            case R.id.forget_pwd:
                Intent intent = new Intent();
                intent.putExtra("title", "忘记密码");
                intent.setClass(activity, FeedbackActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
