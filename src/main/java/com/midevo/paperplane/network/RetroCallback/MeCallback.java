/*
 * Extends BaseCallback with a data field that holds a Me, which bundles counts with a Userinfo.
 */
package com.midevo.paperplane.network.RetroCallback;

import com.midevo.paperplane.network.model.Me;

public class MeCallback extends BaseCallback{

    private Me data;

    public Me getData() {
        return data;
    }

    public void setData(Me data) {
        this.data = data;
    }

}
