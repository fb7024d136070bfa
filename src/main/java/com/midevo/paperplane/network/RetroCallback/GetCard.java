/*
 * Response type that extends BaseCallback with a data field holding one CardVirus, read through
 * getData.
 */
package com.midevo.paperplane.network.RetroCallback;

import com.midevo.paperplane.network.model.CardVirus;

public class GetCard extends BaseCallback {

    private CardVirus data;

    public CardVirus getData() {
        return data;
    }

    public void setData(CardVirus data) {
        this.data = data;
    }

}
