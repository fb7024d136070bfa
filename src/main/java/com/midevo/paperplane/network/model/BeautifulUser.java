/*
 * Holds the fields of a phone login or password request; callers set only those the call needs.
 * Gson leaves out null fields by default, so unset fields are not sent.
 */
package com.midevo.paperplane.network.model;

/**
 * Phone login and password body. Passwords are md5(mobile + plain text).
 */
public class BeautifulUser {

    private String mobile_number;
    private String password;
    private String origin_password;
    private String new_password;
    /**
     * Holds the token that a successful sendValidCode check returns in BaseResult.
     */
    private String mobileNumberToken;

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOrigin_password(String origin_password) {
        this.origin_password = origin_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setMobileNumberToken(String mobileNumberToken) {
        this.mobileNumberToken = mobileNumberToken;
    }
}
