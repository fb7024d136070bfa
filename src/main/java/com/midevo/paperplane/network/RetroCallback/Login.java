/*
 * Login response that extends BaseCallback with two payload fields: a br_token string and a
 * Userinfo stored as data, each with plain accessors.
 */
package com.midevo.paperplane.network.RetroCallback;

import com.midevo.paperplane.network.model.Userinfo;

public class Login extends BaseCallback {

    private String br_token;
    private Userinfo data;

    public String getBr_token() {
        return br_token;
    }

    public void setBr_token(String br_token) {
        this.br_token = br_token;
    }

    public Userinfo getData() {
        return data;
    }

    public void setData(Userinfo data) {
        this.data = data;
    }

}
