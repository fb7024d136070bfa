/*
 * Models one notification as NOTIFICATION_LIST returns it: a read flag, a type string, an
 * updatetime, and optional branches for follows, invitations, comments, viruses and the spread and
 * speed user lists. The query requests every branch on each entry, so any branch the response
 * lacks stays null. Readers should check a branch before using it.
 */
package com.midevo.paperplane.network.model;

import com.midevo.paperplane.network.graphQL.Follow;
import com.midevo.paperplane.network.graphQL.Invitation;

import java.util.List;

public class Message  {

    /**
     * read:Boolean
     *
     * "follow":
     * {createtime:Float!,
     * follow:UserInfo!,
     * user:UserInfo!}
     * invitation{
     *     invitedUser:UserInfo,
     *     income:Number
     * }
     *
     */
    private boolean read;
    /**
     * Only follow{user{...}} is requested, so in a notification the Follow's user is set while its
     * follow, createtime and followed stay at their defaults.
     */
    private Follow follow;
    private Invitation invitation;

    /**
     * updatetime : Float
     * type : String
     * spreadlist : [UserInfo]
     * speedlist : [UserInfo]
     */

    private long updatetime;
    private String type;
    private List<Userinfo> spreadlist;
    private List<Userinfo> speedlist;
    /**
     * Requested as a top-level speedCount beside speedlist; it is held separately and not computed
     * from the list's size.
     */
    private int speedCount;
    private Comment comment;
    private Virus virus;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Follow getFollow() {
        return follow;
    }

    public void setFollow(Follow follow) {
        this.follow = follow;
    }

    public Invitation getInvitation() {
        return invitation;
    }

    public void setInvitation(Invitation invitation) {
        this.invitation = invitation;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Userinfo> getSpreadlist() {
        return spreadlist;
    }

    public void setSpreadlist(List<Userinfo> spreadlist) {
        this.spreadlist = spreadlist;
    }

    public List<Userinfo> getSpeedlist() {
        return speedlist;
    }

    public void setSpeedlist(List<Userinfo> speedlist) {
        this.speedlist = speedlist;
    }

    public int getSpeedCount() {
        return speedCount;
    }

    public void setSpeedCount(int speedCount) {
        this.speedCount = speedCount;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public Virus getVirus() {
        return virus;
    }

    public void setVirus(Virus virus) {
        this.virus = virus;
    }

}
