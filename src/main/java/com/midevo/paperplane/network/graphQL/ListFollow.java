/*
 * Result of FOLLOW_LIST or FAN_LIST, holding a list of Follow; getFollow returns null when neither
 * root key is present.
 */
package com.midevo.paperplane.network.graphQL;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListFollow  {

    // Filled from either "followlist" or "fanlist"
    @SerializedName(value = "followlist", alternate = {"fanlist"})
    private List<Follow> followlist;

    public List<Follow> getFollow() {
        return followlist;
    }

    public void setFollow(List<Follow> follow) {
        this.followlist = follow;
    }

}
