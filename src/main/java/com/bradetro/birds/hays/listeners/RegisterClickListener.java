/*
 * Validates the registration form and, on success, adds the account to the locally cached user
 * store and logs it in. Only the btn_login id is handled. Checks run in a fixed order (empty name,
 * empty password, mismatch with the confirmation, length, agreement, existing account), and the
 * first failure shows one toast.
 */
package com.bradetro.birds.hays.listeners;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.MainActivity;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.activity.RegisterActivity;
import com.bradetro.birds.hays.util.DataCache;
import com.bradetro.birds.hays.util.ToastUtil;

public class RegisterClickListener implements View.OnClickListener {

    private RegisterActivity activity;


    public RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //注册
            case R.id.btn_login:
                String name = activity.getUserName();
                String pwd = activity.getPassword();
                String confirmPwd = activity.getPassword1();
                // Read before validation so the duplicate check and the later write use the same
                // copy, kept under the keys LoginClickListener reads.
                JSONObject userDb = (JSONObject) DataCache.getInstance().get(activity, "userdb", "user", new JSONObject());
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(activity, "用户名不能为空");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast(activity, "密码不能为空");
                    activity.passwordEdit.showError();
                } else if (!pwd.equals(confirmPwd)) {
                    ToastUtil.showToast(activity, "两次输入的密码不一致");
                    activity.passwordEdit.showError();
                } else if (pwd.length() < 6 || pwd.length() > 10) {
                    activity.passwordEdit.showError();
                    ToastUtil.showToast(activity, "密码为6-10位字符");
                } else if (!activity.isAgreed()) {
                    ToastUtil.showToast(activity, "请阅读并同意" + activity.getString(R.string.pri));
                } else if (userDb.containsKey(name)) {
                    ToastUtil.showToast(activity, "该账号已注册");
                } else {
                    // 注册账户
                    JSONObject userInfo = new JSONObject();
                    userInfo.put("phone", name);
                    userInfo.put("password", pwd);
                    // The phone value is the map key, the same name LoginClickListener looks up.
                    userDb.put(userInfo.getString("phone"), userInfo);
                    // The whole map is written back, replacing the stored store with the copy
                    // holding the new account.
                    DataCache.getInstance().put(activity, "userdb", "user", userDb);
                    //保存当前用户登录状态
                    DataCache.getInstance().put(activity, "userinfo", userInfo);
                    ToastUtil.showToast(activity, "注册成功");
                    MainActivity.selectHome();
                    activity.finish();
                }
                break;
        }
    }
}
