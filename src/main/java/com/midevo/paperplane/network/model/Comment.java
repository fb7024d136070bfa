/*
 * Models one comment on a virus, identified by vid and comment_id, with a sender and a receiver as
 * Userinfo. NOTIFICATION_LIST requests comment_id, vid, content, sender, receiver and createtime
 * but not barrage, so comments read from notifications keep barrage at its default false.
 */
package com.midevo.paperplane.network.model;

public class Comment {

    /**
     * vid : 22af2b9480a97b156cf2724170b29f3f
     * content : ShARe
     * sender : Userinfo
     * receiver : Userinfo
     * createtime : Float
     *
     */

    private String vid;
    private String content;
    /**
     * Sender and receiver are separate Userinfo objects; the query asks each for user_id,
     * nickname, headimgurl and sex.
     */
    private Userinfo sender;
    private Userinfo receiver;
    private long createtime;
    private String comment_id;
    /**
     * A barrage comment (posted from BeautifulDanMakuDialog); the comment list marks it.
     */
    private boolean barrage;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Userinfo getSender() {
        return sender;
    }

    public void setSender(Userinfo sender) {
        this.sender = sender;
    }

    public Userinfo getReceiver() {
        return receiver;
    }

    public void setReceiver(Userinfo receiver) {
        this.receiver = receiver;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * Set only through setBarrage or a response that carries a barrage key; nothing in this class
     * derives it.
     */
    public boolean isBarrage() {
        return barrage;
    }

    public void setBarrage(boolean barrage) {
        this.barrage = barrage;
    }

}
