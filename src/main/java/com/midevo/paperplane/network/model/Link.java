package com.midevo.paperplane.network.model;

/**
 * The page a link card points at. opentype 1 opens url in the browser, 0 in the app.
 */
public class Link {

    private String topic;
    private String img;
    private String url;
    private String head;
    private int opentype;

    public String getTopic() {
        return topic;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getHead() {
        return head;
    }

    public int getOpentype() {
        return opentype;
    }
}
