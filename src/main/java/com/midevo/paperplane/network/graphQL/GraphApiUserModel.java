package com.midevo.paperplane.network.graphQL;

import com.midevo.paperplane.network.model.Userinfo;

/**
 * Holds the user query reply. Userinfo is parameterized with Integer here, unlike the raw Userinfo
 * used elsewhere.
 */
public class GraphApiUserModel {

    /**
     * user_id : String
     * nickname : String
     * headimgurl : String
     * sex : Int
     * createtime : Float
     * viruscount : Float
     * income : Float
     * virusstatistics : ObjectType {
     *      favorCount : Float
     *      scanCount : Float
     * }
     * follow : Float
     * fancount : Float
     * isread: Boolean
     *
     */

    private Userinfo<Integer> user;

    public Userinfo<Integer> getUser() {
        return user;
    }

    public void setUser(Userinfo<Integer> user) {
        this.user = user;
    }

}
