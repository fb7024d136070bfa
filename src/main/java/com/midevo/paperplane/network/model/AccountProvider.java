package com.midevo.paperplane.network.model;

/**
 * One login identity bound to an account: provider "mobile_number" (with its number) or "weChat".
 * An empty one on RxBus means the identities changed.
 */
public class AccountProvider {

    private String provider;
    private String mobile_number;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
