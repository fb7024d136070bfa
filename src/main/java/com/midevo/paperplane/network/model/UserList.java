/*
 * Holds a list of Userinfo taken from whichever of the two keys the response carries; getPath
 * returns null when both are missing.
 */
package com.midevo.paperplane.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserList {

    // Filled from either "path" or "users"
    @SerializedName(value = "path", alternate = {"users"})
    private List<Userinfo> path;

    public List<Userinfo> getPath() {
        return path;
    }

    public void setPath(List<Userinfo> path) {
        this.path = path;
    }

}
