/*
 * Keeps an in-memory model of cards, comments, follows, notices and four fixed categories, and
 * serves the REST calls on them, sharing the users map with the server that owns it. Every handler
 * first resolves the session's user through server.me, validates with check, which stops the call
 * with a status code and message, then changes the maps and returns a reply envelope. tick stamps
 * every card, comment, follow, speed-up and notice with a strictly rising time, so createtime
 * works as a paging cursor. A card's spreads and speed-ups are gathered into a single notice of
 * each kind for its author, while comments and follows create their own notices.
 */
package backend;

import static backend.ReplacementServer.blank;
import static backend.ReplacementServer.check;
import static backend.ReplacementServer.reply;
import static backend.ReplacementServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend server: cards, votes (spread or skip), speed-ups,
 * comments, reports, follows and notifications, and the REST calls on them. The GraphQL class
 * reads the same state.
 */
final class Feed {
    /** A speed-up's price in thousandths of a yuan: the 10 fen the app tops up for one. */
    static final int SPEED_PRICE = 100;
    static final String LOGIN = "请先登录";
    private static final Set<String> TYPES = new HashSet<>(Arrays.asList("text", "img", "video", "link"));

    static final class Comment {
        final String id, vid, senderId, receiverId, content;
        final boolean barrage;
        final long createtime;

        Comment(String id, String vid, String senderId, String receiverId, String content, boolean barrage, long createtime) {
            this.id = id;
            this.vid = vid;
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.content = content;
            this.barrage = barrage;
            this.createtime = createtime;
        }
    }

    static final class Follow {
        final String followerId, followeeId;
        final long createtime;

        Follow(String followerId, String followeeId, long createtime) {
            this.followerId = followerId;
            this.followeeId = followeeId;
            this.createtime = createtime;
        }
    }

    private final ReplacementServer server;
    final Map<String, User> users;
    final Map<String, Card> cards = new LinkedHashMap<>();          // vid -> card, oldest first
    final Map<String, Comment> comments = new LinkedHashMap<>();    // comment id -> comment, oldest first
    final List<Follow> follows = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>(); // _id -> category
    private long lastTick;
    private int nextCardNo = 1;
    private int nextCommentNo = 1;
    private int nextNoticeNo = 1;

    Feed(ReplacementServer server, Map<String, User> users) {
        this.server = server;
        this.users = users;
        category("c1", "全部", "all", false, "看看大家都在传递什么");
        category("c2", "附近", "location", false, "离你最近的人发的卡片");
        category("c3", "Up热文", "activity", false, "值得一读的好文章");
        category("c4", "晒晒周末", "activity", true, "发一张卡片，分享你的周末");
    }

