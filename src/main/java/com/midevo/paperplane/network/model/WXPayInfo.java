package com.midevo.paperplane.network.model;

/**
 * A WeChat Pay order (the fields PayReq needs, and order_no to check it), or a withdrawal receipt
 * (balance in thousandths of a yuan, timestamp in ms). On the bus with result set, WeChat Pay
 * has answered.
 */
public class WXPayInfo implements java.io.Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    private String paysign;
    private String order_no;
    private int balance;
    private boolean result;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPaysign() {
        return paysign;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getBalance() {
        return balance;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
