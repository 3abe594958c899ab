/*
 * Dispatches clicks on the profile fragment's rows by view id. Simple rows start an activity;
 * nickname and signature open an input dialog whose confirmed text is written into MApp's user
 * info, saved, and shown by refreshing the fragment 500ms later. Clear-cache and account removal
 * ask for confirmation and show the fragment's loading view for 500ms before a toast; removal also
 * drops the stored user and calls MainActivity.selectHome. Confirming logout delegates to
 * MeFragment.logout.
 */
package com.bradetro.birds.hays.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.bradetro.birds.hays.MainActivity;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.activity.AboutActivity;
import com.bradetro.birds.hays.activity.FeedbackActivity;
import com.bradetro.birds.hays.activity.LoginActivity;
import com.bradetro.birds.hays.activity.PrivacyActivity;
import com.bradetro.birds.hays.activity.ResetPasswordActivity;
import com.bradetro.birds.hays.application.MApp;
import com.bradetro.birds.hays.fragment.MeFragment;
import com.bradetro.birds.hays.util.ToastUtil;

public class MeClickListener implements View.OnClickListener {
    private int screenWidth;
    private Bitmap avatar;
    private MeFragment fragment;
    /**
     * Both builders are overwritten on each click, and each show creates a fresh dialog from the
     * latest builder.
     */
    AlertDialog.Builder inputDialog;
    AlertDialog.Builder dialog;

    public MeClickListener(MeFragment fragment, int screenWidth) {
        this.fragment = fragment;
        this.screenWidth = screenWidth;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                fragment.startActivity(new Intent(fragment.getContext(), LoginActivity.class));
                break;
            case R.id.nickName:
                // final so the anonymous button listener can read the entered text when the
                // confirm button is tapped.
                final EditText input = new EditText(fragment.getContext());
                inputDialog = new AlertDialog.Builder(fragment.getContext()).setTitle("修改昵称").setView(input).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // postDelayed on meView runs the write 500ms later on the UI thread, after
                        // the dialog has closed.
                        fragment.meView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The key is stored as "nikename", and the text is saved as typed,
                                // so an empty entry stores an empty string.
                                MApp.getUserInfo().put("nikename", input.getText().toString());
                                // saveUser is passed the same user info object just changed, and
                                // updateView then redraws the fragment.
                                MApp.saveUser(MApp.getUserInfo());
                                fragment.updateView();
                            }
                        }, 500);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                inputDialog.create().show();
                break;
            case R.id.signature:
                final EditText signatureInput = new EditText(fragment.getContext());
                inputDialog = new AlertDialog.Builder(fragment.getContext()).setTitle("修改签名").setView(signatureInput).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.meView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same flow as the nickname branch, under the signature key.
                                MApp.getUserInfo().put("signature", signatureInput.getText().toString());
                                MApp.saveUser(MApp.getUserInfo());
                                fragment.updateView();
                            }
                        }, 500);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                inputDialog.create().show();
                break;
            case R.id.clear:
                dialog = new AlertDialog.Builder(fragment.getActivity()).setMessage("您确定要清空缓冲吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Loading is shown right away and hidden by the delayed task, so the
                        // spinner covers the whole 500ms wait.
                        fragment.meView.showLoading();
                        fragment.meView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(fragment.getContext(), "已清空");
                                fragment.meView.hideLoading();
                            }
                        }, 500);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();

                break;
            // The rl_copyright row handles account removal behind a confirmation dialog.
            case R.id.rl_copyright:
                dialog = new AlertDialog.Builder(fragment.getActivity()).setMessage("您确定要注销账号吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.meView.showLoading();
                        fragment.meView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Loading stays visible until the user data has been removed and
                                // MainActivity.selectHome has run.
                                MApp.removeUser();
                                MApp.clearUserInfo();
                                ToastUtil.showToast(fragment.getContext(), "已注销");
                                MainActivity.selectHome();
                                fragment.meView.hideLoading();
                            }
                        }, 500);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                break;
            case R.id.about:
                fragment.startActivity(new Intent(fragment.getContext(), AboutActivity.class));
                break;
            case R.id.setPassword:
                fragment.startActivity(new Intent(fragment.getContext(), ResetPasswordActivity.class));
                break;
            case R.id.service:
                // PrivacyActivity receives the page address under url and the pri string resource
                // as its title.
                Intent intent = new Intent();
                intent.putExtra("url", "https://app.example/pz/privacy_policy.html");
                intent.putExtra("title", fragment.getString(R.string.pri));
                intent.setClass(fragment.getContext(), PrivacyActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.opinion:
                fragment.startActivity(new Intent(fragment.getContext(), FeedbackActivity.class));
                break;
            case R.id.exit:
                // Logout runs immediately on confirmation, with no loading view or delay, unlike
                // account removal.
                dialog = new AlertDialog.Builder(fragment.getActivity()).setMessage("确定退出登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.logout();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                break;
        }
    }


}
