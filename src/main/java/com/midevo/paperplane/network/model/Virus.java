/*
 * Models one card as the server's JSON delivers it, read by Gson. Only part of it can be set on
 * the client: the content, type, url, media, location, activity id and a few values such as
 * speedCount, action and spreadPercent. The counters, the infected flag, the author and the lists
 * of speeders come only from the server and are read through getters. VirusDetail reads type,
 * link, url and the counts to build the share picture of a card.
 */
package com.midevo.paperplane.network.model;

import com.midevo.paperplane.network.graphQL.AcvityList;

import java.util.List;

/**
 * One card ("virus"): type is text, img, video or link; counts are how often it was spread
 * (favorCount), seen (scanCount) and sped up (speedCount). selfIncome is in thousandths of a yuan.
 */
public class Virus {

    private String vid;
    private String userid;
    private String reporter_id;
    private String content;
    private String type;
    private String url;
    private String activity_id;
    private String activity_name;
    /**
     * The activity the card belongs to, as the activity list's own bean type.
     */
    private AcvityList.ActivitylistBean activity;
    private double[] location;
    /**
     * Filled for cards of type "link"; VirusDetail takes its topic, head and image for the share
     * card.
     */
    private Link link;
    /**
     * A raw Userinfo, so when Gson fills it, the author's sex arrives as a Double.
     */
    private Userinfo userinfo;
    /**
     * VirusDetail derives the spread rate from this and scanCount as favorCount * 100 / scanCount,
     * an integer percent.
     */
    private int favorCount;
    private int scanCount;
    private int commentCount;
    private int infectCount;
    private int speedCount;
    private boolean infected;
    private int selfIncome;
    private String action;
    private String city;
    /**
     * The users who sped this card up, read only through its getter.
     */
    private List<Userinfo> speedUserList;
    /**
     * Only settable here; it has no getter.
     */
    private int spreadPercent;
    /**
     * The uploaded files of the card: its pictures for a multi-image card, or its video.
     */
    private List<QiNiuInfo> media_info;
    /**
     * Filled for cards of type "book".
     */
    private Book book;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setReporter_id(String reporter_id) {
        this.reporter_id = reporter_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * VirusDetail.bindShareCard calls equals on this value directly, so it expects the type to be
     * set.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public AcvityList.ActivitylistBean getActivity() {
        return activity;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public Link getLink() {
        return link;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public int getScanCount() {
        return scanCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getInfectCount() {
        return infectCount;
    }

    public int getSpeedCount() {
        return speedCount;
    }

    public void setSpeedCount(int speedCount) {
        this.speedCount = speedCount;
    }

    public boolean isInfected() {
        return infected;
    }

    public int getSelfIncome() {
        return selfIncome;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCity() {
        return city;
    }

    public List<Userinfo> getSpeedUserList() {
        return speedUserList;
    }

    public void setSpreadPercent(int spreadPercent) {
        this.spreadPercent = spreadPercent;
    }

    public List<QiNiuInfo> getMedia_info() {
        return media_info;
    }

    public void setMedia_info(List<QiNiuInfo> media_info) {
        this.media_info = media_info;
    }

    public Book getBook() {
        return book;
    }

    /**
     * The book a card of type "book" is about.
     */
    public static class Book {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
