package com.midevo.paperplane.event;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Event posted when a card was created with share targets on: the card's vid, its share picture
 * and the targets ("wechat", "circle", "sina").
 */
public class CreateSync {
    private String vid;
    private Bitmap bitmap;
    private List<String> shareList;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<String> getShareList() {
        return shareList;
    }

    public void setShareList(List<String> shareList) {
        this.shareList = shareList;
    }
}
