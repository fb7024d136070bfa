package com.midevo.paperplane.network;

import com.midevo.paperplane.network.RetroCallback.BaseCallback;

/**
 * Reply envelope: head, data of type T and, after an SMS code check, the mobileNumberToken.
 */
public class BaseResult<T> extends BaseCallback {

    private T data;
    private String mobileNumberToken;

    public T getData() {
        return data;
    }

    public String getMobileNumberToken() {
        return mobileNumberToken;
    }
}
