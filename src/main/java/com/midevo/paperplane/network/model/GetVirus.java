package com.midevo.paperplane.network.model;

/**
 * Asks for the next card: near location ([longitude, latitude]) if set, of the category
 * activity_id if set ("" for all), with the #tag if set, of one of the types.
 */
public class GetVirus {

    private double[] location;
    private String activity_id;
    private String[] type;
    private String tag;

    public void setLocation(double[] location) {
        this.location = location;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
