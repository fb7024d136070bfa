package com.midevo.paperplane.network.RetroCallback;

/**
 * Carries a WeChat OAuth code to the server. An empty one on RxBus means a WeChat login attempt
 * ended.
 */
public class WeiXinUserinfo {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
