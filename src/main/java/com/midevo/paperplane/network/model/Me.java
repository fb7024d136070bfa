/*
 * Holds the fan, follow and speed counts together with a Userinfo, and is the data type that
 * MeCallback carries.
 */
package com.midevo.paperplane.network.model;

public class Me  {

    /**
     * The three counts are plain ints, so a missing key reads as 0 rather than null.
     */
    private int fancount;
    private int followcount;
    private int speedCount;
    private Userinfo userinfo;

    public int getFancount() {
        return fancount;
    }

    public void setFancount(int fancount) {
        this.fancount = fancount;
    }

    public int getFollowcount() {
        return followcount;
    }

    public void setFollowcount(int followcount) {
        this.followcount = followcount;
    }

    public int getSpeedCount() {
        return speedCount;
    }

    public void setSpeedCount(int speedCount) {
        this.speedCount = speedCount;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }
}
