package com.midevo.paperplane.network.model;

/**
 * One uploaded file of a card (a picture of a multi-image card, or the video).
 */
public class QiNiuInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
