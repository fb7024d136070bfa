/*
 * Extends BaseCallback with data as a list of Virus; getData returns the list as stored, or null
 * if it was never set.
 */
package com.midevo.paperplane.network.RetroCallback;

import com.midevo.paperplane.network.model.Virus;

import java.util.List;

public class VirusList extends BaseCallback {


    private List<Virus> data;

    public List<Virus> getData() {
        return data;
    }

    public void setData(List<Virus> data) {
        this.data = data;
    }

}
