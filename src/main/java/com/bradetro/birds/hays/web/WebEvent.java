/*
 * A message passed over the EventBus between the web bridges, the clients and MWeb. It holds an
 * event key from the constants below plus optional data and title strings, and receivers compare
 * keys with equals.
 */
package com.bradetro.birds.hays.web;

public class WebEvent {

    /**
     * event key
     */
    private String event;

    /**
     * 地址 名称 介绍信息等信息
     */
    private String data;

    /**
     * 初层H5 ,嵌套H5 H5标题
     */
    private String title;

    /**
     * data and title stay null unless set.
     */
    public WebEvent(String event) {
        this.event = event;
    }




    /**
     * Keys are compared as strings, so each must stay distinct.
     */
    public static final String SHOW_ALTERNATE = "com.lottery.web.show";

    public static final String HIDE_ALTERNATE = "com.lottery.web.hide";

    public static final String UP_TITLE = "com.lottery.web.title";

    public static final String JUMP_LOGIN = "com.lottery.web.jumpLogin";

    public static final String CLOSE_H5 = "com.lottery.web.closeH5";

    //第一层跳转
    public static final String JumpLoginToWeb = "com.lottery.web.jumpLoginToWeb";


    /**
     * 地址 名称 介绍信息 等信息
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 标题信息设定
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /*
     * 获取事件标识
     */
    public String getEvent() {
        return event;
    }
}
