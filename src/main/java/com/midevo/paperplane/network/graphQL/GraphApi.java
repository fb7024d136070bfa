/*
 * Holds GraphQL query documents as string constants. Each declares typed variables, such as $arg1
 * or $user_id, that the caller must send under exactly those names. Aliases in the selections
 * rename result keys to match the model classes: STATISTICS feeds Statistics, NOTIFICATION_LIST
 * feeds Notifications, FOLLOW_LIST and FAN_LIST feed ListFollow, and UNREAD_NOFITY feeds
 * UnReadCount.
 */
package com.midevo.paperplane.network.graphQL;

public class GraphApi {
    public static String STATISTICS = "query " +
            "($arg1: String!){statistics(user_id:$arg1)" +
            "{spreadCount,speedCount,income," +
            "checkin{firstcheck,data,gold}}}";

    /**
     * The server field new is aliased to isNew, so the result key is isNew; new is a reserved word
     * in Java and cannot be a field name.
     */
    public static String ACTIVITY_LIST = "query " +
            "($user_id: String!){activitylistv2" +
            "(user_id:$user_id){" +
            "_id,name," +
            "cover,isactivity," +
            "isNew:new," +
            "type," +
            "desc,title,icon}}";

    /**
     * Pages by time: $lasttime is passed as lastupdatetime and $count caps the size. Every
     * notification branch is selected at once, so a single Message type can hold any kind.
     */
    public static String NOTIFICATION_LIST = "query " +
            "($user_id: String!," +
            "$lasttime: Float!," +
            "$count: Int!)" +
            "{notificationsv3(" +
            "user_id:$user_id," +
            "lastupdatetime:$lasttime," +
            "count:$count)" +
            "{order_id,read,type,virus{userid,vid,content,type,url}," +
            "comment{comment_id,vid,content,sender{user_id,nickname,headimgurl,sex}," +
            "receiver{user_id,nickname,headimgurl,sex},createtime},spreadlist{nickname,user_id,headimgurl},speedlist{nickname,user_id,headimgurl}," +
            "follow{user{user_id,nickname,headimgurl}}," +
            "speedCount," +
            "updatetime," +
            "invitation{invitedUser{user_id,nickname,headimgurl},income}}}";

    public static String USER = "query " +
            "($arg1: String!){user(user_id:$arg1)" +
            "{user_id,nickname,headimgurl,sex,createtime,viruscount," +
            "income,virusstatistics{favorCount,scanCount},follow,fancount,isread}}";

    public static String UNREAD_NOFITY = "query " +
            "($user_id: String!){unreadNotificationCount(user_id:$user_id)}";

    /**
     * FOLLOW_LIST selects the followed user under follow, while FAN_LIST selects the follower
     * under user plus the followed flag, so Follow is filled differently by each.
     */
    public static String FOLLOW_LIST = "query " +
            "($user_id: String!,$lasttime: Float!," +
            "$count: Int!)" +
            "{followlist(user_id:$user_id,lasttime:$lasttime," +
            "count:$count){createtime,follow{user_id,nickname,headimgurl,sex,viruscount}}}";

    public static String FAN_LIST = "query " +
            "($user_id: String!,$lasttime: Float!," +
            "$count: Int!)" +
            "{fanlist(user_id:$user_id," +
            "lasttime:$lasttime,count:$count)" +
            "{followed,createtime,user{user_id,nickname,headimgurl,sex,viruscount}}}";

    /**
     * Pages by offset, with $skip and $count typed Float, unlike the Int count of
     * NOTIFICATION_LIST; the root is aliased to list and user to userinfo.
     */
    public static String HOT_LIST = "query " +
            "($user_id: String!," +
            "$skip: Float!," +
            "$count: Float!)" +
            "{list:hotviruslist(user_id:$user_id," +
            "skip:$skip,count:$count)" +
            "{favorCount,scanCount,commentCount," +
            "type,vid,content,url," +
            "link{topic,img,url,opentype},userinfo:user{user_id,nickname,headimgurl,sex}}}";
    /**
     * Aliases othervirus to object, as VIRUS does, so both results share the key object.
     */
    public static String UP_WITH = "query " +
            "($follow_id: String!){object:othervirus(" +
            "follow_id:$follow_id)" +
            "{favorCount,scanCount,commentCount,type," +
            "vid,content,url," +
            "activity{_id,name},userinfo:user{user_id," +
            "nickname,headimgurl,sex}}}";

    public static String VIRUS = "query " +
            "($vid: String!){object:virus(vid:$vid)" +
            "{infected,vid,content,type,url,link{url,img," +
            "topic,head},commentCount,scanCount,infectCount," +
            "favorCount,speedCount,userinfo:user{user_id," +
            "nickname,headimgurl,sex},speedUserList{nickname,user_id,headimgurl,sex}," +
            "selfIncome,action}}";

}
