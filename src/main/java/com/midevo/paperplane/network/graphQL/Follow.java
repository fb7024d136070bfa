/*
 * Models one follow relation as FOLLOW_LIST, FAN_LIST and notification entries return it: two
 * Userinfo sides, a long createtime and a followed flag.
 */
package com.midevo.paperplane.network.graphQL;

import com.midevo.paperplane.network.model.Userinfo;

public class Follow  {

    /**
     * user:{
     *      user_id:String,
     *      nickname:String,
     *      headimgurl:String
     *  }
     * follow:{
     *      user_id:String,
     *      nickname:String,
     *      headimgurl:String
     *  }
     * createtime:Number
     */

    private Userinfo user;
    /**
     * FOLLOW_LIST fills this side, while FAN_LIST fills user instead.
     */
    private Userinfo follow;
    private long createtime;
    /**
     * Only FAN_LIST selects followed, so entries from FOLLOW_LIST or from notifications leave it
     * false.
     */
    private boolean followed;

    public Userinfo getUser() {
        return user;
    }

    public void setUser(Userinfo user) {
        this.user = user;
    }

    public Userinfo getFollow() {
        return follow;
    }

    public void setFollow(Userinfo follow) {
        this.follow = follow;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
