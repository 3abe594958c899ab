/*
 * Inflates view_me into itself and keeps the avatar and the three text fields. The host hands in
 * one click listener for every id in CLICKABLE, and it calls setLoggedIn to switch between the
 * login button and the user and account blocks. setUserInfo and setAvatar fill those blocks.
 */
package com.bradetro.birds.hays.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;

/**
 * The profile tab's view: the login button while logged out; the user block and the account rows
 * while logged in. Its clicks go to the listener MeFragment hands in.
 */
public class MeView extends FrameLayout {
    /**
     * setListener looks up each id here, so each must exist in view_me.
     */
    private static final int[] CLICKABLE = {R.id.btn_login, R.id.nickName, R.id.signature, R.id.clear,
            R.id.rl_copyright, R.id.about, R.id.setPassword, R.id.service, R.id.opinion, R.id.exit};
    private final ImageView avatar;
    private final TextView nickName;
    private final TextView signature;
    private final TextView phone;

    public MeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_me, this, true);
        avatar = findViewById(R.id.avatar);
        nickName = findViewById(R.id.nickName);
        signature = findViewById(R.id.signature);
        phone = findViewById(R.id.phone);
    }

    /**
     * The avatar takes a fifth of the screen's width.
     */
    public void initSize(float density, int screenWidth) {
        // For example, a 1080 px wide screen gives a 216 px square avatar, and density 3 gives 48
        // px of padding around the user block.
        int size = screenWidth / 5;
        avatar.getLayoutParams().width = size;
        avatar.getLayoutParams().height = size;
        int padding = (int) (16 * density);
        findViewById(R.id.ll_user).setPadding(padding, padding, padding, padding);
        // The avatar's layout params are changed in place, which takes effect only after a new
        // layout pass.
        requestLayout();
    }

    public void setListener(View.OnClickListener listener) {
        for (int id : CLICKABLE) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * A null bitmap shows the default portrait.
     */
    public void setAvatar(Bitmap bitmap) {
        if (bitmap == null) {
            avatar.setImageResource(R.drawable.rc_default_portrait);
        } else {
            avatar.setImageBitmap(bitmap);
        }
    }

    public void setUserInfo(JSONObject info) {
        // Reads the key "nikename" as spelled; a missing key gives null, which the TextView shows
        // as empty.
        nickName.setText(info.getString("nikename"));
        signature.setText(info.getString("signature"));
        phone.setText(info.getString("phone"));
    }

    public void setLoggedIn(boolean loggedIn) {
        // The login button and the two logged-in blocks are always shown opposite each other.
        findViewById(R.id.btn_login).setVisibility(loggedIn ? GONE : VISIBLE);
        findViewById(R.id.ll_user).setVisibility(loggedIn ? VISIBLE : GONE);
        findViewById(R.id.ll_account).setVisibility(loggedIn ? VISIBLE : GONE);
    }

    public void showLoading() {
        findViewById(R.id.loading).setVisibility(VISIBLE);
    }

    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(GONE);
    }
}