    private void category(String id, String name, String type, boolean isNew, String desc) {
        JsonObject c = new JsonObject();
        c.addProperty("_id", id);
        c.addProperty("name", name);
        c.addProperty("type", type);
        c.addProperty("new", isNew);
        c.addProperty("desc", desc);
        c.addProperty("cover", (String) null); // no cover picture: the app shows none
        categories.put(id, c);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A clock that never gives the same ms twice, so the time cursors of the lists page exactly. */
    long tick() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    Card card(String vid) {
        Card c = vid == null ? null : cards.get(vid);
        check(c != null, 404, "卡片不存在或已删除");
        return c;
    }

    User user(String id) {
        User u = id == null ? null : users.get(id);
        check(u != null, 404, "用户不存在");
        return u;
    }

    JsonObject cardJson(Card c, User viewer) {
        return c.toJson(viewer, users, c.activityId == null ? null : categories.get(c.activityId));
    }

    JsonObject commentJson(Comment m) {
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", m.id);
        o.addProperty("vid", m.vid);
        o.addProperty("content", m.content);
        o.add("sender", users.get(m.senderId).publicJson());
        if (m.receiverId != null) o.add("receiver", users.get(m.receiverId).publicJson());
        o.addProperty("createtime", m.createtime);
        o.addProperty("barrage", m.barrage);
        return o;
    }

    Follow follow(String followerId, String followeeId) {
        for (Follow f : follows) {
            if (f.followerId.equals(followerId) && f.followeeId.equals(followeeId)) return f;
        }
        return null;
    }

    int followCount(User u) {
        int n = 0;
        for (Follow f : follows) {
            if (f.followerId.equals(u.id)) n++;
        }
        return n;
    }

    /** The cards u sped up, latest speed-up first. */
    List<Card> spedBy(User u) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.speeders.containsKey(u.id)) list.add(c);
        }
        list.sort(Comparator.comparing((Card c) -> c.speeders.get(u.id)).reversed());
        return list;
    }

    /** The next card of author's for viewer to vote on (newest first), or null. */
    Card unvotedOf(User author, User viewer) {
        Card found = null;
        for (Card c : cards.values()) {
            if (c.author == author && author != viewer && !c.votedBy(viewer.id)) found = c;
        }
        return found;
    }

    /** The feed shows c to u: it counts as seen, through the spread that shows it now. */
    void show(Card c, User u) {
        c.seen.putIfAbsent(u.id, c.viaFor(u.id));
    }

    private Notice newNotice(String ownerId, String type, String vid) {
        Notice n = new Notice("n" + nextNoticeNo++, ownerId, type, vid, tick());
        notices.add(n);
        return n;
    }

    /** The one spread or speed notice of a card's author, new or moved up. */
    private void gather(Card c, String type, User u) {
        for (Notice n : notices) {
            if (n.ownerId.equals(c.author.id) && n.type.equals(type) && c.vid.equals(n.vid)) {
                n.touch(u.id, tick());
                return;
            }
        }
        newNotice(c.author.id, type, c.vid).touch(u.id, tick());
    }

    /** A new follower: a notice, or the one of an earlier follow by the same user moved up. */
    private void followNotice(User target, User follower) {
        for (Notice n : notices) {
            if (n.ownerId.equals(target.id) && n.type.equals("follow") && follower.id.equals(n.otherId)) {
                n.updatetime = tick();
                n.read = false;
                return;
            }
        }
        newNotice(target.id, "follow", null).otherId = follower.id;
    }

    /** An accepted invite code: the inviter gets a notice with the reward. */
    void invitation(User inviter, User invited, int income) {
        Notice n = newNotice(inviter.id, "invitation", null);
        n.otherId = invited.id;
        n.income = income;
    }

    JsonObject noticeJson(Notice n) {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", n.id);
        o.addProperty("read", n.read);
        o.addProperty("type", n.type);
        o.addProperty("updatetime", n.updatetime);
        Card c = n.vid == null ? null : cards.get(n.vid);
        if (c != null) o.add("virus", cardJson(c, users.get(n.ownerId)));
        if (n.commentId != null) o.add("comment", commentJson(comments.get(n.commentId)));
        JsonArray people = new JsonArray();
        for (String id : n.userIds) {
            people.add(users.get(id).publicJson());
        }
        o.add("spreadlist", n.type.equals("spread") ? people : new JsonArray());
        o.add("speedlist", n.type.equals("speed") ? people : new JsonArray());
        o.addProperty("speedCount", n.type.equals("speed") ? n.userIds.size() : 0);
        if (n.type.equals("follow")) {
            JsonObject f = new JsonObject();
            f.add("user", users.get(n.otherId).publicJson());
            o.add("follow", f);
        }
        if (n.type.equals("invitation")) {
            JsonObject i = new JsonObject();
            i.add("invitedUser", users.get(n.otherId).publicJson());
            i.addProperty("income", n.income);
            o.add("invitation", i);
        }
        return o;
    }

    /** A whole number from a query or form value ("10", "10.0"); absent gives fallback. */
    static long number(String s, long fallback) {
        if (blank(s)) return fallback;
        try {
            return new BigDecimal(s.trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new ReplacementServer.Fail(400, "参数格式错误");
        }
    }

    static <T> List<T> page(List<T> list, long skip, long count) {
        int from = (int) Math.min(Math.max(skip, 0), list.size());
        int to = (int) Math.min(list.size(), from + Math.max(count, 0));
        return new ArrayList<>(list.subList(from, to));
    }

    /** [longitude, latitude] of a body's location, or null if none (or both 0). */
    static double[] location(JsonObject body) {
        JsonElement e = body.get("location");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() != 2) return null;
        double lon = e.getAsJsonArray().get(0).getAsDouble();
        double lat = e.getAsJsonArray().get(1).getAsDouble();
        return lon == 0 && lat == 0 ? null : new double[]{lon, lat};
    }

    /** Distance in km (flat-earth approximation); a card without location is farthest. */
    private static double distance(double[] from, double[] to) {
        if (to == null) return Double.MAX_VALUE;
        double x = (to[0] - from[0]) * Math.cos(Math.toRadians((from[1] + to[1]) / 2));
        double y = to[1] - from[1];
        return Math.sqrt(x * x + y * y) * 111.2;
    }

    private JsonArray cardList(List<Card> list, User viewer) {
        JsonArray a = new JsonArray();
        for (Card c : list) {
            a.add(cardJson(c, viewer));
        }
        return a;
    }

    // ---- cards -------------------------------------------------------------------------------

    /** The body's activity_id if it names an activity, else null: "all" and "location" are ways to browse. */
    private String activity(JsonObject body) {
        String id = str(body, "activity_id");
        if (blank(id)) return null;
        check(categories.containsKey(id), 404, "分类不存在");
        return categories.get(id).get("type").getAsString().equals("activity") ? id : null;
    }

    Http.Reply createVirus(String token, JsonObject body) {
        User me = server.me(token, LOGIN);
        String type = str(body, "type");
        check(type != null && TYPES.contains(type), 400, "卡片类型无效");
        String content = str(body, "content");
        String url = str(body, "url");
        JsonArray media = new JsonArray();
        JsonElement m = body.get("media_info");
        for (JsonElement item : m != null && m.isJsonArray() ? m.getAsJsonArray() : new JsonArray()) {
            if (item.isJsonObject() && !blank(str(item.getAsJsonObject(), "url"))) {
                JsonObject info = new JsonObject();
                info.addProperty("url", str(item.getAsJsonObject(), "url"));
                media.add(info);
            }
        }
        JsonObject link = null;
        if (type.equals("text")) {
            check(!blank(content), 400, "内容不能为空");
        } else if (type.equals("link")) {
            JsonElement l = body.get("link");
            JsonObject given = l != null && l.isJsonObject() ? l.getAsJsonObject() : new JsonObject();
            check(!blank(str(given, "url")), 400, "链接不能为空");
            link = new JsonObject();
            for (String name : new String[]{"topic", "img", "url", "head"}) {
                link.addProperty(name, str(given, name) == null ? "" : str(given, name));
            }
            link.addProperty("opentype", (int) number(str(given, "opentype"), 0));
        } else {
            check(!blank(url) || media.size() > 0, 400, "请先上传图片或视频");
            if (blank(url)) url = str(media.get(0).getAsJsonObject(), "url");
        }
        String activityId = activity(body);
        Card c = new Card("v" + nextCardNo++, me, type, tick());
        c.content = content == null ? "" : content;
        c.url = blank(url) ? null : url;
        c.mediaInfo = media.size() > 0 ? media : null;
        c.link = link;
        c.activityId = activityId;
        c.location = location(body);
        c.city = blank(str(body, "city")) ? null : str(body, "city");
        cards.put(c.vid, c);
        me.viruscount++;
        JsonObject data = new JsonObject();
        data.add("virus", cardJson(c, me));
        data.add("userinfo", me.publicJson());
        return reply(200, "发布成功", data);
    }

    /**
     * The next card for the user: not their own, not seen before (shown or voted on), of one of
     * the types, of the category if it is an activity, with the #tag if one is given; sped-up cards first, then the newest;
     * nearest first when a location is given.
     */
    Http.Reply getCard(String token, JsonObject body) {
        User me = server.me(token, LOGIN);
        Set<String> types = new HashSet<>();
        JsonElement t = body.get("type");
        for (JsonElement e : t != null && t.isJsonArray() ? t.getAsJsonArray() : new JsonArray()) {
            types.add(e.getAsString());
        }
        if (types.isEmpty()) types.addAll(TYPES);
        String only = activity(body);
        String tag = str(body, "tag");
        double[] here = location(body);
        List<Card> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.author != me && !c.seen.containsKey(me.id) && types.contains(c.type)
                    && (only == null || only.equals(c.activityId)) && (blank(tag) || c.tags().contains(tag))) list.add(c);
        }
        Comparator<Card> order = Comparator.comparing((Card c) -> c.speeders.size()).reversed()
                .thenComparing(Comparator.comparing((Card c) -> c.createtime).reversed());
        if (here != null) order = Comparator.comparing((Card c) -> distance(here, c.location)).thenComparing(order);
        list.sort(order);
        if (list.isEmpty()) return reply(404, "暂时没有新的卡片了", null);
        Card c = list.get(0);
        show(c, me);
        JsonObject data = new JsonObject();
        data.add("virus", cardJson(c, me));
        data.add("userinfo", c.author.publicJson());
        return reply(200, "ok", data);
    }

    private void spread(Card c, User u) {
        show(c, u);
        c.skips.remove(u.id);
        c.spreads.put(u.id, u == c.author ? null : c.seen.get(u.id));
        if (u != c.author) gather(c, "spread", u);
    }

    /** Spread; speed:true only tells that the user sped the card up before (speedCard). */
    Http.Reply thumbUp(String token, JsonObject body) {
        User me = server.me(token, LOGIN);
        Card c = card(str(body, "vid"));
        check(!c.votedBy(me.id), 409, "你已经处理过这张卡片了");
        spread(c, me);
        return reply(300, "传递成功", null);
    }

    Http.Reply thumbDown(String token, JsonObject body) {
        User me = server.me(token, LOGIN);
        Card c = card(str(body, "vid"));
        check(!c.votedBy(me.id), 409, "你已经处理过这张卡片了");
        show(c, me);
        c.skips.add(me.id);
        return reply(300, "已跳过", null);
    }

    private static void checkSpeed(Card c, User u) {
        check(u != c.author, 400, "不能给自己的卡片加速");
        check(!c.speeders.containsKey(u.id), 409, "你已经给这张卡片加速过了");
        check(u.balance >= SPEED_PRICE, 600, "余额不足，请先充值");
    }

    /** The speeder pays the price to the card's author. */
    private void speed(Card c, User u) {
        u.balance -= SPEED_PRICE;
        c.author.balance += SPEED_PRICE;
        c.author.income += SPEED_PRICE;
        c.income += SPEED_PRICE;
        c.speeders.put(u.id, tick());
        gather(c, "speed", u);
    }

    Http.Reply speedCard(String token, JsonObject body) {
        User me = server.me(token, LOGIN);
        Card c = card(str(body, "vid"));
        checkSpeed(c, me);
        speed(c, me);
        return reply(200, "加速成功", me.toJson());
    }

    /** Spreads the card (if the user has not yet) and speeds it up, in one step. */
    Http.Reply infectAndSpeed(String token, JsonObject body) {
        User me = server.me(token, LOGIN);
        Card c = card(str(body, "vid"));
        checkSpeed(c, me);
        if (!c.spreads.containsKey(me.id)) spread(c, me);
        speed(c, me);
        JsonObject data = new JsonObject();
        data.addProperty("balance", me.balance);
        data.addProperty("vid", c.vid);
        return reply(200, "加速成功", data);
    }

    /** Not enveloped: {"path":[author, ..., user]}, each with speedup (did they speed it up). */
    Http.Reply virusPath(String token, Map<String, String> query) {
        server.me(token, LOGIN);
        User u = user(query.get("user_id"));
        Card c = card(query.get("vid"));
        List<String> chain = new ArrayList<>();
        String at = u.id;
        while (at != null && !chain.contains(at)) {
            chain.add(0, at);
            at = at.equals(c.author.id) ? null : c.spreads.containsKey(at) ? c.spreads.get(at) : c.seen.get(at);
        }
        if (!chain.get(0).equals(c.author.id)) chain.add(0, c.author.id);
        JsonArray path = new JsonArray();
        for (String id : chain) {
            JsonObject p = users.get(id).publicJson();
            p.addProperty("speedup", c.speeders.containsKey(id));
            path.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("path", path);
        return Http.Reply.json(200, o);
    }

    Http.Reply deleteOwnVirus(String token, JsonObject body) {
        User me = server.me(token, LOGIN);
        Card c = card(str(body, "vid"));
        check(c.author == me, 403, "只能删除自己的卡片");
        cards.remove(c.vid);
        comments.values().removeIf(m -> m.vid.equals(c.vid));
        notices.removeIf(n -> c.vid.equals(n.vid));
        me.viruscount--;
        return reply(200, "删除成功", null);
    }

    Http.Reply reportVirus(String token, JsonObject body) {
        server.me(token, LOGIN);
        card(str(body, "vid"));
        return reply(200, "举报成功", null);
    }

    /** The tags whose name holds keyword, most used (by cards) first, paged. */
    Http.Reply searchTags(String token, Map<String, String> query) {
        server.me(token, LOGIN);
        String keyword = query.get("keyword") == null ? "" : query.get("keyword").trim();
        Map<String, Integer> uses = new HashMap<>();
        for (Card c : cards.values()) {
            for (String tag : c.tags()) {
                if (tag.toLowerCase().contains(keyword.toLowerCase())) uses.merge(tag, 1, Integer::sum);
            }
        }
        List<String> tags = new ArrayList<>(uses.keySet());
        tags.sort(Comparator.comparing((String s) -> uses.get(s)).reversed().thenComparing(s -> s));
        JsonArray a = new JsonArray();
        for (String tag : page(tags, number(query.get("skip"), 0), number(query.get("count"), 10))) {
            a.add(tag);
        }
        return reply(200, "ok", a);
    }

    // ---- the user's own lists ----------------------------------------------------------------

    /** The user of id (the session's user if none is given). */
    User subject(User me, String id) {
        return blank(id) ? me : user(id);
    }

    Http.Reply getUserinfo(String token, Map<String, String> query) {
        User me = server.me(token, LOGIN);
        User u = subject(me, query.get("user_id"));
        JsonObject data = new JsonObject();
        data.add("userinfo", u == me ? u.toJson() : u.publicJson());
        data.addProperty("fancount", u.fancount);
        data.addProperty("followcount", followCount(u));
        data.addProperty("speedCount", spedBy(u).size());
        return reply(200, "ok", data);
    }

    Http.Reply myVirusList(String token, Map<String, String> query) {
        User me = server.me(token, LOGIN);
        User u = subject(me, query.get("user_id"));
        List<Card> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.author == u) list.add(0, c);
        }
        return reply(200, "ok", cardList(page(list, number(query.get("skip"), 0), number(query.get("count"), 10)), me));
    }

    Http.Reply mySpeedList(String token, Map<String, String> query) {
        User me = server.me(token, LOGIN);
        List<Card> list = spedBy(subject(me, query.get("user_id")));
        return reply(200, "ok", cardList(page(list, number(query.get("skip"), 0), number(query.get("count"), 10)), me));
    }

    // ---- comments ----------------------------------------------------------------------------

    /** count comments of the card with createtime after next, oldest first. */
    Http.Reply comments(String token, Map<String, String> query) {
        User me = server.me(token, LOGIN);
        Card c = card(query.get("vid"));
        long next = number(query.get("next"), 0);
        JsonArray a = new JsonArray();
        long count = number(query.get("count"), 10);
        for (Comment m : comments.values()) {
            if (a.size() < count && m.vid.equals(c.vid) && m.createtime > next) a.add(commentJson(m));
        }
        return reply(200, "ok", a);
    }

    /** The sender is the session's user; the card's author and the user replied to get a notice. */
    Http.Reply postComment(String token, JsonObject body) {
        User me = server.me(token, LOGIN);
        Card c = card(str(body, "vid"));
        String content = str(body, "content");
        check(!blank(content), 400, "评论内容不能为空");
        JsonElement r = body.get("receiver");
        String receiverId = r != null && r.isJsonObject() ? user(str(r.getAsJsonObject(), "user_id")).id : null;
        JsonElement b = body.get("barrage");
        boolean barrage = b != null && !b.isJsonNull() && b.getAsBoolean();
        Comment m = new Comment("m" + nextCommentNo++, c.vid, me.id, receiverId, content, barrage, tick());
        comments.put(m.id, m);
        c.commentCount++;
        for (String ownerId : new LinkedHashSet<>(Arrays.asList(receiverId, c.author.id))) {
            if (ownerId != null && !ownerId.equals(me.id)) newNotice(ownerId, "comment", c.vid).commentId = m.id;
        }
        return reply(200, "发布成功", commentJson(m));
    }

    /** Only the comment's sender may delete it. */
    Http.Reply deleteComment(String token, Map<String, String> form) {
        User me = server.me(token, LOGIN);
        Comment m = comments.get(form.get("comment_id"));
        check(m != null, 404, "评论不存在");
        check(m.senderId.equals(me.id), 403, "只能删除自己的评论");
        comments.remove(m.id);
        cards.get(m.vid).commentCount--;
        notices.removeIf(n -> m.id.equals(n.commentId));
        return reply(200, "删除成功", null);
    }

    // ---- follows -----------------------------------------------------------------------------

    Http.Reply follow(String token, JsonObject body, boolean on) {
        User me = server.me(token, LOGIN);
        User target = user(str(body, "follow_id"));
        check(target != me, 400, "不能关注自己");
        Follow f = follow(me.id, target.id);
        if (on && f == null) {
            follows.add(new Follow(me.id, target.id, tick()));
            target.fancount++;
            followNotice(target, me);
        } else if (!on && f != null) {
            follows.remove(f);
            target.fancount--;
        }
        return reply(200, on ? "关注成功" : "已取消关注", null);
    }
}
