package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** A user account kept by ReplacementServer. */
final class User {
    final String id;
    final long createtime = System.currentTimeMillis();
    final String firstloginway;          // "mobile_number" or "weixin"
    final String inviteCode;             // own code, for the people this user invites
    String nickname;
    String headimgurl = "";
    int sex = 2;                         // 1 male, 2 female
    String mobile;                       // null until signed up with or bound
    String wechatAccount;                // null if no WeChat account is bound
    String password;                     // hex md5 as the app sends it; null if none
    int balance, viruscount, fancount;   // balance in thousandths of a yuan
    int income;                          // all this user earned (speed-ups of own cards, invites), same unit
    String invitedBy;                    // id of the user whose invite code this one entered
    long checkinDay = Long.MIN_VALUE;    // epoch day of the last daily check-in
    int checkinStreak;                   // consecutive days checked in, up to checkinDay

    User(String id, String firstloginway, String inviteCode) {
        this.id = id;
        this.firstloginway = firstloginway;
        this.inviteCode = inviteCode;
    }

    boolean hasPassword() {
        return password != null && !password.isEmpty();
    }

    /** The user as the app's Userinfo reads it; never carries the password. */
    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("nickname", nickname);
        o.addProperty("headimgurl", headimgurl);
        o.addProperty("sex", sex);
        o.addProperty("balance", balance);
        o.addProperty("viruscount", viruscount);
        o.addProperty("fancount", fancount);
        o.addProperty("createtime", createtime);
        o.addProperty("firstloginway", firstloginway);
        JsonArray identities = new JsonArray();
        if (mobile != null) identities.add(identity("mobile_number", mobile));
        if (wechatAccount != null) identities.add(identity("weChat", null));
        o.add("identities", identities);
        o.addProperty("hasPassword", hasPassword());
        return o;
    }

    /** What other users see of this user: no balance, no identities. */
    JsonObject publicJson() {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("nickname", nickname);
        o.addProperty("headimgurl", headimgurl);
        o.addProperty("sex", sex);
        o.addProperty("viruscount", viruscount);
        o.addProperty("fancount", fancount);
        o.addProperty("createtime", createtime);
        return o;
    }

    private static JsonObject identity(String provider, String mobile) {
        JsonObject id = new JsonObject();
        id.addProperty("provider", provider);
        if (mobile != null) id.addProperty("mobile_number", mobile);
        return id;
    }
}
