package com.midevo.paperplane.network.model;

/**
 * Bus event with the number of unread notifications; 0 clears the badges.
 */
public class MessageCount {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
