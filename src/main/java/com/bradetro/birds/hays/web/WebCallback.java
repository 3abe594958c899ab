package com.bradetro.birds.hays.web;

public interface WebCallback {

    /**
     * 登录跳转回调
     */
    void onLoginRequested();

    /**
     *
     * @param url
     * @param title 跳转回调
     */
    void onJumpToWeb(String url, String title);
}
