/*
 * Mutable holder for four values: a Bitmap, a share URL, a SHARE_MEDIA constant and a thumbnail
 * byte array, each with a plain getter and setter. Nothing is checked, and a field that was never
 * set reads as null. The setters store the references exactly as passed, so the byte array and
 * bitmap stay shared with the caller.
 */
package com.midevo.paperplane.event;

import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class VirusShare {
    private Bitmap bitmap;
    private String shareUrl;
    private SHARE_MEDIA share_media;
    private byte[] thumbData;

    public String getShareUrl() {
        return this.shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public byte[] getThumbData() {
        return this.thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public SHARE_MEDIA getShare_media() {
        return this.share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }
}
