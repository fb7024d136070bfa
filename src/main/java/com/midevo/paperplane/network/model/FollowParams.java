/*
 * Holds a single follow_id string, with no checks on empty or null values.
 */
package com.midevo.paperplane.network.model;

public class FollowParams {

    private String follow_id;

    public String getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }

}
