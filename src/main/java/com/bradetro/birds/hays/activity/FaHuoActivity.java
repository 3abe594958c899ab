/*
 * Collects a shipment form, checks it, and appends it to a locally cached list. initView binds
 * nine input fields, the submit button and the agreement check box, and builds the agreement text
 * with a link span. On a submit click, onClick checks the fields in order and builds a JSONObject
 * with the keys FHHisDetailActivity reads. It stamps the object with the current time and stores
 * it in the array that HisFHActivity lists. The page closes one second after the save.
 */
package com.bradetro.birds.hays.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.DataCache;
import com.bradetro.birds.hays.view.PrivacyLinkSpan;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FaHuoActivity extends BaseActivity implements View.OnClickListener {
    EditText hwlxEdit;//货物类型
    EditText cfcsEdit;//出发城市
    EditText mbcsEdit;//目标城市
    EditText hwzlEdit;//货物重量
    EditText changEdit;//长
    EditText kuanEdit;
    EditText gaoEdit;
    EditText lxrEdit;//联系人
    EditText lxdhEdit;//联系人电话
    Button loginButton;
    CheckBox agreeCheck;

    @Override
    public int getLayoutId() {
        return R.layout.fahuo;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setTitleText("发货");
        hwlxEdit = findViewById(R.id.et_hwlx);
        cfcsEdit = findViewById(R.id.et_cfcs);
        mbcsEdit = findViewById(R.id.et_mbcs);
        hwzlEdit = findViewById(R.id.et_hwzl);
        changEdit = findViewById(R.id.et_chang);
        kuanEdit = findViewById(R.id.et_kuan);
        gaoEdit = findViewById(R.id.et_gao);
        lxrEdit = findViewById(R.id.et_lxr);
        lxdhEdit = findViewById(R.id.et_lxdh);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        agreeCheck = findViewById(R.id.cb_select);
        TextView serviceView = findViewById(R.id.tv_service);
        // The link span starts right after the six-character prefix, so it also covers the 《 and 》
        // around the agreement name. For a name of length n, content has 8 + n characters and the
        // span runs from 6 to 8 + n.
        String content = "已阅读并同意《" + getString(R.string.pri) + "》";
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        // LinkMovementMethod routes taps in this text view to the clickable spans in its text.
        // Without it, the link part would not react to taps.
        serviceView.setMovementMethod(LinkMovementMethod.getInstance());
        span.setSpan(new PrivacyLinkSpan(this), "已阅读并同意".length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceView.setText(span);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Fields are checked from top to bottom, and the first empty one stops the click with its
        // own message, so at most one toast shows. Only length zero is rejected: spaces, or
        // letters in the weight and size fields, still pass.
        if (view.getId() == R.id.btn_login) {
            if (hwlxEdit.getText().length() == 0) {
                showToast("请输入货物类型");
                return;
            }
            if (cfcsEdit.getText().length() == 0) {
                showToast("请输入出发城市");
                return;
            }
            if (mbcsEdit.getText().length() == 0) {
                showToast("请输入目标城市");
                return;
            }
            if (hwzlEdit.getText().length() == 0) {
                showToast("请输入货物重量");
                return;
            }
            if (changEdit.getText().length() == 0) {
                showToast("请输入货物长");
                return;
            }
            if (kuanEdit.getText().length() == 0) {
                showToast("请输入货物宽");
                return;
            }
            if (gaoEdit.getText().length() == 0) {
                showToast("请输入货物高");
                return;
            }
            if (lxrEdit.getText().length() == 0) {
                showToast("请输入联系人姓名");
                return;
            }
            if (lxdhEdit.getText().length() == 0) {
                showToast("请输入联系电话");
                return;
            }
            // The agreement box is checked after all the fields, so its message appears only once
            // the form is filled.
            if (!agreeCheck.isChecked()) {
                showToast("请您仔细阅读用户协议并同意");
                return;
            }
            showLoading();
            JSONObject fahuoJson = new JSONObject();
            fahuoJson.put("hwlx",hwlxEdit.getText().toString());
            fahuoJson.put("cfcs",cfcsEdit.getText().toString());
            fahuoJson.put("mbcs",mbcsEdit.getText().toString());
            fahuoJson.put("hwzl",hwzlEdit.getText().toString());
            fahuoJson.put("chang",changEdit.getText().toString());
            fahuoJson.put("kuan",kuanEdit.getText().toString());
            fahuoJson.put("gao",gaoEdit.getText().toString());
            fahuoJson.put("lxr",lxrEdit.getText().toString());
            fahuoJson.put("lxdh",lxdhEdit.getText().toString());
            Date date = new Date();
            // The pattern gives a 24-hour local time stamp, down to seconds, for the fhsj key.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            fahuoJson.put("fhsj",formatter.format(date));
            // The whole list is read, with an empty JSONArray as the default when nothing is
            // stored yet. It is extended by one entry and written back under the same "fahuo"/"fh"
            // keys. The cast expects the stored value to be a JSONArray. Two saves leave two
            // entries, oldest first.
            JSONArray fhArray = (JSONArray)DataCache.getInstance().get(MApp.getAppContext(), "fahuo","fh",new JSONArray());
            fhArray.add(fahuoJson);
            DataCache.getInstance().put(MApp.getAppContext(), "fahuo","fh",fhArray);
            // The save above has already happened. The one-second delay only keeps the loading
            // indicator up before the toast, and finish() then closes the page.
            agreeCheck.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("发布成功");
                    hideLoading();
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

}
