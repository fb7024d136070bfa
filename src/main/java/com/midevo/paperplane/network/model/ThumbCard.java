package com.midevo.paperplane.network.model;

/**
 * A vote on a card by userid (spread or skip, speed for a speed-up); also the bus event of a
 * card just created.
 */
public class ThumbCard {

    private String vid;
    private String userid;
    private boolean speed;
    private double[] location;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }
}
