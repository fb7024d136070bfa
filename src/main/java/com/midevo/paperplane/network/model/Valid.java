package com.midevo.paperplane.network.model;

/**
 * SMS code request: the number, what the code is for (type) and, to confirm, the code itself.
 */
public class Valid {

    private String mobile_number;
    private String type;
    private String validateCode;

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
