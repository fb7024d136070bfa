/*
 * Extends BaseCallback with a data field typed as PingCharge, exposed through getData and setData.
 */
package com.midevo.paperplane.network.RetroCallback;

import com.midevo.paperplane.network.model.PingCharge;

public class PingChargeCallback extends BaseCallback {

    private PingCharge data;

    public PingCharge getData() {
        return data;
    }

    public void setData(PingCharge data) {
        this.data = data;
    }

}
